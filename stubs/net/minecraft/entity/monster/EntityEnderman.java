// Stand-in for Minecraft.
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityEnderman extends EntityMob {

    public EntityEnderman(World world) {
        super(world);
    }
}
