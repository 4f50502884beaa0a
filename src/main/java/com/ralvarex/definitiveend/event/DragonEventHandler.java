/*
 * Scales the dragon boss and runs a fight driven by its health, through Forge event handlers that
 * share static maps keyed by the dragon's UUID. When a dragon joins, its health and damage
 * multipliers are locked to the player count. The hurt, heal and update handlers read those maps,
 * and crossing 75, 50 and 25 percent health fires knockback waves, announcements and delayed
 * lightning that can summon mobs. A tick handler for dimension 1 watches crystals, culls surplus
 * mobs, and finishes a dead dragon once it has left the entity list, draining what the death
 * handler queued.
 */
package com.ralvarex.definitiveend.event;

import com.ralvarex.definitiveend.DefinitiveEnd;
import com.ralvarex.definitiveend.config.ModConfig;
import com.ralvarex.definitiveend.world.ModWorldData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.item.EntityEnderCrystal;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.EntityEnderman;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.monster.EntityPigZombie;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.monster.EntityWitherSkeleton;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.play.server.SPacketEntityVelocity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class DragonEventHandler {

    /**
     * Last tick's crystal positions, stored under the constant key 1, so the tick handler can find
     * which positions vanished since then.
     */
    private static final Map<Integer, Set<BlockPos>> previousCrystalPositions = new HashMap<>();
    /**
     * Health thresholds (75, 50, 25) already fired per dragon, so each announcement and opening
     * strike happens at most once.
     */
    private static final Map<UUID, Set<Integer>> triggeredPhases = new HashMap<>();
    /**
     * Dragons whose health and damage are already scaled; checked on join so a dragon that enters
     * the world again is not scaled twice.
     */
    private static final Set<UUID> boostedDragons = new HashSet<>();
    /**
     * The last-fire stamps in this map and the next two hold the dragon's own tick counter,
     * compared against the configured intervals.
     */
    private static final Map<UUID, Integer> lastKnockbackTick = new HashMap<>();
    private static final Map<UUID, Integer> lastLightningTick = new HashMap<>();
    private static final Map<UUID, Integer> lastCrystalRestoreTick = new HashMap<>();
    /**
     * Damage multiplier fixed when the dragon joined, so players who join or leave mid-fight do
     * not change it.
     */
    private static final Map<UUID, Double> lockedDamageMultiplier = new HashMap<>();
    /**
     * Kept past the death handler and removed only in the tick cleanup, because the death handler
     * reads it to size the first-kill XP.
     */
    private static final Map<UUID, Integer> lockedPlayerCount = new HashMap<>();

    /**
     * Dragon tick at which the 25 percent phase began; the soft nerf timer counts from here.
     */
    private static final Map<UUID, Integer> phase25StartTick = new HashMap<>();
    private static final Set<UUID> softNerfActive = new HashSet<>();

    // Mobs spawned by this mod — only these get culled.
    private static final Set<UUID> modSpawnedMobs = new HashSet<>();

    /**
     * Marked on death; the update handler stops the phase logic for these, and the tick handler
     * clears them once the dragon entity is gone.
     */
    private static final Set<UUID> dyingDragons = new HashSet<>();
    private static final Set<UUID> deathLightningDragons = new HashSet<>();
    private static final Map<UUID, Integer> lastDeathLightningTick = new HashMap<>();

    /**
     * Every crystal position ever seen, used as the candidate spots for restoring crystals;
     * entries are added but nothing here removes them.
     */
    private static final List<BlockPos> knownCrystalPositions = new ArrayList<>();
    /**
     * Players who already got the welcome message; being static, it lasts for the whole server
     * run, not per world.
     */
    private static final Set<UUID> welcomedPlayers = new HashSet<>();

    /**
     * Value is true if this was the first defeat; read and removed once the dragon has left the
     * world.
     */
    private static final Map<UUID, Boolean> pendingDefeatMessage = new HashMap<>();
    private static final Map<UUID, Boolean> pendingFirstKillXp = new HashMap<>();
    private static final Map<UUID, Integer> pendingXpAmount = new HashMap<>();

    /**
     * Lightning strikes queued by a phase change, fired once the dragon's tick counter reaches
     * their execute tick.
     */
    private static final Map<UUID, List<PendingPhaseStrike>> pendingStrikes = new HashMap<>();

    /**
     * World time of the last cull, truncated to int.
     */
    private static int lastCullTick = 0;
    private static final Random rand = new Random();

    /**
     * A queued phase-opening strike: when to fire, how many bolts, and which phase's mob list to
     * use.
     */
    private static class PendingPhaseStrike {
        final int executeAtTick;
        final int lightningCount;
        final int phase;

        PendingPhaseStrike(int executeAtTick, int lightningCount, int phase) {
            this.executeAtTick = executeAtTick;
            this.lightningCount = lightningCount;
            this.phase = phase;
        }
    }

    @SubscribeEvent
    public void onEntityJoinWorld(EntityJoinWorldEvent event) {
        // Skips client worlds; every handler below does the same so state changes only on the
        // server.
        if (event.getWorld().field_72995_K) return;
        Entity entity = event.getEntity();

        if (entity instanceof EntityDragon) {
            EntityDragon dragon = (EntityDragon) entity;
            UUID id = dragon.func_110124_au();
            // Already scaled: a second join must not multiply health again or reset the phase
            // maps.
            if (boostedDragons.contains(id)) return;

            // Counts at least 1 player, so an empty world still gives base stats. Example: base
            // 200, multiplier 2, 3 players, healthPerExtraPlayer 100 gives 400 + 200 = 600.
            int playerCount = Math.max(1, dragon.field_70170_p.field_73010_i.size());
            lockedPlayerCount.put(id, playerCount);

            double maxHealth = ModConfig.dragonBaseHealth * ModConfig.dragonHealthMultiplier
                    + ((playerCount - 1) * ModConfig.healthPerExtraPlayer);

            // A dragon loaded from the save keeps its share of health; a new one starts full.
            float healthFraction = dragon.func_110143_aJ() / dragon.func_110138_aP();
            // The fraction is read before the new maximum is set. Otherwise a dragon at 100 of 200
            // would be measured against the new maximum; with the fraction 0.5 kept, a new maximum
            // of 600 yields 300.
            dragon.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(maxHealth);
            dragon.func_70606_j((float) (maxHealth * healthFraction));
            boostedDragons.add(id);
            triggeredPhases.put(id, new HashSet<>());
            // Zero stamps let the first interval-driven action fire as soon as the dragon's tick
            // counter reaches that interval.
            lastKnockbackTick.put(id, 0);
            lastLightningTick.put(id, 0);
            lastCrystalRestoreTick.put(id, 0);

            // Example: dragonDamageMultiplier 1.5, 2 players, damagePerExtraPlayer 0.5 gives 2.0,
            // so a 10-point dragon hit becomes 20.
            double mult = ModConfig.dragonDamageMultiplier
                    + (playerCount - 1) * ModConfig.damagePerExtraPlayer;
            lockedDamageMultiplier.put(id, mult);

            // Only a dragon spawned after a recorded defeat gets the resummoned message.
            if (ModWorldData.get(dragon.field_70170_p).isDragonEverDefeated()) {
                broadcast(dragon.field_70170_p, "definitive_end.dragon.resummoned");
            }
            if (ModConfig.debugMode) {
                DefinitiveEnd.logger.info("Dragon HP=" + maxHealth + " dmgMult=" + mult
                        + " players=" + playerCount);
            }
        }

        if (entity instanceof EntityEnderCrystal) {
            // Crystals are recorded as restore spots as soon as they appear, including ones that
            // never come near a dragon fight.
            BlockPos pos = entity.func_180425_c().func_185334_h();
            if (!knownCrystalPositions.contains(pos)) knownCrystalPositions.add(pos);
        }
    }

    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        // Runs once per tick, at the END phase, server side, only for dimension 1.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.world.field_72995_K) return;
        if (event.world.field_73011_w.getDimension() != 1) return;

        World world = event.world;

        Set<BlockPos> current = new HashSet<>();
        for (Entity e : world.field_72996_f) {
            if (e instanceof EntityEnderCrystal && !e.field_70128_L) {
                BlockPos pos = e.func_180425_c().func_185334_h();
                current.add(pos);
                if (!knownCrystalPositions.contains(pos)) knownCrystalPositions.add(pos);
            }
        }

        // On the first tick there is no entry, so a copy of the current set stands in and nothing
        // counts as destroyed.
        Set<BlockPos> previous = previousCrystalPositions.getOrDefault(1, new HashSet<>(current));
        // Only a drop in count is checked. If one crystal is destroyed and another restored in the
        // same tick, the sizes match and no lightning strikes.
        if (!previous.isEmpty() && current.size() < previous.size()) {
            for (BlockPos destroyed : previous) {
                if (!current.contains(destroyed)) {
                    if (ModConfig.enableCrystalDestroyLightning
                            && rand.nextDouble() < ModConfig.crystalDestroyLightningChance) {
                        // Negative counts are clamped to 0, so a bad config value strikes nothing
                        // instead of failing.
                        int count = Math.max(0, ModConfig.crystalDestroyLightningCount);
                        for (int i = 0; i < count; i++) {
                            strikeCrystalLightning(world, destroyed);
                        }
                    }
                }
            }
        }
        previousCrystalPositions.put(1, current);

        // Culls at most once per mobCullIntervalTicks of world time.
        if (world.func_82737_E() - lastCullTick >= ModConfig.mobCullIntervalTicks) {
            lastCullTick = (int) world.func_82737_E();
            cullExcessMobs(world);
        }

        // Finish up dragons that have died and are no longer in the world.
        if (!dyingDragons.isEmpty() || !pendingDefeatMessage.isEmpty() || !pendingFirstKillXp.isEmpty()) {
            // Gathers every dragon with unfinished death work; the death-lightning set is added
            // here even though it does not gate this block.
            Set<UUID> check = new HashSet<>();
            check.addAll(dyingDragons);
            check.addAll(pendingDefeatMessage.keySet());
            check.addAll(pendingFirstKillXp.keySet());
            check.addAll(deathLightningDragons);

            for (UUID dragonId : check) {
                boolean found = false;
                for (Entity e : world.field_72996_f) {
                    // A dragon counts as present while any entity in the loaded list has its UUID;
                    // the cleanup waits until it is gone.
                    if (e instanceof EntityDragon && e.func_110124_au().equals(dragonId)) { found = true; break; }
                }
                if (!found) {
                    if (pendingDefeatMessage.containsKey(dragonId)) {
                        // remove() both reads the first-defeat flag and makes the message
                        // one-shot.
                        boolean first = pendingDefeatMessage.remove(dragonId);
                        broadcast(world, first ? "definitive_end.dragon.defeated.first"
                                : "definitive_end.dragon.defeated.again");
                    }
                    if (pendingFirstKillXp.containsKey(dragonId)) {
                        pendingFirstKillXp.remove(dragonId);
                        Integer amount = pendingXpAmount.remove(dragonId);
                        // Orbs are spawned only now, after the dragon is gone; onDragonXp cancels
                        // the dragon's own XP drop for the same kill.
                        if (amount != null && amount > 0) spawnXpOrbs(world, amount);
                    }
                    deathLightningDragons.remove(dragonId);
                    lastDeathLightningTick.remove(dragonId);
                    dyingDragons.remove(dragonId);
                    pendingStrikes.remove(dragonId);
                    phase25StartTick.remove(dragonId);
                    softNerfActive.remove(dragonId);
                    lockedPlayerCount.remove(dragonId);
                }
            }
        }
    }

    private void strikeCrystalLightning(World world, BlockPos pos) {
        // Centers the strike on the block by adding 0.5 on x and z.
        double x = pos.func_177958_n() + 0.5, y = pos.func_177956_o(), z = pos.func_177952_p() + 0.5;
        EntityLightningBolt bolt = new EntityLightningBolt(world, x, y, z, true);
        world.func_72942_c(bolt);

        if (ModConfig.lightningDamage > 0) {
            // Damage reaches players within 3.5 blocks of the crystal block's box, on top of the
            // bolt itself.
            AxisAlignedBB aabb = new AxisAlignedBB(pos).func_186662_g(3.5);
            for (EntityPlayer p : world.func_72872_a(EntityPlayer.class, aabb)) {
                p.func_70097_a(DamageSource.field_180137_b, ModConfig.lightningDamage);
            }
        }

        if (ModConfig.crystalDestroyLightningKnockback) {
            AxisAlignedBB aabb = new AxisAlignedBB(pos).func_186662_g(5.0D);
            float strength = ModConfig.crystalDestroyLightningKnockbackStrength;
            for (EntityPlayer p : world.func_72872_a(EntityPlayer.class, aabb)) {
                double dx = p.field_70165_t - x, dz = p.field_70161_v - z;
                // Horizontal distance only, floored at 0.1 so a player standing on the spot is not
                // divided by zero.
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist < 0.1D) dist = 0.1D;
                double nx = dx / dist, nz = dz / dist;
                p.field_70159_w += nx * strength;
                // Upward push grows with strength: strength 2 gives 0.35 + 0.24 = 0.59.
                p.field_70181_x += 0.35D + strength * 0.12D;
                p.field_70179_y += nz * strength;
                // Marks velocity as changed, and the packet below sends the new motion straight to
                // the player's client.
                p.field_70133_I = true;
                if (p instanceof EntityPlayerMP) {
                    ((EntityPlayerMP) p).field_71135_a.func_147359_a(new SPacketEntityVelocity(p));
                }
            }
        }
    }

    private void spawnXpOrbs(World world, int total) {
        int remaining = total;
        while (remaining > 0) {
            // Each pass splits one orb's worth off the remainder, so the loop ends once the total
            // reaches 0; a total of 0 or less spawns nothing.
            int split = EntityXPOrb.func_70527_a(remaining);
            remaining -= split;
            double angle = rand.nextDouble() * Math.PI * 2.0D;
            double dist = rand.nextDouble() * 4.0D;
            // Orbs land within 4 blocks of x=0, z=0, on the column height found from y 64, not at
            // the dragon's death spot.
            double x = Math.cos(angle) * dist;
            double z = Math.sin(angle) * dist;
            int y = world.func_175645_m(new BlockPos(x, 64.0, z)).func_177956_o();
            world.func_72838_d(new EntityXPOrb(world, x + 0.5, y + 1, z + 0.5, split));
        }
    }

    private void cullExcessMobs(World world) {
        List<EntityLiving> alive = new ArrayList<>();
        // Also prunes the tracking set: missing, dead, non-EntityLiving and Enderman entries are
        // dropped. Each lookup scans the whole loaded entity list.
        Iterator<UUID> it = modSpawnedMobs.iterator();
        while (it.hasNext()) {
            UUID uuid = it.next();
            Entity found = null;
            for (Entity e : world.field_72996_f) {
                if (e.func_110124_au().equals(uuid)) { found = e; break; }
            }
            if (found == null || found.field_70128_L || !(found instanceof EntityLiving) || found instanceof EntityEnderman) {
                it.remove();
                continue;
            }
            alive.add((EntityLiving) found);
        }

        // Example: 14 alive with maxModSpawnedMobs 10 gives 4 removals, picked at random after the
        // shuffle.
        int over = alive.size() - ModConfig.maxModSpawnedMobs;
        if (over <= 0) return;

        Collections.shuffle(alive, rand);
        for (int i = 0; i < over && i < alive.size(); i++) {
            EntityLiving m = alive.get(i);
            modSpawnedMobs.remove(m.func_110124_au());
            m.func_70106_y();
        }
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().field_70170_p.field_72995_K) return;
        EntityLivingBase target = event.getEntityLiving();
        DamageSource source = event.getSource();

        // Dragon attacking something
        if (source.func_76346_g() instanceof EntityDragon) {
            EntityDragon dragon = (EntityDragon) source.func_76346_g();
            double mult = lockedDamageMultiplier.getOrDefault(
                    dragon.func_110124_au(), ModConfig.dragonDamageMultiplier);
            event.setAmount(event.getAmount() * (float) mult);

            if (target instanceof EntityPlayer) {
                EntityPlayer player = (EntityPlayer) target;
                // The welcome goes out on the first dragon hit a player takes, once per player for
                // the server run.
                if (ModConfig.enableChatMessages && !welcomedPlayers.contains(player.func_110124_au())) {
                    welcomedPlayers.add(player.func_110124_au());
                    player.func_145747_a(new TextComponentTranslation("definitive_end.welcome"));
                }
            }
            if (ModConfig.enableArmorDestruction && target instanceof EntityPlayer) {
                damagePlayerArmor((EntityPlayer) target);
            }
            return;
        }

        if (target instanceof EntityDragon) {
            EntityDragon dragon = (EntityDragon) target;
            // Cancels whenever the source's func_94541_c flag is true, before any immunity check.
            if (ModConfig.immuneToBedExplosions && source.func_94541_c()) { event.setCanceled(true); return; }
            // With immunity on, only player-caused damage can pass: either the main-hand item's
            // registry name is in the allowed set, or the damage is a projectile and a bow or
            // crossbow is listed.
            if (ModConfig.enableImmunity) {
                Entity trueSource = source.func_76346_g();
                boolean allowed = false;
                if (trueSource instanceof EntityPlayer) {
                    EntityPlayer player = (EntityPlayer) trueSource;
                    ItemStack held = player.func_184614_ca();
                    if (!held.func_190926_b()) {
                        ResourceLocation regName =
                                held.func_77973_b().getRegistryName();
                        if (regName != null && ModConfig.getAllowedItemsSet().contains(regName.toString())) {
                            allowed = true;
                        }
                    }
                    // The projectile case does not look at the held item, so any projectile from a
                    // player passes once either entry is listed.
                    if (!allowed && source.func_76352_a() && (
                            ModConfig.getAllowedItemsSet().contains("minecraft:bow")
                            || ModConfig.getAllowedItemsSet().contains("minecraft:crossbow"))) {
                        allowed = true;
                    }
                }
                if (!allowed) { event.setCanceled(true); return; }
            }
            UUID id = dragon.func_110124_au();
            float healthPercent = dragon.func_110143_aJ() / dragon.func_110138_aP();
            boolean resistOff = softNerfActive.contains(id) && ModConfig.softNerfRemoveResistance;
            // At or below 25 percent health, damage is cut by resistanceBonus unless the soft nerf
            // turned resistance off. Example: bonus 0.4 turns 10 into 6; the result never drops
            // below 0.1.
            if (healthPercent <= 0.25f && ModConfig.resistanceBonus > 0 && !resistOff) {
                float reduced = event.getAmount() * (1.0f - ModConfig.resistanceBonus);
                event.setAmount(Math.max(0.1f, reduced));
            }
        }
    }

    @SubscribeEvent
    public void onDragonHeal(LivingHealEvent event) {
        if (event.getEntity().field_70170_p.field_72995_K) return;
        if (!(event.getEntity() instanceof EntityDragon)) return;
        EntityDragon dragon = (EntityDragon) event.getEntity();
        Set<Integer> phases = triggeredPhases.get(dragon.func_110124_au());
        // Healing is capped only after the 25 percent phase has fired. Example: max 400, cap
        // percent 0.5 gives cap 200; at 190 health a heal of 20 is trimmed to 10, and at 200 or
        // more it is cancelled.
        if (phases != null && phases.contains(25)) {
            float max = dragon.func_110138_aP();
            float cap = max * ModConfig.crystalHealCapPercent;
            float current = dragon.func_110143_aJ();
            if (current >= cap) { event.setCanceled(true); return; }
            float allowed = cap - current;
            if (event.getAmount() > allowed) event.setAmount(Math.max(0.0f, allowed));
        }
    }

    private void damagePlayerArmor(EntityPlayer player) {
        EntityEquipmentSlot[] slots = {
            EntityEquipmentSlot.HEAD, EntityEquipmentSlot.CHEST,
            EntityEquipmentSlot.LEGS, EntityEquipmentSlot.FEET
        };
        Set<String> immune = ModConfig.getImmuneArmorSet();

        for (EntityEquipmentSlot slot : slots) {
            ItemStack stack = player.func_184582_a(slot);
            // Empty and unbreakable stacks are skipped, as are items whose registry name is listed
            // as immune.
            if (stack.func_190926_b() || !stack.func_77984_f()) continue;
            ResourceLocation reg = stack.func_77973_b().getRegistryName();
            if (reg != null && immune.contains(reg.toString())) continue;
            // The configured damage is truncated to int, so 2.7 applies 2 per hit.
            stack.func_77972_a((int) ModConfig.armorDamagePerHit, player);
        }
    }

    @SubscribeEvent
    public void onDragonUpdate(LivingEvent.LivingUpdateEvent event) {
        if (event.getEntity().field_70170_p.field_72995_K) return;
        if (!(event.getEntity() instanceof EntityDragon)) return;
        EntityDragon dragon = (EntityDragon) event.getEntity();
        UUID id = dragon.func_110124_au();
        World world = dragon.field_70170_p;

        // A dead dragon still in the world only throws periodic portal lightning, which damages
        // players but spawns no mobs; the return skips every phase action.
        if (deathLightningDragons.contains(id)) {
            if (ModConfig.enableDeathLightning) {
                int last = lastDeathLightningTick.getOrDefault(id, 0);
                if (dragon.field_70173_aa - last >= ModConfig.deathLightningInterval) {
                    strikePortalLightning(world, randomPortalPos(world), true, false, 0, false);
                    lastDeathLightningTick.put(id, dragon.field_70173_aa);
                }
            }
            return;
        }
        // No phase logic once the dragon is marked dying, has no health left, or its
        // field_70995_bG counter is positive.
        if (dyingDragons.contains(id) || dragon.func_110143_aJ() <= 0 || dragon.field_70995_bG > 0) return;

        Set<Integer> phases = triggeredPhases.computeIfAbsent(id, k -> new HashSet<>());
        float healthPercent = dragon.func_110143_aJ() / dragon.func_110138_aP();
        boolean phase25Active = phases.contains(25);

        if (phase25Active && ModConfig.enableSoftNerf && !softNerfActive.contains(id)) {
            // If the start tick is missing, the current tick stands in, so the timer counts as
            // zero and the nerf waits.
            int start = phase25StartTick.getOrDefault(id, dragon.field_70173_aa);
            // Minutes to ticks at 20 per second: 5 minutes gives 6000 ticks.
            int limit = ModConfig.softNerfMinutes * 60 * 20;
            if (dragon.field_70173_aa - start >= limit) {
                softNerfActive.add(id);
                broadcast(world, "definitive_end.dragon.soft_nerf");
            }
        }
        boolean nerfed = softNerfActive.contains(id);

        List<PendingPhaseStrike> pending = pendingStrikes.get(id);
        if (pending != null && !pending.isEmpty()) {
            Iterator<PendingPhaseStrike> it = pending.iterator();
            while (it.hasNext()) {
                PendingPhaseStrike ps = it.next();
                // Due strikes fire and are removed through the iterator; later ones wait for a
                // later update.
                if (dragon.field_70173_aa >= ps.executeAtTick) {
                    for (int i = 0; i < ps.lightningCount; i++) {
                        strikePortalLightning(world, randomPortalPos(world), true, true, ps.phase, true);
                    }
                    it.remove();
                }
            }
        }

        // The checks run in order, so a dragon that drops from full to 20 percent in one hit fires
        // all three phases in the same tick.
        if (healthPercent <= 0.75f && !phases.contains(75)) {
            phases.add(75);
            broadcast(world, "definitive_end.dragon.phase75");
            triggerPhaseEvent(dragon, ModConfig.phase75LightningCount, 75);
        }
        if (healthPercent <= 0.50f && !phases.contains(50)) {
            phases.add(50);
            broadcast(world, "definitive_end.dragon.phase50");
            triggerPhaseEvent(dragon, ModConfig.phase50LightningCount, 50);
        }
        if (healthPercent <= 0.25f && !phases.contains(25)) {
            phases.add(25);
            // Set in this same tick so the lightning interval, heal cap and crystal restore below
            // already act on phase 25.
            phase25Active = true;
            phase25StartTick.put(id, dragon.field_70173_aa);
            broadcast(world, "definitive_end.dragon.phase25");
            triggerPhaseEvent(dragon, ModConfig.phase25LightningCount, 25);
            // Stamping the restore tick here delays the first restore by a full
            // crystalRestoreInterval after the phase begins.
            lastCrystalRestoreTick.put(id, dragon.field_70173_aa);
        }

        if (ModConfig.enableRandomLightning) {
            int interval = phase25Active ? ModConfig.lightningIntervalPhase25
                    : ModConfig.lightningIntervalNormal;
            int lastTick = lastLightningTick.getOrDefault(id, 0);
            if (dragon.field_70173_aa - lastTick >= interval) {
                int phase = currentPhase(phases);
                // Soft nerf can keep lightning from spawning mobs; the strike itself still happens.
                double chance = phase == 25 ? ModConfig.lightningMobSpawnChancePhase25
                        : ModConfig.lightningMobSpawnChanceNormal;
                boolean stopMobs = nerfed && ModConfig.softNerfStopLightningMobs;
                // The mob roll uses the current phase's chance, and is skipped entirely when the
                // soft nerf stops lightning mobs.
                boolean spawn = !stopMobs && rand.nextDouble() < chance;
                strikePortalLightning(world, randomPortalPos(world), true, spawn, phase, false);
                lastLightningTick.put(id, dragon.field_70173_aa);
            }
        }

        boolean stopKb = nerfed && ModConfig.softNerfStopKnockbackWave;
        // Periodic knockback runs only while health is above 0 and at or below 25 percent, every
        // knockbackIntervalTicks.
        if (healthPercent <= 0.25f && healthPercent > 0 && ModConfig.enableKnockbackWave && !stopKb) {
            int lastTick = lastKnockbackTick.getOrDefault(id, 0);
            if (dragon.field_70173_aa - lastTick >= ModConfig.knockbackIntervalTicks) {
                applyKnockbackWave(dragon, false);
                lastKnockbackTick.put(id, dragon.field_70173_aa);
            }
        }

        if (phase25Active) {
            float cap = dragon.func_110138_aP() * ModConfig.crystalHealCapPercent;
            // Enforces the heal cap each tick, since healing that does not pass through the heal
            // event would otherwise get past it.
            if (dragon.func_110143_aJ() > cap) dragon.func_70606_j(cap);
        }

        boolean stopRestore = nerfed && ModConfig.softNerfStopCrystalRestore;
        if (phase25Active && ModConfig.enableCrystalRestore && !stopRestore) {
            int lastTick = lastCrystalRestoreTick.getOrDefault(id, 0);
            if (dragon.field_70173_aa - lastTick >= ModConfig.crystalRestoreInterval) {
                tryRestoreCrystal(world);
                lastCrystalRestoreTick.put(id, dragon.field_70173_aa);
            }
        }
    }

    /**
     * Returns the lowest threshold reached so far, or 0 before 75 percent.
     */
    private int currentPhase(Set<Integer> phases) {
        if (phases.contains(25)) return 25;
        if (phases.contains(50)) return 50;
        if (phases.contains(75)) return 75;
        return 0;
    }

    private void triggerPhaseEvent(EntityDragon dragon, int lightningCount, int phase) {
        // The wave hits at once, but the strikes wait phaseDelayTicks. They are queued under the
        // dragon's UUID and fired by the update handler.
        applyKnockbackWave(dragon, true);
        int executeAt = dragon.field_70173_aa + ModConfig.phaseDelayTicks;
        pendingStrikes.computeIfAbsent(dragon.func_110124_au(), k -> new ArrayList<>())
                .add(new PendingPhaseStrike(executeAt, lightningCount, phase));
    }

    private BlockPos randomPortalPos(World world) {
        double angle = rand.nextDouble() * Math.PI * 2.0;
        // Picks a random point within lightningPortalRadius of x=0, z=0 and puts it on that
        // column's height found from y 64.
        double dist = rand.nextDouble() * ModConfig.lightningPortalRadius;
        int x = (int) Math.floor(Math.cos(angle) * dist);
        int z = (int) Math.floor(Math.sin(angle) * dist);
        int y = world.func_175645_m(new BlockPos(x, 64, z)).func_177956_o();
        return new BlockPos(x, y, z);
    }

    // Returns the configured mob list for the current phase, honoring the
    // per-phase independent toggles. Phase 0 = initial (pre-75% / first phase).
    private String[] resolveMobList(int phase, boolean phaseOpener) {
        // Independent lists only apply to regular strikes (not the forced strikes
        // that open each phase) when the toggle is on.
        if (!phaseOpener) {
            // For regular strikes, phases 0, 50 and 75 all take the independent initial list when
            // its toggle is on, not only phase 0.
            if (phase == 25 && ModConfig.useIndependentPhase25LightningMobs) {
                return ModConfig.independentPhase25LightningMobs;
            }
            if (phase != 25 && ModConfig.useIndependentInitialLightningMobs) {
                return ModConfig.independentInitialLightningMobs;
            }
        }
        switch (phase) {
            case 25: return ModConfig.mobsPhase25;
            case 50: return ModConfig.mobsPhase50;
            case 75: return ModConfig.mobsPhase75;
            default: return ModConfig.mobsInitial;
        }
    }

    // Core strike function used by both random lightning and scheduled phase strikes.
    // phaseOpener=true means this is one of the forced strikes that opens a phase
    // transition (uses the regular per-phase list, not the independent lists).
    private void strikePortalLightning(World world, BlockPos pos,
                                       boolean dealDamage, boolean spawnMobs, int phase,
                                       boolean phaseOpener) {
        EntityLightningBolt bolt = new EntityLightningBolt(world,
                pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D, true);
        world.func_72942_c(bolt);

        if (dealDamage && ModConfig.lightningDamage > 0) {
            AxisAlignedBB aabb = new AxisAlignedBB(pos).func_186662_g(3.5);
            for (EntityPlayer p : world.func_72872_a(EntityPlayer.class, aabb)) {
                p.func_70097_a(DamageSource.field_180137_b, ModConfig.lightningDamage);
            }
        }

        // A null or empty list ends the call after the strike and damage, so no mobs appear.
        if (spawnMobs) {
            String[] list = resolveMobList(phase, phaseOpener);
            if (list == null || list.length == 0) return;
            // Phase openers and strikes in the 75% phase use phaseMobsPerLightning;
            // other regular strikes use the normal lightning spawn count.
            int count;
            // Example: a regular strike in phase 50 uses lightningMobSpawnCount, while an opening
            // strike for 50 uses phaseMobsPerLightning.
            if (phaseOpener) {
                count = ModConfig.phaseMobsPerLightning;
            } else if (phase >= 75) {
                count = ModConfig.phaseMobsPerLightning;
            } else {
                count = ModConfig.lightningMobSpawnCount;
            }
            spawnMobsAt(world, pos, count, list, phase);
        }
    }

    private void spawnMobsAt(World world, BlockPos center, int count,
                             String[] pool, int phase) {
        List<String> clean = new ArrayList<>();
        // Blank and null ids are dropped and the rest trimmed; if none remain, nothing spawns.
        for (String s : pool) if (s != null && !s.trim().isEmpty()) clean.add(s.trim());
        if (clean.isEmpty()) return;
        for (int i = 0; i < count; i++) {
            // The cap is checked before every spawn, so one strike can stop partway once the
            // tracked count reaches maxModSpawnedMobs.
            if (getAliveModMobCount(world) >= ModConfig.maxModSpawnedMobs) break;
            String mobId = clean.get(rand.nextInt(clean.size()));
            spawnHostileAt(world, center, mobId, phase);
        }
    }

    private void spawnHostileAt(World world, BlockPos near, String mobId, int phase) {
        try {
            // Checked again here since this method also recounts and prunes the tracked set.
            if (getAliveModMobCount(world) >= ModConfig.maxModSpawnedMobs) return;
            ResourceLocation rl = new ResourceLocation(mobId);
            EntityEntry entry = ForgeRegistries.ENTITIES.getValue(rl);
            // Unknown ids and entities that are not EntityLiving are skipped without error.
            if (entry == null) return;
            Entity entity = entry.newInstance(world);
            if (!(entity instanceof EntityLiving)) return;
            EntityLiving mob = (EntityLiving) entity;

            double angle = rand.nextDouble() * Math.PI * 2.0;
            // The spawn ring lies between spawnDistanceMin and spawnDistanceMax from the strike
            // center; with 2 and 6, a roll of 0.5 gives 4 blocks.
            double dist = ModConfig.spawnDistanceMin
                    + rand.nextDouble() * (ModConfig.spawnDistanceMax - ModConfig.spawnDistanceMin);
            double x = near.func_177958_n() + 0.5 + Math.cos(angle) * dist;
            double z = near.func_177952_p() + 0.5 + Math.sin(angle) * dist;
            double y = world.func_175645_m(new BlockPos(x, near.func_177956_o(), z)).func_177956_o();
            mob.func_70107_b(x, y, z);
            // Called before follow range and upgrades are set, so the mob's own spawn setup does
            // not override the values applied next.
            mob.func_180482_a(world.func_175649_E(new BlockPos(mob)), null);

            IAttributeInstance follow =
                    mob.func_110148_a(SharedMonsterAttributes.field_111265_b);
            if (follow != null) follow.func_111128_a(ModConfig.mobFollowRange);

            applyUpgrades(mob, phase);
            if (mob instanceof EntityMob) {
                EntityPlayer nearest =
                        world.func_72890_a(mob, ModConfig.mobFollowRange);
                if (nearest != null) {
                    ((EntityMob) mob).func_70624_b(nearest);
                }
            }
            world.func_72838_d(mob);
            // Tracked only after the entity is added; any exception skips the spawn, and is logged
            // only in debug mode.
            modSpawnedMobs.add(mob.func_110124_au());
        } catch (Exception e) {
            if (ModConfig.debugMode) {
                DefinitiveEnd.logger.error("Spawn failed " + mobId + ": " + e.getMessage());
            }
        }
    }

    private boolean upgradesEnabledForPhase(int phase) {
        if (phase == 25) return ModConfig.upgradesPhase25;
        if (phase == 50) return ModConfig.upgradesPhase50;
        if (phase == 75) return ModConfig.upgradesPhase75;
        // Phase 0 and any other value use the before-75 toggle.
        return ModConfig.upgradesBeforePhase75;
    }

    private void applyUpgrades(EntityLiving mob, int phase) {
        if (!upgradesEnabledForPhase(phase)) return;
        // Creepers never get gear; they are only charged, when charging is enabled.
        if (mob instanceof EntityCreeper) {
            if (ModConfig.chargeCreepers) makeCreeperCharged((EntityCreeper) mob);
            return;
        }
        if (!ModConfig.equipArmorAndWeapons) return;
        // Pig zombies are left out; zombies, wither skeletons and skeletons all get the same
        // random gear.
        if (mob instanceof EntityZombie
                && !(mob instanceof EntityPigZombie)) {
            equipRandomly(mob);
        } else if (mob instanceof EntityWitherSkeleton) {
            equipRandomly(mob);
        } else if (mob instanceof EntitySkeleton) {
            equipRandomly(mob);
        }
    }

    private void tryRestoreCrystal(World world) {
        // Order of gates: chance roll, at least one known position, living crystal count below
        // maxRestoredCrystals.
        if (rand.nextDouble() >= ModConfig.crystalRestoreChance) return;
        if (knownCrystalPositions.isEmpty()) return;
        if (countLivingCrystals(world) >= ModConfig.maxRestoredCrystals) return;

        List<BlockPos> missing = new ArrayList<>();
        for (BlockPos pos : knownCrystalPositions) {
            boolean has = false;
            for (Entity e : world.field_72996_f) {
                // A known spot counts as missing when no living crystal stands on exactly that
                // block position.
                if (e instanceof EntityEnderCrystal && !e.field_70128_L && e.func_180425_c().equals(pos)) {
                    has = true; break;
                }
            }
            if (!has) missing.add(pos);
        }
        if (missing.isEmpty()) return;

        BlockPos restorePos = missing.get(rand.nextInt(missing.size()));
        EntityEnderCrystal crystal = new EntityEnderCrystal(world,
                restorePos.func_177958_n() + 0.5, restorePos.func_177956_o(), restorePos.func_177952_p() + 0.5);
        crystal.func_184517_a(true);
        world.func_72838_d(crystal);

        // The message is chosen by the living crystal count after the new crystal is added: 1 or
        // fewer, exactly 2, or 3 and more.
        int total = countLivingCrystals(world);
        if (total <= 1) broadcast(world, "definitive_end.crystal.restored.1");
        else if (total == 2) broadcast(world, "definitive_end.crystal.restored.2");
        else broadcast(world, "definitive_end.crystal.restored.3");
    }

    private int countLivingCrystals(World world) {
        int n = 0;
        for (Entity e : world.field_72996_f) {
            if (e instanceof EntityEnderCrystal && !e.field_70128_L) n++;
        }
        return n;
    }

    private void applyKnockbackWave(EntityDragon dragon, boolean playersOnly) {
        // No wave from a dying or dead dragon, so opening waves cannot fire after death.
        if (dragon.func_110143_aJ() <= 0 || dragon.field_70995_bG > 0
                || dyingDragons.contains(dragon.func_110124_au())) return;
        World world = dragon.field_70170_p;
        double radius = 48.0D;
        // Entities are gathered within 48 blocks of the dragon's box, and strength falls off
        // linearly to zero at 48 blocks horizontal distance.
        AxisAlignedBB aabb = dragon.func_174813_aQ().func_186662_g(radius);
        List<Entity> entities = world.func_72839_b(dragon, aabb);

        float strengthBase = playersOnly ? ModConfig.phaseKnockbackStrength
                : ModConfig.knockbackStrength;
        for (Entity ent : entities) {
            // Phase waves push only players; periodic waves push all living entities.
            if (playersOnly ? !(ent instanceof EntityPlayer)
                    : !(ent instanceof EntityPlayer) && !(ent instanceof EntityLiving)) continue;
            double dx = ent.field_70165_t - dragon.field_70165_t;
            double dz = ent.field_70161_v - dragon.field_70161_v;
            double dist = Math.sqrt(dx * dx + dz * dz);
            if (dist < 0.1D) dist = 0.1D;
            // Example: base 2 at 24 blocks gives 2 × 0.5 = 1.0 outward, and 0.45 + 0.18 = 0.63
            // upward.
            double strength = strengthBase * (1.0D - (dist / radius));
            if (strength <= 0) continue;
            double nx = dx / dist, nz = dz / dist;
            ent.field_70159_w += nx * strength;
            ent.field_70181_x += 0.45D + (strength * 0.18D);
            ent.field_70179_y += nz * strength;
            ent.field_70133_I = true;
            if (ent instanceof EntityPlayerMP) {
                ((EntityPlayerMP) ent).field_71135_a.func_147359_a(new SPacketEntityVelocity(ent));
            }
        }
    }

    private void broadcast(World world, String langKey) {
        // Does nothing when chat messages are off; otherwise it sends to every player in the given
        // world only.
        if (!ModConfig.enableChatMessages) return;
        TextComponentTranslation msg = new TextComponentTranslation(langKey);
        for (EntityPlayer p : world.field_73010_i) p.func_145747_a(msg);
    }

    @SubscribeEvent
    public void onDragonXp(LivingExperienceDropEvent event) {
        if (event.getEntity().field_70170_p.field_72995_K) return;
        if (!(event.getEntity() instanceof EntityDragon)) return;
        UUID id = event.getEntity().func_110124_au();
        // Cancels the normal drop for a first kill, since the tick cleanup spawns scaled orbs once
        // the dragon is gone.
        if (pendingFirstKillXp.containsKey(id)) {
            event.setCanceled(true);
            event.setDroppedExperience(0);
        }
    }

    @SubscribeEvent
    public void onDragonDeath(LivingDeathEvent event) {
        if (event.getEntity().field_70170_p.field_72995_K) return;
        if (!(event.getEntity() instanceof EntityDragon)) return;
        EntityDragon dragon = (EntityDragon) event.getEntity();
        UUID id = dragon.func_110124_au();
        World world = dragon.field_70170_p;

        dyingDragons.add(id);

        ModWorldData data = ModWorldData.get(world);
        // The saved defeat flag is read before it is set, so only the first death in this world
        // counts as first.
        boolean firstDefeat = !data.isDragonEverDefeated();
        data.setDragonEverDefeated(true);
        pendingDefeatMessage.put(id, firstDefeat);

        if (firstDefeat) {
            // Example: dragonXpTotal 12000, 3 locked players and 0.25 per extra player give 12000
            // × 1.5 = 18000.
            int players = lockedPlayerCount.getOrDefault(id, Math.max(1, world.field_73010_i.size()));
            int xp = (int) Math.round(ModConfig.dragonXpTotal * (1.0 + (players - 1) * ModConfig.dragonXpPerExtraPlayer));
            pendingFirstKillXp.put(id, true);
            pendingXpAmount.put(id, xp);
        }

        if (ModConfig.enableDeathLightning) {
            deathLightningDragons.add(id);
            lastDeathLightningTick.put(id, dragon.field_70173_aa);
        }

        // Clears fight state now; lockedPlayerCount and the pending maps stay until the tick
        // cleanup sees the dragon gone.
        boostedDragons.remove(id);
        triggeredPhases.remove(id);
        lastKnockbackTick.remove(id);
        lastLightningTick.remove(id);
        lastCrystalRestoreTick.remove(id);
        lockedDamageMultiplier.remove(id);
        pendingStrikes.remove(id);

        // Despawn all mod-spawned mobs on dragon death (but not endermen).
        List<Entity> toRemove = new ArrayList<>();
        // Collected first and removed after the loop, so the world's entity list is not changed
        // while it is being iterated.
        for (Entity e : world.field_72996_f) {
            if (e instanceof EntityLiving && modSpawnedMobs.contains(e.func_110124_au())
                    && !(e instanceof EntityEnderman)) {
                toRemove.add(e);
            }
        }
        for (Entity e : toRemove) {
            e.func_70106_y();
            modSpawnedMobs.remove(e.func_110124_au());
        }
    }

    /**
     * Counts tracked mobs still loaded, alive and EntityLiving, pruning the rest. Endermen count
     * here, though the cull skips them.
     */
    private int getAliveModMobCount(World world) {
        int count = 0;
        Iterator<UUID> it = modSpawnedMobs.iterator();
        while (it.hasNext()) {
            UUID uuid = it.next();
            Entity e = null;
            for (Entity ent : world.field_72996_f) {
                if (ent.func_110124_au().equals(uuid)) { e = ent; break; }
            }
            if (e == null || e.field_70128_L || !(e instanceof EntityLiving)) {
                it.remove();
                continue;
            }
            count++;
        }
        return count;
    }

    private void makeCreeperCharged(EntityCreeper creeper) {
        try {
            Field field;
            try {
                // Looks up the static field under two names and sets its flag on the creeper's
                // data; the bolt is only a fallback if reflection fails.
                field = EntityCreeper.class.getDeclaredField("POWERED");
            } catch (NoSuchFieldException e) {
                field = EntityCreeper.class
                        .getDeclaredField("field_184714_b");
            }
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            DataParameter<Boolean> param =
                    (DataParameter<Boolean>) field.get(null);
            creeper.func_184212_Q().func_187227_b(param, Boolean.TRUE);
        } catch (Exception e) {
            // Fall back to charging the creeper with a real lightning strike.
            try {
                EntityLightningBolt bolt = new EntityLightningBolt(creeper.field_70170_p,
                        creeper.field_70165_t, creeper.field_70163_u, creeper.field_70161_v, true);
                // If even this throws, the creeper is left uncharged.
                creeper.func_70077_a(bolt);
            } catch (Exception ignored) {}
        }
    }

    private void equipRandomly(EntityLiving mob) {
        Item[] helmets = {
            Items.field_151024_Q,
            Items.field_151028_Y,
            Items.field_151169_ag,
            Items.field_151161_ac,
            Items.field_151020_U,
        };
        Item[] chestplates = {
            Items.field_151027_R,
            Items.field_151030_Z,
            Items.field_151171_ah,
            Items.field_151163_ad,
            Items.field_151023_V,
        };
        Item[] leggings = {
            Items.field_151026_S,
            Items.field_151165_aa,
            Items.field_151149_ai,
            Items.field_151173_ae,
            Items.field_151022_W,
        };
        Item[] boots = {
            Items.field_151021_T,
            Items.field_151167_ab,
            Items.field_151151_aj,
            Items.field_151175_af,
            Items.field_151029_X,
        };
        Item[] weapons = {
            Items.field_151040_l,
            Items.field_151048_u,
            Items.field_151036_c,
            Items.field_151056_x,
            Items.field_151031_f,
            Items.field_151052_q,
        };
        // Each armor slot fills with 75 percent chance from five choices, and the main hand with
        // 90 percent from six.
        if (rand.nextFloat() < 0.75f) {
            ItemStack s = new ItemStack(helmets[rand.nextInt(helmets.length)]);
            maybeEnchant(s); mob.func_184201_a(EntityEquipmentSlot.HEAD, s);
        }
        if (rand.nextFloat() < 0.75f) {
            ItemStack s = new ItemStack(chestplates[rand.nextInt(chestplates.length)]);
            maybeEnchant(s); mob.func_184201_a(EntityEquipmentSlot.CHEST, s);
        }
        if (rand.nextFloat() < 0.75f) {
            ItemStack s = new ItemStack(leggings[rand.nextInt(leggings.length)]);
            maybeEnchant(s); mob.func_184201_a(EntityEquipmentSlot.LEGS, s);
        }
        if (rand.nextFloat() < 0.75f) {
            ItemStack s = new ItemStack(boots[rand.nextInt(boots.length)]);
            maybeEnchant(s); mob.func_184201_a(EntityEquipmentSlot.FEET, s);
        }
        if (rand.nextFloat() < 0.90f) {
            ItemStack s = new ItemStack(weapons[rand.nextInt(weapons.length)]);
            maybeEnchant(s); mob.func_184201_a(EntityEquipmentSlot.MAINHAND, s);
        }
        // Drop chances are set for all five slots, even ones left empty.
        mob.func_184642_a(EntityEquipmentSlot.HEAD, 0.05f);
        mob.func_184642_a(EntityEquipmentSlot.CHEST, 0.05f);
        mob.func_184642_a(EntityEquipmentSlot.LEGS, 0.05f);
        mob.func_184642_a(EntityEquipmentSlot.FEET, 0.05f);
        mob.func_184642_a(EntityEquipmentSlot.MAINHAND, 0.08f);
    }

    private void maybeEnchant(ItemStack stack) {
        // 55 percent chance of enchanting at a level from 5 to 24, since nextInt(20) gives 0 to
        // 19.
        if (rand.nextFloat() < 0.55f)
            EnchantmentHelper.func_77504_a(rand, stack, 5 + rand.nextInt(20), true);
    }
}
