/*
 * Checks the mod's filters on damage the dragon takes. hit() measures the drop in func_110143_aJ
 * that one func_70097_a call causes. The tests cover a source marked with func_94540_d, the
 * allowedDamageItems immunity list, and the resistance under a quarter of max health together with
 * its removal by the soft nerf.
 */
package com.ralvarex.definitiveend;

import static org.junit.Assert.assertEquals;

import com.ralvarex.definitiveend.config.ModConfig;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;

import org.junit.Test;

public class DragonDamageTest extends FightTest {

    /**
     * Returns how much one hit removed, which is 0 when the mod cancels the hit.
     */
    private float hit(DamageSource source, float amount) {
        float before = dragon.func_110143_aJ();
        dragon.func_70097_a(source, amount);
        return before - dragon.func_110143_aJ();
    }

    @Test
    public void bedExplosionsDoNothing() {
        spawnDragon();
        assertEquals(0, hit(new DamageSource(player(30, 30)).func_94540_d(), 50), 0.01F);
        assertEquals(50, hit(new DamageSource(player(30, 30)), 50), 0.01F);
    }

    @Test
    public void immunityLetsOnlyAllowedItemsAndBowShotsThrough() {
        ModConfig.enableImmunity = true;
        ModConfig.allowedDamageItems = new String[] {"minecraft:diamond_sword", "minecraft:bow"};
        EntityPlayerMP a = player(30, 30);
        spawnDragon();
        assertEquals(0, hit(new DamageSource(a), 10), 0.01F);
        a.func_184201_a(EntityEquipmentSlot.MAINHAND, new ItemStack(Items.field_151052_q));
        // field_151052_q in the main hand is not on the list, so a plain hit still does nothing. A
        // func_76349_b source from a gets through while minecraft:bow is listed, but one with no
        // player behind it does not.
        assertEquals(0, hit(new DamageSource(a), 10), 0.01F);
        assertEquals(10, hit(new DamageSource(a).func_76349_b(), 10), 0.01F);
        assertEquals(0, hit(new DamageSource(null).func_76349_b(), 10), 0.01F);
        a.func_184201_a(EntityEquipmentSlot.MAINHAND, new ItemStack(Items.field_151048_u));
        // Holding field_151048_u lets the plain hit through.
        assertEquals(10, hit(new DamageSource(a), 10), 0.01F);

        ModConfig.allowedDamageItems = new String[] {"minecraft:diamond_sword"};
        a.func_184201_a(EntityEquipmentSlot.MAINHAND, ItemStack.field_190927_a);
        // Once minecraft:bow is dropped from the list, the same func_76349_b source from a is
        // blocked again.
        assertEquals(0, hit(new DamageSource(a).func_76349_b(), 10), 0.01F);
    }

    @Test
    public void dragonResistsUnderAQuarterUntilTheSoftNerfLiftsIt() {
        ModConfig.enableRandomLightning = false;
        ModConfig.softNerfMinutes = 1;
        ModConfig.softNerfRemoveResistance = true;
        EntityPlayerMP a = player(30, 30);
        spawnDragon();
        hurtDragonTo(0.3F, a);
        assertEquals(100, hit(new DamageSource(a), 100), 0.01F);
        hurtDragonTo(0.2F, a);
        // At 20%, which is under a quarter, 100 damage lands as 70, a 0.3 reduction. At 30% the
        // hit lands in full.
        assertEquals(70, hit(new DamageSource(a), 100), 0.01F);
        // softNerfMinutes of 1 is 1200 ticks, so 1201 ticks passes it, and full damage lands again
        // afterwards.
        tick(1201);
        assertEquals("definitive_end.dragon.soft_nerf", chat(a).get(chat(a).size() - 1));
        assertEquals(100, hit(new DamageSource(a), 100), 0.01F);
    }
}
