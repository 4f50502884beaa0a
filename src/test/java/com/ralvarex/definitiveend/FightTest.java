/*
 * Shared base for the fight tests. loadMod runs pre-initialization once into a temporary folder.
 * Before each test, newWorld reloads ModConfig and starts a fresh server in a new world folder
 * under that folder, keeping the world that func_71218_a(1) returns in end. The helpers place
 * players and entities, tick the server, damage the dragon to a fraction of its max and collect
 * entities and chat. spawnDragon must run before hurtDragonTo, which reads the dragon field.
 */
package com.ralvarex.definitiveend;

import com.ralvarex.definitiveend.config.ModConfig;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.Before;
import org.junit.BeforeClass;

// The mod loaded once per test class (each runs in its own JVM) on a stand-in server with the End.
public abstract class FightTest {

    protected static File dir;
    protected File saveDir;
    protected MinecraftServer server;
    protected World end;
    protected EntityDragon dragon;

    @BeforeClass
    public static void loadMod() throws IOException {
        dir = Files.createTempDirectory("definitive_end").toFile();
        new DefinitiveEnd().preInit(new FMLPreInitializationEvent(DefinitiveEnd.MODID, Side.SERVER, dir));
    }

    @Before
    public void newWorld() throws IOException {
        // Tests set static ModConfig fields directly, so reloading here puts back the file values
        // before the next test in the class.
        ModConfig.load();
        saveDir = Files.createTempDirectory(dir.toPath(), "world").toFile();
        startServer(saveDir);
    }

    /**
     * Replaces server and end. DeathTest calls it again with the same saveDir to read back a saved
     * world.
     */
    protected void startServer(File saveDir) {
        server = new MinecraftServer(saveDir);
        end = server.func_71218_a(1);
    }

    protected EntityPlayerMP player(double x, double z) {
        EntityPlayerMP p = new EntityPlayerMP(end);
        p.func_70107_b(x, World.SURFACE_Y, z);
        end.func_72838_d(p);
        return p;
    }

    protected <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.func_70107_b(x, y, z);
        end.func_72838_d(entity);
        return entity;
    }

    protected EntityDragon spawnDragon() {
        return dragon = spawn(new EntityDragon(end), 0, 80, 0);
    }

    /**
     * Calls func_71217_p once per tick asked for, so tick(0) does nothing.
     */
    protected void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.func_71217_p();
    }

    /**
     * Deals the current func_110143_aJ minus fraction × func_110138_aP in one hit from by. For
     * example, at 1000 of 1000 with fraction 0.2 it asks for 800.
     */
    protected void hurtDragonTo(float fraction, EntityPlayer by) {
        dragon.func_70097_a(new DamageSource(by), dragon.func_110143_aJ() - fraction * dragon.func_110138_aP());
    }

    protected <T extends Entity> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        // The dragon is always left out, whatever type is asked for, so mobs() never counts it.
        for (Entity e : end.field_72996_f) if (type.isInstance(e) && !(e instanceof EntityDragon)) found.add(type.cast(e));
        return found;
    }

    protected int mobs() {
        return all(EntityLiving.class).size();
    }

    // The translation keys (or plain texts) of the chat a player got.
    protected static List<String> chat(EntityPlayer p) {
        List<String> keys = new ArrayList<>();
        for (ITextComponent c : p.chat) {
            keys.add(c instanceof TextComponentTranslation ? ((TextComponentTranslation) c).func_150268_i() : c.func_150260_c());
        }
        return keys;
    }
}
