// Stand-in for Minecraft: the client's copy of a server world shows that world's entities.
package net.minecraft.client.multiplayer;

import net.minecraft.world.World;

public class WorldClient extends World {

    public WorldClient(World serverWorld) {
        super(null, serverWorld.field_73011_w, true);
        this.field_72996_f = serverWorld.field_72996_f;
    }
}
