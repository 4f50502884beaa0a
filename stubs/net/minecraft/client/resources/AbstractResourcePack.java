// Stand-in for Minecraft.
package net.minecraft.client.resources;

import java.io.File;

public abstract class AbstractResourcePack implements IResourcePack {

    protected final File field_110597_b;

    public AbstractResourcePack(File resourcePackFile) {
        this.field_110597_b = resourcePackFile;
    }
}
