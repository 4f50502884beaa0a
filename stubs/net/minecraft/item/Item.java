// Stand-in for Minecraft.
package net.minecraft.item;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Item extends IForgeRegistryEntry.Impl<Item> {

    private final int maxDamage;

    /**
     * The game's constructor takes neither; setters supply both.
     */
    public Item(String name, int maxDamage) {
        setRegistryName(new ResourceLocation(name));
        this.maxDamage = maxDamage;
    }

    public int func_77612_l() {
        return maxDamage;
    }
}
