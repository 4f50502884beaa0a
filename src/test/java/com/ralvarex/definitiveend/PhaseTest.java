/*
 * Lowers the dragon step by step to check that the phase 75, 50 and 25 messages each come once and
 * in order. Opening phase 75 pushes a and sends it one packet but leaves the nearby zombie still.
 * After phaseDelayTicks, three bolts each bring 5 zombies from mobsPhase75.
 */
package com.ralvarex.definitiveend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvarex.definitiveend.config.ModConfig;

import java.util.Arrays;
import java.util.Collections;

import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.Test;

public class PhaseTest extends FightTest {

    @Test
    public void phasesOpenOnceInOrderWithKnockbackThenLightningMobs() {
        ModConfig.enableRandomLightning = false;
        ModConfig.lightningDamage = 0;
        ModConfig.mobsPhase75 = new String[] {"minecraft:zombie"};
        EntityPlayerMP a = player(10, 0);
        EntityZombie zombie = spawn(new EntityZombie(end), 5, 64, 0);
        spawnDragon();

        hurtDragonTo(0.74F, a);
        tick(1);
        assertEquals(Collections.singletonList("definitive_end.dragon.phase75"), chat(a));
        assertTrue(a.field_70159_w > 0 && a.field_70181_x > 0 && a.field_70133_I);
        assertEquals(1, a.field_71135_a.sentPackets.size());
        assertEquals(0, zombie.field_70159_w, 0);

        tick(ModConfig.phaseDelayTicks - 1);
        assertEquals(0, end.field_73007_j.size());
        tick(1);
        // 3 bolts × 5 zombies plus the placed zombie gives 16.
        assertEquals(3, end.field_73007_j.size());
        assertEquals(1 + 3 * 5, all(EntityZombie.class).size());

        // The 60% step is never ticked, and after the heal back above 75% and the drop to 70%
        // phase 75 does not repeat. The drop to 10% then opens phase 50 and phase 25 on a single
        // tick, in that order.
        hurtDragonTo(0.6F, a);
        dragon.func_70691_i(0.3F * dragon.func_110138_aP());
        hurtDragonTo(0.7F, a);
        tick(1);
        hurtDragonTo(0.1F, a);
        tick(1);
        assertEquals(Arrays.asList("definitive_end.dragon.phase75", "definitive_end.dragon.phase50",
                "definitive_end.dragon.phase25"), chat(a));
    }
}
