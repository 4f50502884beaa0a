// The start: loads UCG's Definitive End as Forge does and plays one End fight on the stand-in for Minecraft and Forge.
import com.ralvarex.definitiveend.DefinitiveEnd;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.item.EntityEnderCrystal;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Plays one End fight: the mod is started as Forge would start it, the world is filled and ticked
 * until the dragon is gone, and chat, lightning and music changes are printed.
 */
public class EndFight {

    public static void main(String[] args) throws Exception {
        // Server player count, 2 by default; a non-integer throws NumberFormatException, and 0 or
        // less leaves only the client player.
        int playerCount = args.length > 0 ? Integer.parseInt(args[0]) : 2;
        File runDir = new File("run");
        MinecraftServer server = new MinecraftServer(new File(runDir, "world"));
        World end = server.func_71218_a(1);
        // Made before the mod starts so that Minecraft.func_71410_x(), which returns the last
        // instance constructed, is not null inside the mod's handlers.
        Minecraft mc = new Minecraft();

        // Forge's part: create the @Mod class, call its event handlers in order, register its subscribers.
        Class<?> modClass = DefinitiveEnd.class;
        Object mod = modClass.getConstructor().newInstance();
        String modid = modClass.getAnnotation(Mod.class).modid();
        // Every handler gets pre-init before any handler gets init, and a handler is called only
        // when its first parameter type accepts the event.
        for (Object event : new Object[] {
                new FMLPreInitializationEvent(modid, Side.CLIENT, new File(runDir, "config")), new FMLInitializationEvent() }) {
            for (Method m : modClass.getMethods()) {
                if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) m.invoke(mod, event);
            }
        }
        Path classes = Paths.get(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Path> files = Files.walk(classes.resolve(modClass.getPackage().getName().replace('.', '/'))).collect(Collectors.toList());
        for (Path file : files) {
            if (!file.toString().endsWith(".class")) continue;
            // A path such as com/ralvarex/definitiveend/Foo.class becomes the name
            // com.ralvarex.definitiveend.Foo; Class.forName also runs the class's static
            // initializers.
            Class<?> c = Class.forName(classes.relativize(file).toString().replace(".class", "").replace(File.separatorChar, '.'));
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(Side.CLIENT)) MinecraftForge.EVENT_BUS.register(c);
        }
        // Posted only after all subscribers are registered, so none of them misses it.
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(SoundEvent.class, ForgeRegistries.SOUND_EVENTS));

        // The End: players away from the portal, four crystal towers, then the dragon.
        List<EntityPlayer> players = new ArrayList<>();
        for (int i = 0; i < playerCount; i++) {
            EntityPlayerMP p = new EntityPlayerMP(end);
            p.func_70107_b(30 + 3 * i, 64, 30);
            end.func_72838_d(p);
            players.add(p);
        }
        mc.field_71441_e = new WorldClient(end);
        mc.field_71439_g = new EntityPlayerSP(mc.field_71441_e);
        // The client player sits last, at index playerCount, which the chat printer names client.
        players.add(mc.field_71439_g);
        List<EntityEnderCrystal> crystals = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Radius 42 at y 76, a quarter turn apart: i 0 is at x 42, z 0; i 1 is at about x 0, z
            // 42; and so on.
            EntityEnderCrystal c = new EntityEnderCrystal(end, 42 * Math.cos(i * Math.PI / 2), 76, 42 * Math.sin(i * Math.PI / 2));
            end.func_72838_d(c);
            crystals.add(c);
        }
        EntityDragon dragon = new EntityDragon(end);
        dragon.func_70107_b(0, 80, 0);
        end.func_72838_d(dragon);
        System.out.printf("%d players in the End; dragon spawned with %.0f HP%n", playerCount, dragon.func_110138_aP());

        // seen[i] counts the chat lines of players.get(i) already printed, so only new ones print.
        int[] seen = new int[players.size()];
        int bolts = 0;
        boolean music = false;
        // Stops at the first multiple of 20 at which the dragon has left the entity list, or after
        // tick 3000; a dragon removed at tick 437 still sees ticks 438 and 439.
        for (int tick = 1; tick <= 3000 && (tick < 5 || end.field_72996_f.contains(dragon) || tick % 20 != 0); tick++) {
            if (dragon.func_110143_aJ() > 0 && tick % 20 == 0) {
                // Damage goes through func_70097_a, where mod hurt handlers may change it; with
                // 200 HP and 2 server players dealing an unchanged 12 each, 24 per volley reaches
                // 0 at tick 180.
                for (EntityPlayer p : end.field_73010_i) dragon.func_70097_a(new DamageSource(p), 12);
            }
            if (dragon.func_110143_aJ() > 0 && tick % 150 == 0 && !end.field_73010_i.isEmpty()) {
                // Rotates the target by tick / 150 modulo the player count: with 2 players, tick
                // 150 hits the second and tick 300 the first.
                end.field_73010_i.get(tick / 150 % end.field_73010_i.size()).func_70097_a(new DamageSource(dragon), 1);
            }
            if (tick == 100) {
                // Only marks the crystal at x 42 dead; World's tick is what drops dead entities
                // from its lists.
                crystals.get(0).func_70106_y();
                System.out.println("[" + tick + "] a crystal is destroyed");
            }
            server.func_71217_p();
            mc.func_71407_l();

            for (int i = 0; i < players.size(); i++) {
                List<?> chat = players.get(i).chat;
                for (; seen[i] < chat.size(); seen[i]++) {
                    String name = i < playerCount ? "player " + (i + 1) : "client";
                    String text = players.get(i).chat.get(seen[i]).func_150260_c();
                    System.out.printf("[%d] %s reads: %s%n", tick, name, text);
                    if (i == 0 && text.contains("% health")) System.out.printf("[%d]   dragon at %.0f / %.0f HP%n", tick, dragon.func_110143_aJ(), dragon.func_110138_aP());
                }
            }
            // Checked only on multiples of 20, so bolts from up to 20 ticks share one line.
            if (end.field_73007_j.size() > bolts && tick % 20 == 0) {
                System.out.printf("[%d] lightning x%d, mod mobs alive: %d%n", tick, end.field_73007_j.size() - bolts, countMobs(end));
                bolts = end.field_73007_j.size();
            }
            // Prints only changes, flipping when the sound handler's playing collection turns
            // non-empty or empty.
            if (music != !mc.func_147118_V().playing.isEmpty()) {
                music = !music;
                System.out.printf("[%d] battle music %s%n", tick, music ? "playing" : "stopped");
            }
        }

        int xp = 0;
        // Only orbs still in the world are summed; the dragon's orbs count only if it died within
        // the loop.
        for (Entity e : end.field_72996_f) if (e instanceof EntityXPOrb) xp += ((EntityXPOrb) e).func_70526_d();
        System.out.printf("XP dropped: %d; mod mobs left: %d%n", xp, countMobs(end));
        server.func_71267_a(false);
        System.out.println("World saved to " + new File(runDir, "world") + "; config at " + new File(runDir, "config/" + modid + ".cfg"));
    }

    private static int countMobs(World world) {
        int n = 0;
        for (Entity e : world.field_72996_f) if (e instanceof EntityLiving && !(e instanceof EntityDragon) && !e.field_70128_L) n++;
        return n;
    }
}
