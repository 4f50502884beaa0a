// Stand-in for Minecraft: records one enchantment of the given level on the stack.
package net.minecraft.enchantment;

import java.util.Random;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public class EnchantmentHelper {

    public static ItemStack func_77504_a(Random random, ItemStack stack, int level, boolean allowTreasure) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.setProperty("ench", String.valueOf(level));
        stack.func_77982_d(tag);
        return stack;
    }
}
