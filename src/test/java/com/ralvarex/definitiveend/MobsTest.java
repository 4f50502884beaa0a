/*
 * Checks the mobs that lightning brings. The @Before method sets a 20-tick interval at radius 0
 * with chance 1 and 30 mobs per strike. One test checks the upgrades: 64 on the
 * func_110148_a(field_111265_b) attribute, the nearest player as target, func_70830_n on creepers
 * and enchanted gear. The other checks the maxModSpawnedMobs cap and culling, which spare a zombie
 * the test placed itself.
 */
package com.ralvarex.definitiveend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralvarex.definitiveend.config.ModConfig;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;

import org.junit.Before;
import org.junit.Test;

public class MobsTest extends FightTest {

    @Before
    public void lightningBringsMobsAtThePortal() {
        ModConfig.lightningPortalRadius = 0;
        ModConfig.lightningIntervalNormal = 20;
        ModConfig.lightningMobSpawnChanceNormal = 1;
        ModConfig.lightningMobSpawnCount = 30;
    }

    @Test
    public void upgradedMobsAreChargedOrArmedAndHuntTheNearestPlayer() {
        ModConfig.upgradesBeforePhase75 = true;
        ModConfig.mobsInitial = new String[] {"minecraft:creeper", "minecraft:zombie"};
        player(40, 40);
        // near at 10, 10 is closer to the strike than the player at 40, 40, so every mob must
        // target near.
        EntityPlayerMP near = player(10, 10);
        spawnDragon();
        tick(20);
        assertEquals(30, mobs());
        boolean armed = false;
        boolean enchanted = false;
        for (EntityLiving mob : all(EntityLiving.class)) {
            assertEquals(64.0, mob.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111126_e(), 1e-6);
            assertSame(near, mob.func_70638_az());
            if (mob instanceof EntityCreeper) assertTrue(((EntityCreeper) mob).func_70830_n());
            for (EntityEquipmentSlot slot : EntityEquipmentSlot.values()) {
                ItemStack stack = mob.func_184582_a(slot);
                armed |= mob instanceof EntityZombie && !stack.func_190926_b();
                enchanted |= stack.func_77948_v();
            }
        }
        assertTrue(armed && enchanted);

        // On the second strike, 30 more creepers would pass the cap of 40, so only 10 are added,
        // and without upgrades none of those 10 report func_70830_n.
        ModConfig.upgradesBeforePhase75 = false;
        ModConfig.mobsInitial = new String[] {"minecraft:creeper"};
        ModConfig.maxModSpawnedMobs = 40;
        tick(20);
        int unpowered = 0;
        for (EntityCreeper c : all(EntityCreeper.class)) if (!c.func_70830_n()) unpowered++;
        assertEquals(10, unpowered);
    }

    @Test
    public void modMobsStayUnderTheCapAndTheExcessIsCulled() {
        ModConfig.maxModSpawnedMobs = 12;
        EntityZombie own = spawn(new EntityZombie(end), 3, 64, 3);
        spawnDragon();
        tick(20);
        // The zombie spawned directly is not counted toward the cap, giving 12 mod mobs plus that
        // zombie.
        assertEquals(1 + 12, mobs());

        ModConfig.maxModSpawnedMobs = 5;
        // Lowering the cap to 5 culls the mod mobs down to 5 within 40 ticks, while own survives
        // with field_70128_L still false.
        tick(40);
        assertEquals(1 + 5, mobs());
        assertFalse(own.field_70128_L);
    }
}
