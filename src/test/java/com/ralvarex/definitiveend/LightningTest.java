/*
 * Checks periodic lightning during the fight. The @Before method sets lightningPortalRadius and
 * the three phase strike counts to 0 and the initial mob list to zombies, so in the first two
 * tests bolts come only from the interval timer. The tests vary intervals, spawn chances and
 * independent lists for normal play, below 25%, and at phase 75, where phase75LightningCount is
 * set back to 1.
 */
package com.ralvarex.definitiveend;

import static org.junit.Assert.assertEquals;

import com.ralvarex.definitiveend.config.ModConfig;

import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.Before;
import org.junit.Test;

public class LightningTest extends FightTest {

    @Before
    public void strikeAtThePortal() {
        ModConfig.lightningPortalRadius = 0;
        ModConfig.phase75LightningCount = 0;
        ModConfig.phase50LightningCount = 0;
        ModConfig.phase25LightningCount = 0;
        ModConfig.mobsInitial = new String[] {"minecraft:zombie"};
    }

    @Test
    public void periodicLightningHurtsPlayersNearTheStrikeAndMayBringMobs() {
        ModConfig.lightningIntervalNormal = 20;
        ModConfig.lightningDamage = 5;
        ModConfig.lightningMobSpawnChanceNormal = 1;
        ModConfig.lightningMobSpawnCount = 2;
        EntityPlayerMP near = player(0.5, 0.5);
        EntityPlayerMP far = player(30, 30);
        spawnDragon();
        // Nineteen ticks give no bolt and the twentieth gives one, so a strike falls on the tick
        // lightningIntervalNormal is reached.
        tick(19);
        assertEquals(0, end.field_73007_j.size());
        tick(1);
        assertEquals(1, end.field_73007_j.size());
        // near at 0.5, 0.5 loses 5 while far at 30, 30 loses nothing. Chance 1 brings
        // lightningMobSpawnCount 2 zombies.
        assertEquals(15, near.func_110143_aJ(), 0.01F);
        assertEquals(20, far.func_110143_aJ(), 0.01F);
        assertEquals(2, all(EntityZombie.class).size());

        // At chance 0 the next strike still falls, making two bolts, but it brings no mob.
        ModConfig.lightningMobSpawnChanceNormal = 0;
        tick(20);
        assertEquals(2, end.field_73007_j.size());
        assertEquals(2, all(EntityZombie.class).size());
    }

    @Test
    public void phase25StrikesUseTheirOwnIntervalChanceAndIndependentList() {
        ModConfig.lightningIntervalNormal = 1000;
        ModConfig.lightningIntervalPhase25 = 20;
        ModConfig.lightningMobSpawnChanceNormal = 0;
        ModConfig.lightningMobSpawnChancePhase25 = 1;
        ModConfig.useIndependentPhase25LightningMobs = true;
        ModConfig.independentPhase25LightningMobs = new String[] {"minecraft:creeper"};
        spawnDragon();
        // At 20% the phase 25 interval of 20 applies instead of 1000. Its chance 1 spawns from the
        // independent creeper list only, so mobs() equals the creeper count.
        hurtDragonTo(0.2F, player(30, 30));
        tick(20);
        assertEquals(1, end.field_73007_j.size());
        assertEquals(ModConfig.lightningMobSpawnCount, all(EntityCreeper.class).size());
        assertEquals(ModConfig.lightningMobSpawnCount, mobs());
    }

    @Test
    public void phase75StrikesRollTheNormalChanceAndIndependentListsSkipPhaseOpeners() {
        ModConfig.lightningIntervalNormal = 100;
        ModConfig.lightningMobSpawnChanceNormal = 1;
        ModConfig.lightningMobSpawnChancePhase25 = 0;
        ModConfig.phase75LightningCount = 1;
        ModConfig.mobsPhase75 = new String[] {"minecraft:zombie"};
        ModConfig.useIndependentInitialLightningMobs = true;
        ModConfig.independentInitialLightningMobs = new String[] {"minecraft:skeleton"};
        spawnDragon();
        // At 70% phase 75 opens with its single opener bolt, and the interval bolt falls at tick
        // 100, two bolts in all. The test expects phaseMobsPerLightning zombies from mobsPhase75
        // and as many skeletons from the independent initial list.
        hurtDragonTo(0.7F, player(30, 30));
        tick(100);
        assertEquals(2, end.field_73007_j.size());
        assertEquals(ModConfig.phaseMobsPerLightning, all(EntityZombie.class).size());
        assertEquals(ModConfig.phaseMobsPerLightning, all(EntitySkeleton.class).size());
    }
}
