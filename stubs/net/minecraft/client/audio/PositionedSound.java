// Stand-in for Minecraft.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public abstract class PositionedSound implements ISound {

    protected final ResourceLocation field_147664_a;
    protected final SoundCategory field_184368_e;
    protected float field_147662_b = 1.0F;
    protected float field_147663_c = 1.0F;
    protected float field_147660_d;
    protected float field_147661_e;
    protected float field_147658_f;
    protected boolean field_147659_g;
    protected int field_147665_h;
    protected ISound.AttenuationType field_147666_i = ISound.AttenuationType.LINEAR;

    protected PositionedSound(SoundEvent sound, SoundCategory category) {
        this.field_147664_a = sound.func_187503_a();
        this.field_184368_e = category;
    }

    @Override
    public ResourceLocation func_147650_b() {
        return field_147664_a;
    }

    @Override
    public SoundCategory func_184365_d() {
        return field_184368_e;
    }

    public boolean func_147657_c() {
        return field_147659_g;
    }
}
