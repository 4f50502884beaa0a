/*
 * Keeps the dragon under a quarter for softNerfMinutes 1, which is 1200 ticks, with phase 25
 * lightning bringing one mob, knockback waves and crystal restores all on 100-tick intervals.
 * Before the nerf, mobs pile up and the removed crystal returns. On tick 1201 the soft_nerf
 * message arrives, after which bolts still fall but bring no mob, a removed crystal stays gone and
 * no wave moves a.
 */
package com.ralvarex.definitiveend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvarex.definitiveend.config.ModConfig;

import java.util.List;

import net.minecraft.entity.item.EntityEnderCrystal;
import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.Test;

public class SoftNerfTest extends FightTest {

    @Test
    public void longPhase25StopsLightningMobsCrystalRestoreAndWaves() {
        ModConfig.softNerfMinutes = 1;
        ModConfig.lightningIntervalPhase25 = 100;
        ModConfig.lightningMobSpawnChancePhase25 = 1;
        ModConfig.lightningMobSpawnCount = 1;
        ModConfig.lightningPortalRadius = 0;
        ModConfig.phase25LightningCount = 0;
        ModConfig.knockbackIntervalTicks = 100;
        ModConfig.crystalRestoreInterval = 100;
        ModConfig.crystalRestoreChance = 1;
        ModConfig.enableCrystalDestroyLightning = false;
        EntityPlayerMP a = player(10, 0);
        EntityEnderCrystal crystal = spawn(new EntityEnderCrystal(end, 40.5, 76, 0.5), 40.5, 76, 0.5);
        spawnDragon();
        crystal.func_70106_y();
        hurtDragonTo(0.2F, a);
        tick(1200);
        int mobs = mobs();
        // 1200 ticks at a 100-tick interval give about twelve strikes of one mob each, and 11 is
        // the floor asserted.
        assertTrue(mobs >= 11);
        assertEquals(1, all(EntityEnderCrystal.class).size());
        assertTrue(chat(a).stream().noneMatch(k -> k.endsWith("soft_nerf")));

        tick(1);
        List<String> chat = chat(a);
        assertEquals("definitive_end.dragon.soft_nerf", chat.get(chat.size() - 1));
        all(EntityEnderCrystal.class).get(0).func_70106_y();
        a.field_70159_w = 0;
        int bolts = end.field_73007_j.size();
        tick(300);
        // 300 ticks at the 100-tick interval add exactly three bolts, while the mob count stays at
        // the earlier value.
        assertEquals(bolts + 3, end.field_73007_j.size());
        assertEquals(mobs, mobs());
        assertEquals(0, all(EntityEnderCrystal.class).size());
        assertEquals(0, a.field_70159_w, 0);
    }
}
