// Stand-in for Minecraft.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class Entity {

    public World field_70170_p;
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public double field_70159_w;
    public double field_70181_x;
    public double field_70179_y;
    public boolean field_70133_I;
    public boolean field_70128_L;
    public int field_70173_aa;
    public int field_71093_bK;
    protected final EntityDataManager field_70180_af = new EntityDataManager();
    private final UUID entityUniqueID = UUID.randomUUID();

    public Entity(World world) {
        this.field_70170_p = world;
        if (world != null) this.field_71093_bK = world.field_73011_w.getDimension();
    }

    public UUID func_110124_au() {
        return entityUniqueID;
    }

    public BlockPos func_180425_c() {
        return new BlockPos(this);
    }

    /**
     * Always a 0.6 by 1.8 box at the position; Minecraft returns a stored box sized for each
     * entity type.
     */
    public AxisAlignedBB func_174813_aQ() {
        return new AxisAlignedBB(field_70165_t - 0.3, field_70163_u, field_70161_v - 0.3,
                field_70165_t + 0.3, field_70163_u + 1.8, field_70161_v + 0.3);
    }

    public void func_70107_b(double x, double y, double z) {
        this.field_70165_t = x;
        this.field_70163_u = y;
        this.field_70161_v = z;
    }

    public void func_70106_y() {
        this.field_70128_L = true;
    }

    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    public void func_145747_a(ITextComponent component) {
    }

    public EntityDataManager func_184212_Q() {
        return field_70180_af;
    }

    /**
     * Only counts ticks; Minecraft's onUpdate runs the full entity update.
     */
    public void func_70071_h_() {
        field_70173_aa++;
    }
}
