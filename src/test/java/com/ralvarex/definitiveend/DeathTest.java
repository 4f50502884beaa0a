/*
 * Brings a dragon to zero and checks the death sequence. Mod mobs are cleared on the next tick,
 * lightning falls over the following ticks, and the XP orbs and chat message appear only on the
 * 200th tick after the killing blow. Saving with func_71267_a and starting a new server on the
 * same saveDir shows the first-defeat flag is kept. The second kill therefore gives the resummoned
 * and defeated-again messages and only EntityDragon.VANILLA_XP.
 */
package com.ralvarex.definitiveend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvarex.definitiveend.config.ModConfig;

import java.util.Arrays;

import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.Test;

public class DeathTest extends FightTest {

    /**
     * Sums the func_70526_d values of every XP orb in end. all() leaves the dragon out.
     */
    private int xpDropped() {
        int xp = 0;
        for (EntityXPOrb orb : all(EntityXPOrb.class)) xp += orb.func_70526_d();
        return xp;
    }

    @Test
    public void firstDefeatDropsCustomXpAndIsRememberedAcrossRestarts() {
        ModConfig.lightningPortalRadius = 0;
        ModConfig.lightningIntervalNormal = 20;
        ModConfig.lightningMobSpawnChanceNormal = 1;
        EntityPlayerMP a = player(30, 30);
        player(33, 30);
        spawnDragon();
        tick(20);
        assertTrue(mobs() > 0);

        hurtDragonTo(0, a);
        tick(1);
        assertEquals(0, mobs());
        tick(198);
        // Expects at least one bolt, plus one per deathLightningInterval ticks across the 198
        // ticks.
        assertTrue(end.field_73007_j.size() >= 1 + 198 / ModConfig.deathLightningInterval);
        assertEquals(0, xpDropped());
        assertTrue(chat(a).isEmpty());
        tick(1);
        assertEquals(Arrays.asList("definitive_end.dragon.defeated.first"), chat(a));
        // First-kill XP is 60000 × 1.25, which rounds to 75000.
        assertEquals(Math.round(60000 * 1.25), xpDropped());
        server.func_71267_a(false);

        startServer(saveDir);
        a = player(30, 30);
        spawnDragon();
        hurtDragonTo(0, a);
        tick(200);
        assertEquals(Arrays.asList("definitive_end.dragon.resummoned", "definitive_end.dragon.defeated.again"), chat(a));
        assertEquals(EntityDragon.VANILLA_XP, xpDropped());
    }
}
