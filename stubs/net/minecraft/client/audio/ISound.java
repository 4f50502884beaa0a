// Stand-in for Minecraft.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

public interface ISound {

    ResourceLocation func_147650_b();

    SoundCategory func_184365_d();

    enum AttenuationType {
        NONE, LINEAR
    }
}
