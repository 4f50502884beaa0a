/*
 * Checks what happens once the dragon is under 25%. The @Before method turns off random lightning,
 * crystal-destroy lightning and phase 25 opener bolts, so only the feature under test acts. The
 * tests cover knockback waves every knockbackIntervalTicks, a heal cap of crystalHealCapPercent on
 * both func_70691_i and a direct func_70606_j, and restoring removed crystals up to
 * maxRestoredCrystals with a chat line for each.
 */
package com.ralvarex.definitiveend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvarex.definitiveend.config.ModConfig;

import java.util.Arrays;

import net.minecraft.entity.item.EntityEnderCrystal;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.Before;
import org.junit.Test;

public class Phase25Test extends FightTest {

    @Before
    public void quietPhase25() {
        ModConfig.enableRandomLightning = false;
        ModConfig.enableCrystalDestroyLightning = false;
        ModConfig.phase25LightningCount = 0;
    }

    @Test
    public void knockbackWavesPushPlayersAndMobs() {
        ModConfig.knockbackIntervalTicks = 20;
        EntityPlayerMP a = player(10, 0);
        EntityZombie zombie = spawn(new EntityZombie(end), 0, 64, 10);
        spawnDragon();
        hurtDragonTo(0.2F, a);
        // After 19 ticks the zombie's field_70179_y is still 0. a's field_70159_w and its packets
        // are cleared here because the phase openings from hurtDragonTo can already have pushed a
        // and sent a packet.
        tick(19);
        assertEquals(0, zombie.field_70179_y, 0);
        a.field_70159_w = 0;
        a.field_71135_a.sentPackets.clear();
        tick(1);
        // The wave on the 20th tick gives a, at x 10, a positive field_70159_w and the zombie, at
        // z 10, a positive field_70179_y, and sends one packet to a.
        assertTrue(a.field_70159_w > 0 && zombie.field_70179_y > 0);
        assertEquals(1, a.field_71135_a.sentPackets.size());
    }

    @Test
    public void healingIsCappedOnceUnderAQuarter() {
        ModConfig.crystalHealCapPercent = 0.4F;
        EntityPlayerMP a = player(30, 30);
        spawnDragon();
        float max = dragon.func_110138_aP();
        hurtDragonTo(0.5F, a);
        // At 50% the cap is not in force, so healing 0.1 of max reaches 0.6.
        dragon.func_70691_i(0.1F * max);
        assertEquals(0.6F * max, dragon.func_110143_aJ(), 0.01F);

        hurtDragonTo(0.2F, a);
        // One tick under a quarter brings the cap into force. A heal of 0.5 from 0.2 then stops at
        // 0.4, and a value set straight to 0.9 is pulled back to 0.4 on the next tick.
        tick(1);
        dragon.func_70691_i(0.5F * max);
        assertEquals(0.4F * max, dragon.func_110143_aJ(), 0.01F);
        dragon.func_70606_j(0.9F * max);
        tick(1);
        assertEquals(0.4F * max, dragon.func_110143_aJ(), 0.01F);
    }

    @Test
    public void crystalsAreRestoredUpToTheMaximumWithChat() {
        ModConfig.crystalRestoreInterval = 20;
        ModConfig.crystalRestoreChance = 1;
        ModConfig.maxRestoredCrystals = 3;
        EntityPlayerMP a = player(30, 30);
        // Places four crystals at x 40.5 along z 0.5, 10.5, 20.5 and 30.5. Three are then removed,
        // leaving one.
        for (int i = 0; i < 4; i++) spawn(new EntityEnderCrystal(end, 40.5, 76, i * 10 + 0.5), 40.5, 76, i * 10 + 0.5);
        spawnDragon();
        for (int i = 0; i < 3; i++) all(EntityEnderCrystal.class).get(i).func_70106_y();
        hurtDragonTo(0.2F, a);
        tick(1);
        // Sixty ticks at interval 20 and chance 1 allow three restore attempts, but the total
        // stops at maxRestoredCrystals 3. The chat therefore gets restored.2 and restored.3 after
        // the three phase messages.
        tick(60);
        assertEquals(3, all(EntityEnderCrystal.class).size());
        assertEquals(Arrays.asList("definitive_end.dragon.phase75", "definitive_end.dragon.phase50",
                "definitive_end.dragon.phase25", "definitive_end.crystal.restored.2", "definitive_end.crystal.restored.3"), chat(a));
    }
}
