/*
 * Creates and registers the definitive_end:battle_theme SoundEvent when the SoundEvent registry
 * event fires; BATTLE_THEME stays null until then, and resolveSound checks for that before falling
 * back to other sounds.
 */
package com.ralvarex.definitiveend.client;

import com.ralvarex.definitiveend.DefinitiveEnd;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = DefinitiveEnd.MODID)
public class ModSounds {

    public static SoundEvent BATTLE_THEME;

    @SubscribeEvent
    public static void registerSounds(RegistryEvent.Register<SoundEvent> event) {
        BATTLE_THEME = new SoundEvent(new ResourceLocation(DefinitiveEnd.MODID, "battle_theme"))
            .setRegistryName(new ResourceLocation(DefinitiveEnd.MODID, "battle_theme"));
        event.getRegistry().register(BATTLE_THEME);
    }
}
