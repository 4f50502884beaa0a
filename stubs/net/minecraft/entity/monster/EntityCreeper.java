// Stand-in for Minecraft.
package net.minecraft.entity.monster;

import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.world.World;

public class EntityCreeper extends EntityMob {

    private static final DataParameter<Boolean> field_184714_b = new DataParameter<>();

    public EntityCreeper(World world) {
        super(world);
        field_70180_af.func_187227_b(field_184714_b, false);
    }

    public boolean func_70830_n() {
        return field_70180_af.func_187225_a(field_184714_b);
    }

    public void func_70077_a(EntityLightningBolt lightningBolt) {
        // Only powers it; Minecraft's creeper also takes lightning damage.
        field_70180_af.func_187227_b(field_184714_b, true);
    }
}
