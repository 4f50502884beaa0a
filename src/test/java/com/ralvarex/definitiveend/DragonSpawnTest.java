/*
 * Checks how the dragon is set up when it joins the world: its max health is scaled by the players
 * present at spawn, and a dragon arriving with its own saved values keeps them. A world that
 * ModWorldData marks as having seen a defeat gets a resummoned message. The dragon's hits send a
 * welcome once and wear armor, except for listed immune items.
 */
package com.ralvarex.definitiveend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvarex.definitiveend.config.ModConfig;
import com.ralvarex.definitiveend.world.ModWorldData;

import java.util.Collections;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;

import org.junit.Test;

public class DragonSpawnTest extends FightTest {

    @Test
    public void dragonScalesWithThePlayersAtSpawnAndLocksItsDamage() {
        EntityPlayerMP a = player(30, 30);
        player(33, 30);
        player(36, 30);
        spawnDragon();
        // With three players at spawn, 200 × 5 (the health multiplier) plus 200 for each of the
        // two players beyond the first gives 1400.
        assertEquals(200 * 5 + 2 * 200, dragon.func_110138_aP(), 0.01F);
        assertEquals(1400, dragon.func_110143_aJ(), 0.01F);
        assertTrue(chat(a).isEmpty());

        // The fourth player joins after spawn. The expected 14 = 20 - 2 × (2 + 2 × 0.5) keeps the
        // term for the two extra players counted at spawn, not three.
        player(39, 30);
        a.func_70097_a(new DamageSource(dragon), 2);
        assertEquals(20 - 2 * (2 + 2 * 0.5F), a.func_110143_aJ(), 0.01F);
    }

    @Test
    public void dragonLoadedFromTheSaveKeepsItsHealth() {
        player(30, 30);
        // As after a restart: the dragon comes back from the save with its scaled max health, damaged.
        EntityDragon saved = new EntityDragon(end);
        // The attribute is set to 1000 and the health to 300 before the dragon joins, as a save
        // would restore them. Joining must neither rescale nor heal it.
        saved.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(1000);
        saved.func_70606_j(300);
        spawn(saved, 0, 80, 0);
        assertEquals(1000, saved.func_110138_aP(), 0.01F);
        assertEquals(300, saved.func_110143_aJ(), 0.01F);
    }

    @Test
    public void dragonIsResummonedInAWorldThatSawADefeat() {
        ModWorldData.get(end).setDragonEverDefeated(true);
        EntityPlayerMP a = player(30, 30);
        spawnDragon();
        assertEquals(Collections.singletonList("definitive_end.dragon.resummoned"), chat(a));
    }

    @Test
    public void dragonHitsWelcomeOnceAndWearArmorExceptImmuneItems() {
        ModConfig.enableArmorDestruction = true;
        ModConfig.immuneArmorItems = new String[] {"minecraft:diamond_helmet"};
        EntityPlayerMP a = player(30, 30);
        spawnDragon();
        ItemStack helmet = new ItemStack(Items.field_151161_ac);
        ItemStack chest = new ItemStack(Items.field_151030_Z);
        ItemStack boots = new ItemStack(Items.field_151021_T);
        a.func_184201_a(EntityEquipmentSlot.HEAD, helmet);
        a.func_184201_a(EntityEquipmentSlot.CHEST, chest);
        a.func_184201_a(EntityEquipmentSlot.FEET, boots);

        // After nine 0.5 hits, only one welcome message has been sent. The chest wears 8 per hit
        // for a total of 72, the boots are used up entirely, and the helmet matching
        // immuneArmorItems stays at 0. a's reading drops by 9 × 0.5 × 2 = 9.
        for (int i = 0; i < 9; i++) a.func_70097_a(new DamageSource(dragon), 0.5F);
        assertEquals(Collections.singletonList("definitive_end.welcome"), chat(a));
        assertEquals(0, helmet.func_77952_i());
        assertEquals(9 * 8, chest.func_77952_i());
        assertTrue(boots.func_190926_b());
        assertEquals(20 - 9 * 0.5F * 2, a.func_110143_aJ(), 0.01F);
    }
}
