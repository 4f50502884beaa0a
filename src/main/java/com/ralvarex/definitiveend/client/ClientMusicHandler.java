/*
 * Drives the dragon battle music from the end phase of each client tick. It first advances pack
 * registration and the one-time resource refresh. It then stops the music unless custom music is
 * enabled, a player and world exist, the player passes the dimension and life checks, and a live
 * EntityDragon is loaded. When all of these hold and nothing is playing, startMusic plays a
 * DragonBattleMusic, with a cooldown between attempts, and stopMusic is the only place that clears
 * currentMusic.
 */
package com.ralvarex.definitiveend.client;

import com.ralvarex.definitiveend.DefinitiveEnd;
import com.ralvarex.definitiveend.config.ModConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.Entity;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
@Mod.EventBusSubscriber(modid = DefinitiveEnd.MODID, value = Side.CLIENT)
public class ClientMusicHandler {

    /**
     * Holds the only sound this class plays: startMusic sets it and stopMusic clears it, so the
     * playing check in onClientTick looks at nothing else.
     */
    private static ISound currentMusic = null;
    private static int setupTicks = 0;
    private static int restartCooldown = 0;
    /**
     * These two flags are never reset, so each warning appears at most once while the game runs.
     */
    private static boolean warnedMissingOgg = false;
    private static boolean warnedPlayFail = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null) return;

        // Retry pack registration during the first 800 client ticks; the refresh waits for a world.
        if (setupTicks < 800) {
            setupTicks++;
            ExternalMusicSetup.tryRegisterPack();
        }
        ExternalMusicSetup.tryDeferredRefresh();

        if (!ModConfig.enableCustomMusic) {
            stopMusic();
            return;
        }

        EntityPlayerSP player = mc.field_71439_g;
        WorldClient world = mc.field_71441_e;

        if (player == null || world == null) {
            stopMusic();
            return;
        }
        // Each of these exits, like the null checks above, goes through stopMusic, which does
        // nothing but reset the cooldown when no music is playing.
        if (player.field_71093_bK != 1 || player.field_70128_L || player.func_110143_aJ() <= 0) {
            stopMusic();
            return;
        }

        // Dragon alive check
        boolean dragonAlive = false;
        for (Entity e : world.field_72996_f) {
            if (e instanceof EntityDragon && !e.field_70128_L) {
                EntityDragon d = (EntityDragon) e;
                if (d.func_110143_aJ() > 0 && d.field_70995_bG <= 0) {
                    dragonAlive = true;
                    break;
                }
            }
        }
        if (!dragonAlive) {
            stopMusic();
            return;
        }

        if (!ExternalMusicSetup.hasUserMusicFile() && !warnedMissingOgg) {
            warnedMissingOgg = true;
            DefinitiveEnd.logger.warn("[Music] battle_theme.ogg NOT FOUND. Expected at: config/definitive_end/music/assets/definitive_end/sounds/battle_theme.ogg");
            player.func_145747_a(new TextComponentString("§c[Definitive End] No se encontró battle_theme.ogg en config/definitive_end/music/assets/definitive_end/sounds/"));
        }

        SoundHandler handler = mc.func_147118_V();
        // A sound that has finished or was never accepted by the handler counts as not playing,
        // which sends control into the restart branch.
        boolean playing = currentMusic != null && handler.func_147692_c(currentMusic);

        // Example: a start at tick T sets the cooldown to 20; if the sound is still not playing,
        // ticks T+1 to T+20 count it down and T+21 tries again. stopMusic zeroes the cooldown, so
        // a new fight starts the music at once.
        if (!playing) {
            if (restartCooldown > 0) {
                restartCooldown--;
            } else {
                startMusic(player);
                restartCooldown = 20; // 1s cooldown
            }
        }
    }

    private static void startMusic(EntityPlayerSP player) {
        Minecraft mc = Minecraft.func_71410_x();
        SoundEvent sound = resolveSound();
        if (sound == null) {
            if (!warnedPlayFail) {
                warnedPlayFail = true;
                DefinitiveEnd.logger.error("[Music] SoundEvent is null for " + ModConfig.customMusicSound);
            }
            return;
        }

        stopMusic();

        // Stop any other sounds in the music category
        try {
            mc.func_147118_V().func_189520_a("", SoundCategory.MUSIC);
        } catch (Exception ignored) {}

        // The loop plays in the MASTER category, so the MUSIC stop above leaves it alone.
        DragonBattleMusic loop = new DragonBattleMusic(sound);
        currentMusic = loop;
        mc.func_147118_V().func_147682_a(loop);
        DefinitiveEnd.logger.info("[Music] playSound called | event=" + sound.getRegistryName()
            + " | pack=" + ExternalMusicSetup.isPackRegistered()
            + " | refresh=" + ExternalMusicSetup.isRefreshDone()
            + " | ogg=" + ExternalMusicSetup.hasUserMusicFile());
    }

    /**
     * Prefers the mod's registered event, then the configured name, then minecraft:music.dragon; a
     * null from the final lookup reaches startMusic, which logs once and skips playing.
     */
    private static SoundEvent resolveSound() {
        if (ModSounds.BATTLE_THEME != null) return ModSounds.BATTLE_THEME;
        if (ModConfig.customMusicSound != null && !ModConfig.customMusicSound.isEmpty()) {
            SoundEvent s = SoundEvent.field_187505_a.func_82594_a(new ResourceLocation(ModConfig.customMusicSound));
            if (s != null) return s;
        }
        return SoundEvent.field_187505_a.func_82594_a(new ResourceLocation("minecraft:music.dragon"));
    }

    private static void stopMusic() {
        if (currentMusic != null) {
            try {
                // Marking the sound done and stopping it through the handler share one try, so
                // currentMusic is cleared even if either call throws.
                if (currentMusic instanceof DragonBattleMusic) {
                    ((DragonBattleMusic) currentMusic).stopMusic();
                }
                Minecraft mc = Minecraft.func_71410_x();
                if (mc != null && mc.func_147118_V() != null) {
                    mc.func_147118_V().func_147683_b(currentMusic);
                }
            } catch (Exception ignored) {}
            currentMusic = null;
        }
        restartCooldown = 0;
    }
}
