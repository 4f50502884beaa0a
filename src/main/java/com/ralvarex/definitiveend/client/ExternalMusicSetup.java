/*
 * Builds a folder resource pack under the config directory and adds it to the client's default
 * pack list, so that a user-supplied battle_theme.ogg can back the definitive_end:battle_theme
 * sound. prepareFolder runs from preInit and sets folderReady. ClientMusicHandler then calls
 * tryRegisterPack on each of its early ticks until the list is found, and calls tryDeferredRefresh
 * on each tick until one resource reload has been tried with a player and world present. The three
 * flags order these steps: registration needs folderReady, and the refresh needs packRegistered.
 */
package com.ralvarex.definitiveend.client;

import com.ralvarex.definitiveend.DefinitiveEnd;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.FolderResourcePack;
import net.minecraft.client.resources.IResourcePack;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Client-side setup of an external folder resource pack for the custom battle music.
 * Writes the pack files and registers the pack directly into defaultResourcePacks
 * via obfuscation-aware field access.
 */
@SideOnly(Side.CLIENT)
public class ExternalMusicSetup {

    /**
     * Null until prepareFolder runs; hasUserMusicFile and tryRegisterPack both treat null as not
     * ready.
     */
    public static File musicRoot;
    private static boolean packRegistered = false;
    private static boolean folderReady = false;
    private static boolean refreshDone = false;

    public static void prepareFolder(File configDir) {
        try {
            musicRoot = new File(configDir, "definitive_end/music");
            File soundsDir = new File(musicRoot, "assets/definitive_end/sounds");
            if (!soundsDir.exists()) soundsDir.mkdirs();

            File packMcmeta = new File(musicRoot, "pack.mcmeta");
            // pack.mcmeta, sounds.json and README.txt are overwritten on each call, while the
            // placeholder below is written only when it is absent.
            try (FileWriter w = new FileWriter(packMcmeta)) {
                w.write("{\n");
                w.write("  \"pack\": {\n");
                w.write("    \"pack_format\": 3,\n");
                w.write("    \"description\": \"UCG Definitive End Custom Music\"\n");
                w.write("  }\n");
                w.write("}\n");
            }

            File soundsJson = new File(musicRoot, "assets/definitive_end/sounds.json");
            try (FileWriter w = new FileWriter(soundsJson)) {
                w.write("{\n");
                w.write("  \"battle_theme\": {\n");
                w.write("    \"category\": \"record\",\n");
                w.write("    \"sounds\": [\n");
                // Streams the file that definitive_end:battle_theme resolves to inside this pack,
                // which is the battle_theme.ogg that hasUserMusicFile checks for.
                w.write("      { \"name\": \"definitive_end:battle_theme\", \"stream\": true, \"volume\": 1.0 }\n");
                w.write("    ]\n");
                w.write("  }\n");
                w.write("}\n");
            }

            File readme = new File(musicRoot, "README.txt");
            try (FileWriter w = new FileWriter(readme)) {
                w.write("UCG's Definitive End - Custom Battle Music\n\n");
                w.write("Put your OGG Vorbis file EXACTLY here:\n");
                w.write("  assets/definitive_end/sounds/battle_theme.ogg\n\n");
                w.write("Config:\n");
                w.write("  B:Enable Custom Music=true\n");
                w.write("  S:Custom Music Sound=definitive_end:battle_theme\n\n");
                w.write("Enter a world once so the pack can load, then fight the Dragon in the End.\n");
                w.write("Also raise Master + Jukebox/Note Blocks volume.\n");
            }

            File placeHere = new File(soundsDir, "PUT_battle_theme.ogg_HERE.txt");
            if (!placeHere.exists()) {
                try (FileWriter w = new FileWriter(placeHere)) {
                    w.write("Put battle_theme.ogg in this folder.\n");
                }
            }

            // Reached only if every write above succeeded; any exception skips it, and
            // tryRegisterPack then never gets past its first check.
            folderReady = true;
            DefinitiveEnd.logger.info("[Music] Folder ready: " + soundsDir.getAbsolutePath());
            DefinitiveEnd.logger.info("[Music] User ogg present: " + hasUserMusicFile());
        } catch (Exception e) {
            DefinitiveEnd.logger.error("[Music] Failed to prepare folder", e);
        }
    }

