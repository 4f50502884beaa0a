// Stand-in for Minecraft: armor carries its vanilla durability.
package net.minecraft.init;

import net.minecraft.item.Item;

public class Items {
    public static final Item field_151024_Q = new Item("leather_helmet", 55);
    public static final Item field_151028_Y = new Item("iron_helmet", 165);
    public static final Item field_151169_ag = new Item("golden_helmet", 77);
    public static final Item field_151161_ac = new Item("diamond_helmet", 363);
    public static final Item field_151020_U = new Item("chainmail_helmet", 165);
    public static final Item field_151027_R = new Item("leather_chestplate", 80);
    public static final Item field_151030_Z = new Item("iron_chestplate", 240);
    public static final Item field_151171_ah = new Item("golden_chestplate", 112);
    public static final Item field_151163_ad = new Item("diamond_chestplate", 528);
    public static final Item field_151023_V = new Item("chainmail_chestplate", 240);
    public static final Item field_151026_S = new Item("leather_leggings", 75);
    public static final Item field_151165_aa = new Item("iron_leggings", 225);
    public static final Item field_151149_ai = new Item("golden_leggings", 105);
    public static final Item field_151173_ae = new Item("diamond_leggings", 495);
    public static final Item field_151022_W = new Item("chainmail_leggings", 225);
    public static final Item field_151021_T = new Item("leather_boots", 65);
    public static final Item field_151167_ab = new Item("iron_boots", 195);
    public static final Item field_151151_aj = new Item("golden_boots", 91);
    public static final Item field_151175_af = new Item("diamond_boots", 429);
    public static final Item field_151029_X = new Item("chainmail_boots", 195);
    /**
     * Weapons get durability 0, so their stacks count as undamageable and never wear; Minecraft
     * gives each of them a durability.
     */
    public static final Item field_151040_l = new Item("iron_sword", 0);
    public static final Item field_151048_u = new Item("diamond_sword", 0);
    public static final Item field_151036_c = new Item("iron_axe", 0);
    public static final Item field_151056_x = new Item("diamond_axe", 0);
    public static final Item field_151031_f = new Item("bow", 0);
    public static final Item field_151052_q = new Item("stone_sword", 0);
}
