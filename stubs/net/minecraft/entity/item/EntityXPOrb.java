// Stand-in for Minecraft.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityXPOrb extends Entity {

    private final int xpValue;

    public EntityXPOrb(World world, double x, double y, double z, int xpValue) {
        super(world);
        func_70107_b(x, y, z);
        this.xpValue = xpValue;
    }

    public int func_70526_d() {
        return xpValue;
    }

    // The size of the next orb to split off a total: one orb carries at most 2477.
    public static int func_70527_a(int expValue) {
        return Math.min(expValue, 2477);
    }
}
