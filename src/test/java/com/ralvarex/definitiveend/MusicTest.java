/*
 * Drives a client Minecraft through func_71407_l ticks to check the battle theme. After client
 * pre-initialization and the sound registry event, definitive_end:battle_theme resolves to
 * ModSounds.BATTLE_THEME. Once a client world with a dragon, a player and a battle_theme.ogg file
 * exist, one sound plays, and the folder pack is added with a single resource refresh. Playing
 * stops when field_71093_bK is 0, when enableCustomMusic is off, or after func_70606_j(0) on the
 * dragon.
 */
package com.ralvarex.definitiveend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralvarex.definitiveend.client.ClientMusicHandler;
import com.ralvarex.definitiveend.client.DragonBattleMusic;
import com.ralvarex.definitiveend.client.ModSounds;
import com.ralvarex.definitiveend.config.ModConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.resources.FolderResourcePack;
import net.minecraft.client.resources.IResourcePack;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.Test;

public class MusicTest {

    /**
     * One client instance serves the whole test, and its state carries from step to step, so the
     * assertions below depend on their order.
     */
    private final Minecraft mc = new Minecraft();

    /**
     * Returns true only when exactly one sound is playing and that DragonBattleMusic reports
     * func_147657_c.
     */
    private boolean playsAfterTick() {
        mc.func_71407_l();
        SoundHandler sounds = mc.func_147118_V();
        return sounds.playing.size() == 1 && ((DragonBattleMusic) sounds.playing.get(0)).func_147657_c();
    }

    @Test
    public void battleThemeLoopsInTheEndWhileTheDragonLives() throws Exception {
        File dir = Files.createTempDirectory("definitive_end").toFile();
        new DefinitiveEnd().preInit(new FMLPreInitializationEvent(DefinitiveEnd.MODID, Side.CLIENT, dir));
        MinecraftForge.EVENT_BUS.register(ModSounds.class);
        MinecraftForge.EVENT_BUS.register(ClientMusicHandler.class);
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(SoundEvent.class, ForgeRegistries.SOUND_EVENTS));
        assertSame(ModSounds.BATTLE_THEME, SoundEvent.field_187505_a.func_82594_a(new ResourceLocation("definitive_end:battle_theme")));

        // The later assertions expect this stretch with no world to leave no chat and to cause
        // none of the counted refreshes.
        for (int i = 0; i < 900; i++) mc.func_71407_l(); // a long stay in the main menu
        World end = new MinecraftServer(dir).func_71218_a(1);
        EntityDragon dragon = new EntityDragon(end);
        end.func_72838_d(dragon);
        mc.field_71441_e = new WorldClient(end);
        EntityPlayerSP player = mc.field_71439_g = new EntityPlayerSP(mc.field_71441_e);
        File ogg = new File(dir, "definitive_end/music/assets/definitive_end/sounds/battle_theme.ogg");
        Files.write(ogg.toPath(), new byte[] {1});

        assertTrue(playsAfterTick());
        // A second tick still shows a single sound, so the theme is not started a second time
        // while it plays.
        assertTrue(playsAfterTick());
        List<IResourcePack> packs = ObfuscationReflectionHelper.getPrivateValue(Minecraft.class, mc, "field_110449_ao");
        // The folder pack comes second, and after two ticks it has been added once with one
        // refresh.
        assertEquals(2, packs.size());
        assertTrue(packs.get(1) instanceof FolderResourcePack);
        assertEquals(1, mc.resourceRefreshes);
        assertTrue(player.chat.isEmpty());

        player.field_71093_bK = 0;
        assertFalse(playsAfterTick());
        player.field_71093_bK = 1;
        assertTrue(playsAfterTick());
        ModConfig.enableCustomMusic = false;
        assertFalse(playsAfterTick());
        ModConfig.enableCustomMusic = true;
        // With the file deleted the theme still plays, and across the two ticks exactly one chat
        // line naming battle_theme.ogg is sent.
        ogg.delete();
        assertTrue(playsAfterTick());
        assertTrue(playsAfterTick());
        assertEquals(1, player.chat.size());
        assertTrue(player.chat.get(0).func_150260_c().contains("battle_theme.ogg"));
        dragon.func_70606_j(0);
        assertFalse(playsAfterTick());
    }
}
