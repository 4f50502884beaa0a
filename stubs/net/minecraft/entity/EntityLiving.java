// Stand-in for Minecraft.
package net.minecraft.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.World;

public class EntityLiving extends EntityLivingBase {

    private final Map<EntityEquipmentSlot, Float> dropChances = new EnumMap<>(EntityEquipmentSlot.class);
    private EntityLivingBase attackTarget;

    public EntityLiving(World world) {
        super(world);
        registerAttribute(SharedMonsterAttributes.field_111265_b, 16.0D);
    }

    /**
     * The game also adds a random follow-range bonus and picks handedness; this stub just returns
     * livingdata.
     */
    public IEntityLivingData func_180482_a(DifficultyInstance difficulty, IEntityLivingData livingdata) {
        return livingdata;
    }

    public void func_184642_a(EntityEquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    public void func_70624_b(EntityLivingBase target) {
        this.attackTarget = target;
    }

    public EntityLivingBase func_70638_az() {
        return attackTarget;
    }
}
