// Stand-in for Minecraft: health from the MAX_HEALTH attribute, damage and healing through Forge's events.
package net.minecraft.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class EntityLivingBase extends Entity {

    private final Map<IAttribute, IAttributeInstance> attributes = new HashMap<>();
    private final Map<EntityEquipmentSlot, ItemStack> equipment = new EnumMap<>(EntityEquipmentSlot.class);
    private float health;

    public EntityLivingBase(World world) {
        super(world);
        attributes.put(SharedMonsterAttributes.field_111267_a, new IAttributeInstance(20.0D));
        this.health = func_110138_aP();
    }

    protected void registerAttribute(IAttribute attribute, double baseValue) {
        attributes.put(attribute, new IAttributeInstance(baseValue));
    }

    public IAttributeInstance func_110148_a(IAttribute attribute) {
        return attributes.get(attribute);
    }

    public float func_110143_aJ() {
        return health;
    }

    public float func_110138_aP() {
        return (float) func_110148_a(SharedMonsterAttributes.field_111267_a).func_111126_e();
    }

    public void func_70606_j(float value) {
        this.health = Math.max(0.0F, Math.min(value, func_110138_aP()));
    }

    public void func_70691_i(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        // Heals at 0 health and applies negative amounts; Minecraft's heal does neither.
        if (!MinecraftForge.EVENT_BUS.post(event)) func_70606_j(health + event.getAmount());
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (field_70170_p.field_72995_K || field_70128_L || health <= 0) return false;
        // Only LivingHurtEvent is posted, with no armor or hurt cooldown; Minecraft also posts
        // LivingAttackEvent and LivingDamageEvent.
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        func_70606_j(health - event.getAmount());
        if (health <= 0) MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this));
        return true;
    }

    public ItemStack func_184582_a(EntityEquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.field_190927_a);
    }

    public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack func_184614_ca() {
        return func_184582_a(EntityEquipmentSlot.MAINHAND);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(this))) return;
        if (health <= 0) func_70609_aI();
    }

    // The death update: most entities leave at once.
    protected void func_70609_aI() {
        // Removed on the first death update; Minecraft waits 20 ticks and may drop experience
        // first.
        func_70106_y();
    }
}
