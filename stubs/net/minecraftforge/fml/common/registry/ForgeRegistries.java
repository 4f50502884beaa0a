// Stand-in for Forge: the vanilla mobs that the mod's lists name; those without a class here are plain mobs.
package net.minecraftforge.fml.common.registry;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.EntityEnderman;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.monster.EntityWitherSkeleton;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;

public class ForgeRegistries {

    /**
     * Only the ten mobs below are registered, far fewer than Forge's full vanilla registry.
     */
    public static final IForgeRegistry<EntityEntry> ENTITIES = new ForgeRegistry<>(new RegistryNamespaced<ResourceLocation, EntityEntry>());
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>(SoundEvent.field_187505_a);

    static {
        entity("zombie", EntityZombie.class);
        entity("skeleton", EntitySkeleton.class);
        entity("creeper", EntityCreeper.class);
        entity("spider", EntityMob.class);
        entity("cave_spider", EntityMob.class);
        entity("wither_skeleton", EntityWitherSkeleton.class);
        entity("slime", EntityLiving.class);
        entity("blaze", EntityMob.class);
        entity("ghast", EntityLiving.class);
        entity("enderman", EntityEnderman.class);
    }

    private static void entity(String name, Class<? extends Entity> cls) {
        ENTITIES.register(new EntityEntry(cls).setRegistryName(new ResourceLocation(name)));
    }
}
