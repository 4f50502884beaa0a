// Stand-in for Minecraft.
package net.minecraft.entity.player;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer {

    public NetHandlerPlayServer field_71135_a = new NetHandlerPlayServer();

    /**
     * The game's constructor also needs the server, a profile and an interaction manager.
     */
    public EntityPlayerMP(World world) {
        super(world);
    }
}
