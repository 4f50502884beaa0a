// Stand-in for Minecraft: tracks what plays; no audio is decoded.
package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.SoundCategory;

public class SoundHandler {

    public final List<ISound> playing = new ArrayList<>();

    public void func_147682_a(ISound sound) {
        playing.add(sound);
    }

    public void func_147683_b(ISound sound) {
        playing.remove(sound);
    }

    public boolean func_147692_c(ISound sound) {
        return playing.contains(sound);
    }

    // Stops the sounds of a category; an empty name stops all of them.
    public void func_189520_a(String name, SoundCategory category) {
        playing.removeIf(s -> s.func_184365_d() == category
                && (name.isEmpty() || s.func_147650_b().toString().equals(name)));
    }
}