    public static void tryRegisterPack() {
        // Returns at once after a success, so the repeated calls from the tick handler cost
        // nothing further.
        if (packRegistered || !folderReady || musicRoot == null) return;
        try {
            final Minecraft mc = Minecraft.func_71410_x();
            if (mc == null) return;

            FolderResourcePack pack = new FolderResourcePack(musicRoot);

            // defaultResourcePacks — try obfuscation helper, then fall back to scanning List fields
            List<IResourcePack> defaultPacks = null;
            try {
                defaultPacks = ObfuscationReflectionHelper.getPrivateValue(Minecraft.class, mc,
                    "defaultResourcePacks", "field_110449_ao");
            } catch (Exception ignored) {
                // Runs only if the helper throws; it takes the first List field whose first
                // element is an IResourcePack, so an empty list is passed over.
                for (Field f : Minecraft.class.getDeclaredFields()) {
                    if (List.class.isAssignableFrom(f.getType())) {
                        f.setAccessible(true);
                        Object val = f.get(mc);
                        if (val instanceof List) {
                            List<?> list = (List<?>) val;
                            if (!list.isEmpty() && list.get(0) instanceof IResourcePack) {
                                defaultPacks = (List<IResourcePack>) val;
                                break;
                            }
                        }
                    }
                }
            }

            // Looks for a FolderResourcePack already pointing at musicRoot to avoid a duplicate
            // entry; if the file field cannot be found, no match is found and the pack is added.
            if (defaultPacks != null) {
                boolean exists = false;
                for (IResourcePack p : defaultPacks) {
                    if (p instanceof FolderResourcePack) {
                        try {
                            Field fileField = resourcePackFileField();
                            if (fileField == null) continue;
                            fileField.setAccessible(true);
                            Object file = fileField.get(p);
                            if (musicRoot.equals(file)) { exists = true; break; }
                        } catch (Exception ignored) {}
                    }
                }
                if (!exists) {
                    defaultPacks.add(pack);
                    DefinitiveEnd.logger.info("[Music] FolderResourcePack added");
                }
                // Set whether or not the add happened, because finding the list is the condition;
                // a null list leaves it false, so the next tick retries.
                packRegistered = true;
                return;
            }

            DefinitiveEnd.logger.warn("[Music] Could not access defaultResourcePacks");
        } catch (Exception e) {
            DefinitiveEnd.logger.error("[Music] Register pack failed", e);
        }
    }

    /**
     * Tries the two field names in turn and returns null if the class or both fields are missing.
     */
    private static Field resourcePackFileField() {
        try {
            Class<?> c = Class.forName("net.minecraft.client.resources.AbstractResourcePack");
            try { return c.getDeclaredField("resourcePackFile"); } catch (NoSuchFieldException e) {}
            try { return c.getDeclaredField("field_110597_b"); } catch (NoSuchFieldException e) {}
            return null;
        } catch (Exception e) { return null; }
    }

    public static void tryDeferredRefresh() {
        if (refreshDone || !packRegistered) return;
        try {
            Minecraft mc = Minecraft.func_71410_x();
            if (mc == null || mc.func_110442_L() == null) return;
            // Waiting for a player and a world delays the reload until a world is entered,
            // matching the README's instruction.
            if (mc.field_71439_g == null || mc.field_71441_e == null) return;

            mc.func_110436_a();
            refreshDone = true;
            DefinitiveEnd.logger.info("[Music] Resources refreshed. ogg=" + hasUserMusicFile());
        } catch (Exception e) {
            DefinitiveEnd.logger.warn("[Music] Refresh failed: " + e.getMessage());
            // Also set on failure, so the reload is attempted only once per run.
            refreshDone = true;
        }
    }

    public static boolean hasUserMusicFile() {
        if (musicRoot == null) return false;
        File ogg = new File(musicRoot, "assets/definitive_end/sounds/battle_theme.ogg");
        // A missing or zero-length file, or a directory with that name, counts as absent.
        return ogg.isFile() && ogg.length() > 0;
    }

    public static boolean isRefreshDone() { return refreshDone; }
    public static boolean isPackRegistered() { return packRegistered; }
}
