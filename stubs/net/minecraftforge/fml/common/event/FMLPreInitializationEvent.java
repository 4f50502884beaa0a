// Stand-in for Forge.
package net.minecraftforge.fml.common.event;

import java.io.File;

import net.minecraftforge.fml.relauncher.Side;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FMLPreInitializationEvent {

    private final String modId;
    private final Side side;
    private final File configDir;

    public FMLPreInitializationEvent(String modId, Side side, File configDir) {
        this.modId = modId;
        this.side = side;
        this.configDir = configDir;
    }

    public Logger getModLog() {
        return LogManager.getLogger(modId);
    }

    public File getSuggestedConfigurationFile() {
        return new File(configDir, modId + ".cfg");
    }

    public Side getSide() {
        return side;
    }

    public File getModConfigurationDirectory() {
        return configDir;
    }
}
