// Stand-in for Minecraft.
package net.minecraft.entity.monster;

import net.minecraft.world.World;

/**
 * In the game this extends AbstractSkeleton.
 */
public class EntityWitherSkeleton extends EntityMob {

    public EntityWitherSkeleton(World world) {
        super(world);
    }
}
