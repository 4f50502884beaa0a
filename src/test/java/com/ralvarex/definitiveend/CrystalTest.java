/*
 * Checks that removing an ender crystal with func_70106_y, with crystalDestroyLightningChance at
 * 1, strikes lightning at players near it but not at distant ones, and that a chance of 0 strikes
 * nothing.
 */
package com.ralvarex.definitiveend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvarex.definitiveend.config.ModConfig;

import net.minecraft.entity.item.EntityEnderCrystal;
import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.Test;

public class CrystalTest extends FightTest {

    @Test
    public void destroyedCrystalMayCallLightningOnNearbyPlayers() {
        ModConfig.crystalDestroyLightningChance = 1;
        ModConfig.crystalDestroyLightningCount = 2;
        ModConfig.lightningDamage = 5;
        // near stands 1.5 blocks along x from the first crystal at x 40.5. far is roughly 30
        // blocks from both crystals.
        EntityPlayerMP near = player(42, 0.5);
        EntityPlayerMP far = player(30, 30);
        EntityEnderCrystal first = spawn(new EntityEnderCrystal(end, 40.5, 64, 0.5), 40.5, 64, 0.5);
        EntityEnderCrystal second = spawn(new EntityEnderCrystal(end, -40.5, 64, 0.5), -40.5, 64, 0.5);
        tick(1);
        first.func_70106_y();
        tick(1);
        // There are two bolts, one for each unit of crystalDestroyLightningCount, and both reach
        // near. 20 less 2 × lightningDamage 5 gives the expected 10, and near.field_71135_a
        // records two packets.
        assertEquals(2, end.field_73007_j.size());
        assertEquals(10, near.func_110143_aJ(), 0.01F);
        assertTrue(near.field_70159_w > 0 && near.field_70181_x > 0);
        assertEquals(2, near.field_71135_a.sentPackets.size());
        assertEquals(20, far.func_110143_aJ(), 0.01F);

        ModConfig.crystalDestroyLightningChance = 0;
        second.func_70106_y();
        tick(1);
        // The count stays at two, because the second crystal, removed at chance 0, adds no bolt.
        assertEquals(2, end.field_73007_j.size());
    }
}
