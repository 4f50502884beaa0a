// Stand-in for Minecraft's client: player, world, sounds and resource packs; nothing is rendered.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.IResourcePack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class Minecraft {

    private static Minecraft instance;

    public EntityPlayerSP field_71439_g;
    public WorldClient field_71441_e;
    public int resourceRefreshes;
    private final SoundHandler field_147127_av = new SoundHandler();
    private final IResourceManager field_110451_am = new IResourceManager() {};
    // The game's own default pack comes first.
    private final List<IResourcePack> field_110449_ao = new ArrayList<>();

    public Minecraft() {
        instance = this;
        field_110449_ao.add(new IResourcePack() {});
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    public SoundHandler func_147118_V() {
        return field_147127_av;
    }

    public IResourceManager func_110442_L() {
        return field_110451_am;
    }

    /**
     * Only counts calls; Minecraft's refreshResources reloads the resource packs.
     */
    public void func_110436_a() {
        resourceRefreshes++;
    }

    /**
     * Only posts client tick START and END; Minecraft's runTick also ticks the world and its
     * entities.
     */
    public void func_71407_l() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
