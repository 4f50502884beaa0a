/*
 * Registers the mod with Forge and, during pre-initialization, sets up the shared logger, loads
 * the configuration file and registers the dragon event handler on the Forge event bus. On the
 * client only, it then loads the client music classes by name and has ExternalMusicSetup prepare
 * the music folder under the config directory, while init only logs.
 */
package com.ralvarex.definitiveend;

import com.ralvarex.definitiveend.config.ModConfig;
import com.ralvarex.definitiveend.event.DragonEventHandler;

import java.io.File;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.apache.logging.log4j.Logger;

@Mod(modid = DefinitiveEnd.MODID, name = DefinitiveEnd.NAME, version = DefinitiveEnd.VERSION, acceptedMinecraftVersions = "[1.12.2]")
public class DefinitiveEnd {

    public static final String MODID = "definitive_end";
    public static final String NAME = "UCG's Definitive End";
    public static final String VERSION = "1.0.0";
    /**
     * Null until preInit assigns it, and the client music classes log through it, so nothing may
     * log before preInit runs.
     */
    public static Logger logger;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        logger = event.getModLog();
        ModConfig.init(event.getSuggestedConfigurationFile());
        MinecraftForge.EVENT_BUS.register(new DragonEventHandler());

        if (event.getSide() == Side.CLIENT) {
            try {
                // Load the client music classes by name and prepare the external music folder
                Class.forName("com.ralvarex.definitiveend.client.ModSounds");
                Class.forName("com.ralvarex.definitiveend.client.ClientMusicHandler");
                Class<?> setup = Class.forName("com.ralvarex.definitiveend.client.ExternalMusicSetup");
                java.lang.reflect.Method prepare = setup.getMethod("prepareFolder", File.class);
                // prepareFolder is static, so invoke gets a null target, and the config directory
                // becomes the parent of the definitive_end/music tree it builds.
                prepare.invoke(null, event.getModConfigurationDirectory());
            } catch (Exception e) {
                logger.warn("Could not load client music components: " + e.getMessage());
            }
        }

        logger.info("UCG's Definitive End pre-initialized");
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        logger.info("UCG's Definitive End initialized");
    }
}
