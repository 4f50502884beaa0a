// Stand-in for Minecraft.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityEnderCrystal extends Entity {

    private boolean showBottom = true;

    public EntityEnderCrystal(World world, double x, double y, double z) {
        super(world);
        func_70107_b(x, y, z);
    }

    /**
     * Stored locally, not in the synced entity data.
     */
    public void func_184517_a(boolean showBottom) {
        this.showBottom = showBottom;
    }
}
