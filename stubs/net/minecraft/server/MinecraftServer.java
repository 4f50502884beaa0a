// Stand-in for Minecraft: a server holding the overworld (0) and the End (1), saved in one folder.
package net.minecraft.server;

import java.io.File;

import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.storage.MapStorage;

public class MinecraftServer {

    public final MapStorage storage;
    public final World[] field_71305_c;

    public MinecraftServer(File saveDir) {
        this.storage = new MapStorage(saveDir);
        this.field_71305_c = new World[] {
            new World(this, new WorldProvider(0), false), new World(this, new WorldProvider(1), false)
        };
    }

    /**
     * The index is the dimension id, so ids other than 0 and 1 throw, unlike the game.
     */
    public World func_71218_a(int dimension) {
        return field_71305_c[dimension];
    }

    public void func_71217_p() {
        for (World world : field_71305_c) world.func_72835_b();
    }

    public void func_71267_a(boolean isSilent) {
        storage.func_75744_a();
    }
}
