/*
 * Runs pre-initialization on each side into a fresh temporary folder. On the client it must lay
 * out a music pack folder with pack.mcmeta, a sounds.json naming definitive_end:battle_theme, a
 * README and a placeholder where the .ogg goes, and a dragon joining a world afterwards ends with
 * func_110138_aP of 1000. On the server it writes definitive_end.cfg and creates no definitive_end
 * folder.
 */
package com.ralvarex.definitiveend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.Test;

public class LoadTest {

    /**
     * Each call uses its own temporary folder, so the two tests never see each other's files.
     */
    private File preInit(Side side) throws Exception {
        File dir = Files.createTempDirectory("definitive_end").toFile();
        new DefinitiveEnd().preInit(new FMLPreInitializationEvent(DefinitiveEnd.MODID, side, dir));
        return dir;
    }

    @Test
    public void clientPreInitPreparesTheMusicPackAndRegistersTheFightHandler() throws Exception {
        File music = new File(preInit(Side.CLIENT), "definitive_end/music");
        for (String f : new String[] {"pack.mcmeta", "assets/definitive_end/sounds.json", "README.txt",
                "assets/definitive_end/sounds/PUT_battle_theme.ogg_HERE.txt"}) {
            assertTrue(f, new File(music, f).isFile());
        }
        assertTrue(new String(Files.readAllBytes(new File(music, "assets/definitive_end/sounds.json").toPath()))
                .contains("definitive_end:battle_theme"));

        World end = new MinecraftServer(Files.createTempDirectory("world").toFile()).func_71218_a(1);
        EntityDragon dragon = new EntityDragon(end);
        end.func_72838_d(dragon);
        // 1000 is 200 × the default Health Multiplier 5.
        assertEquals(1000.0F, dragon.func_110138_aP(), 0.01F);
    }

    @Test
    public void serverPreInitWritesTheConfigButNoMusicFolder() throws Exception {
        File dir = preInit(Side.SERVER);
        assertTrue(new File(dir, "definitive_end.cfg").isFile());
        assertFalse(new File(dir, "definitive_end").exists());
    }
}
