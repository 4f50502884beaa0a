/*
 * Wraps a SoundEvent as a tickable PositionedSound in the MASTER category with
 * AttenuationType.NONE; it plays until stopMusic sets donePlaying, which func_147667_k reports,
 * and clears field_147659_g.
 */
package com.ralvarex.definitiveend.client;

import net.minecraft.client.audio.ITickableSound;
import net.minecraft.client.audio.PositionedSound;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class DragonBattleMusic extends PositionedSound implements ITickableSound {

    private boolean donePlaying = false;

    public DragonBattleMusic(SoundEvent sound) {
        super(sound, SoundCategory.MASTER);
        this.field_147659_g = true;
        this.field_147665_h = 0;
        this.field_147662_b = 1.0F;
        this.field_147663_c = 1.0F;
        this.field_147660_d = 0.0F;
        this.field_147661_e = 0.0F;
        this.field_147658_f = 0.0F;
        this.field_147666_i = AttenuationType.NONE;
    }

    @Override
    public void func_73660_a() {}

    @Override
    public boolean func_147667_k() {
        return donePlaying;
    }

    public void stopMusic() {
        this.donePlaying = true;
        this.field_147659_g = false;
    }
}
