// Stand-in for Minecraft: a flat world whose tick ages, updates and removes its entities.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.storage.MapStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class World {

    public static final int SURFACE_Y = 64;

    public final boolean field_72995_K;
    public List<Entity> field_72996_f = new ArrayList<>();
    public final List<EntityPlayer> field_73010_i = new ArrayList<>();
    public final List<Entity> field_73007_j = new ArrayList<>();
    public final WorldProvider field_73011_w;
    private final MinecraftServer server;
    private long totalTime;

    public World(MinecraftServer server, WorldProvider provider, boolean isRemote) {
        this.server = server;
        this.field_73011_w = provider;
        this.field_72995_K = isRemote;
    }

    public boolean func_72838_d(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this))) return false;
        field_72996_f.add(entity);
        if (entity instanceof EntityPlayer) field_73010_i.add((EntityPlayer) entity);
        return true;
    }

    public boolean func_72942_c(Entity bolt) {
        field_73007_j.add(bolt);
        return true;
    }

    public <T extends Entity> List<T> func_72872_a(Class<? extends T> clazz, AxisAlignedBB aabb) {
        List<T> found = new ArrayList<>();
        for (Entity e : field_72996_f) {
            if (clazz.isInstance(e) && e.func_174813_aQ().func_72326_a(aabb)) found.add(clazz.cast(e));
        }
        return found;
    }

    public List<Entity> func_72839_b(Entity except, AxisAlignedBB aabb) {
        List<Entity> found = func_72872_a(Entity.class, aabb);
        found.remove(except);
        return found;
    }

    public EntityPlayer func_72890_a(Entity entity, double distance) {
        EntityPlayer closest = null;
        double best = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (EntityPlayer p : field_73010_i) {
            double dx = p.field_70165_t - entity.field_70165_t;
            double dy = p.field_70163_u - entity.field_70163_u;
            double dz = p.field_70161_v - entity.field_70161_v;
            double d = dx * dx + dy * dy + dz * dz;
            if (d < best) {
                best = d;
                closest = p;
            }
        }
        return closest;
    }

    public BlockPos func_175645_m(BlockPos pos) {
        // Any column gives y 64; Minecraft returns the height of that column's top block.
        return new BlockPos(pos.func_177958_n(), SURFACE_Y, pos.func_177952_p());
    }

    public DifficultyInstance func_175649_E(BlockPos pos) {
        return new DifficultyInstance();
    }

    public long func_82737_E() {
        return totalTime;
    }

    public MinecraftServer func_73046_m() {
        return server;
    }

    public MapStorage func_175693_T() {
        return server.storage;
    }

    // One game tick: every entity updates, the dead leave, then WorldTickEvent END.
    public void func_72835_b() {
        // Only WorldTickEvent END is posted, and weather effects are never ticked or removed, so
        // the bolt list only grows; Minecraft posts START too and drops dead bolts.
        totalTime++;
        for (Entity e : new ArrayList<>(field_72996_f)) {
            if (!e.field_70128_L) e.func_70071_h_();
        }
        for (Entity e : new ArrayList<>(field_72996_f)) {
            if (e.field_70128_L) {
                field_72996_f.remove(e);
                field_73010_i.remove(e);
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(TickEvent.Phase.END, this));
    }
}
