// Stand-in for Minecraft.
package net.minecraft.network.play.server;

import net.minecraft.entity.Entity;
import net.minecraft.network.Packet;

public class SPacketEntityVelocity implements Packet {

    public final Entity entity;

    /**
     * Keeps the entity itself; the game copies its ID and motion.
     */
    public SPacketEntityVelocity(Entity entity) {
        this.entity = entity;
    }
}
