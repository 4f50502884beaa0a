/*
 * Runs the mod's pre-initialization into an empty temporary folder so the config file gets
 * written, then checks that file's layout. It then rewrites chosen entries with edited,
 * out-of-range or unparseable values and runs a second pre-initialization that reads them back
 * into the static fields of ModConfig. Both preInit calls share the same folder, so the second one
 * reads exactly what the first wrote.
 */
package com.ralvarex.definitiveend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvarex.definitiveend.config.ModConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.Test;

public class ConfigTest {

    @Test
    public void firstLoadWritesEveryOptionAndEditedValuesAreReadBackWithinRange() throws Exception {
        File dir = Files.createTempDirectory("definitive_end").toFile();
        File cfg = new File(dir, "definitive_end.cfg");
        new DefinitiveEnd().preInit(new FMLPreInitializationEvent(DefinitiveEnd.MODID, Side.SERVER, dir));

        // One entry per public option of ModConfig, each under its comment.
        List<String> lines = Files.readAllLines(cfg.toPath(), StandardCharsets.UTF_8);
        int options = 0;
        // Every public static field of ModConfig counts as one option, so the count of entries in
        // the file must equal the count of such fields.
        for (Field f : ModConfig.class.getFields()) if (Modifier.isStatic(f.getModifiers())) options++;
        int entries = 0;
        for (int i = 0; i < lines.size(); i++) {
            // An entry is an indented line that starts with a B:, I: or S: prefix. Reading
            // lines.get(i - 1) assumes no entry sits on the file's first line, where it would
            // throw.
            if (!lines.get(i).matches("\\s+[BIS]:.*")) continue;
            entries++;
            assertTrue(lines.get(i), lines.get(i - 1).trim().startsWith("#"));
        }
        assertEquals(options, entries);
        assertTrue(lines.contains("    # Ticks between lightning strikes before phase 25 [range: 20 ~ 2400, default: 300]"));

        // The replacements match the exact default text the first load wrote. A replace that finds
        // nothing leaves the file unchanged, and the matching assertion below then fails. The list
        // entry is rewritten to hold only minecraft:blaze.
        String text = new String(Files.readAllBytes(cfg.toPath()), StandardCharsets.UTF_8)
                .replace("S:Health Multiplier=5.0", "S:Health Multiplier=7.5")
                .replace("I:Lightning Interval Normal=300", "I:Lightning Interval Normal=5")
                .replace("S:Resistance Bonus=0.3", "S:Resistance Bonus=2")
                .replace("I:Max Mod Spawned Mobs=40", "I:Max Mod Spawned Mobs=lots")
                .replace("B:Enable Random Lightning=true", "B:Enable Random Lightning=false")
                .replace("B:Enable Soft Nerf=true", "B:Enable Soft Nerf=maybe")
                .replace("S:Custom Music Sound=definitive_end:battle_theme", "S:Custom Music Sound=minecraft:music.dragon")
                .replaceFirst("S:Mobs Initial <[^>]*>", "S:Mobs Initial <\n        minecraft:blaze\n     >");
        Files.write(cfg.toPath(), text.getBytes(StandardCharsets.UTF_8));
        new DefinitiveEnd().preInit(new FMLPreInitializationEvent(DefinitiveEnd.MODID, Side.SERVER, dir));

        // Expected results: 7.5 is kept as written, and interval 5 is raised to the 20 floor of
        // its [20 ~ 2400] range. Resistance 2 is read back as 0.9. The non-numbers "lots" and
        // "maybe" fall back to the defaults 40 and true.
        assertEquals(7.5, ModConfig.dragonHealthMultiplier, 1e-6);
        assertEquals(20, ModConfig.lightningIntervalNormal);
        assertEquals(0.9F, ModConfig.resistanceBonus, 1e-6);
        assertEquals(40, ModConfig.maxModSpawnedMobs);
        assertFalse(ModConfig.enableRandomLightning);
        assertTrue(ModConfig.enableSoftNerf);
        assertEquals("minecraft:music.dragon", ModConfig.customMusicSound);
        assertArrayEquals(new String[] {"minecraft:blaze"}, ModConfig.mobsInitial);
    }
}
