// Stand-in for Minecraft.
package net.minecraft.item;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;

public class ItemStack {

    public static final ItemStack field_190927_a = new ItemStack(null);

    private final Item item;
    private int stackSize;
    private int itemDamage;
    private NBTTagCompound stackTagCompound;

    public ItemStack(Item item) {
        this.item = item;
        this.stackSize = item == null ? 0 : 1;
    }

    public boolean func_190926_b() {
        return item == null || stackSize <= 0;
    }

    public Item func_77973_b() {
        return item;
    }

    public boolean func_77984_f() {
        return item != null && item.func_77612_l() > 0;
    }

    public int func_77952_i() {
        return itemDamage;
    }

    // Wears the item; past its durability it breaks and the stack is empty.
    public void func_77972_a(int amount, EntityLivingBase entity) {
        // Ignores Unbreaking and the entity; Minecraft may skip wear for either Unbreaking or a
        // creative player.
        if (!func_77984_f()) return;
        itemDamage += amount;
        if (itemDamage > item.func_77612_l()) {
            stackSize--;
            itemDamage = 0;
        }
    }

    public void func_77982_d(NBTTagCompound nbt) {
        this.stackTagCompound = nbt;
    }

    public boolean func_77948_v() {
        return stackTagCompound != null && stackTagCompound.containsKey("ench");
    }
}
