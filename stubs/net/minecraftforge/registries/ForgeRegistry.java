// Stand-in for Forge: a registry kept in one of the game's namespaced registries.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;

public class ForgeRegistry<V extends IForgeRegistryEntry<V>> implements IForgeRegistry<V> {

    private final RegistryNamespaced<ResourceLocation, V> entries;

    public ForgeRegistry(RegistryNamespaced<ResourceLocation, V> entries) {
        this.entries = entries;
    }

    @Override
    public void register(V value) {
        entries.func_82595_a(value.getRegistryName(), value);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return entries.func_82594_a(key);
    }
}
