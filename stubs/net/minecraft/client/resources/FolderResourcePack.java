// Stand-in for Minecraft.
package net.minecraft.client.resources;

import java.io.File;

public class FolderResourcePack extends AbstractResourcePack {

    public FolderResourcePack(File folder) {
        super(folder);
    }
}
