// Stand-in for Minecraft.
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class DamageSource {

    public static final DamageSource field_180137_b = new DamageSource(null);

    private final Entity trueSource;
    private boolean explosion;
    private boolean projectile;

    /**
     * The game's constructor takes a damage-type name; only its subclasses hold an entity.
     */
    public DamageSource(Entity trueSource) {
        this.trueSource = trueSource;
    }

    public Entity func_76346_g() {
        return trueSource;
    }

    public boolean func_94541_c() {
        return explosion;
    }

    public DamageSource func_94540_d() {
        explosion = true;
        return this;
    }

    public boolean func_76352_a() {
        return projectile;
    }

    public DamageSource func_76349_b() {
        projectile = true;
        return this;
    }
}
