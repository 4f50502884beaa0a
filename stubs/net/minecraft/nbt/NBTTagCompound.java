// Stand-in for Minecraft: the compound's tags are kept as properties, which MapStorage writes to disk.
package net.minecraft.nbt;

import java.util.Properties;

public class NBTTagCompound extends Properties {

    public void func_74757_a(String key, boolean value) {
        setProperty(key, String.valueOf(value));
    }

    public boolean func_74767_n(String key) {
        return Boolean.parseBoolean(getProperty(key));
    }
}
