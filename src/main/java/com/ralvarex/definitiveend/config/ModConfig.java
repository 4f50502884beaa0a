/*
 * Holds the settings for an Ender Dragon fight as public static fields, each starting at a default
 * that matches the default passed to the Forge Configuration getter for the same option. init
 * binds a Configuration to a file and calls load, which reads every option category by category
 * and overwrites the matching field. An exception during reading is printed and stops the
 * remaining reads, and the file is written back only when the Configuration reports changes. load
 * depends on init having run first, because it uses the shared config instance. Two helpers turn
 * the string-array lists into sets for membership tests.
 */
package com.ralvarex.definitiveend.config;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraftforge.common.config.Configuration;

public class ModConfig {
    /**
     * Shared Configuration created by init and reused by every later load call; it stays null
     * until init runs, so load cannot be called first.
     */
    private static Configuration config;

    /**
     * These initializers only hold until load runs, after which each field takes the value read
     * from the file. Their values repeat the defaults given to the getters in load, so a default
     * changed in one place but not the other makes behaviour before and after loading differ.
     */
    public static double dragonHealthMultiplier = 5;
    public static double dragonDamageMultiplier = 2;
    /**
     * Stored as float because it is read with getFloat; the double fields around it receive the
     * same float result widened to double.
     */
    public static float dragonBaseHealth = 200.0F;
    public static double damagePerExtraPlayer = 0.5;
    public static float healthPerExtraPlayer = 200.0F;

    public static boolean enableRandomLightning = true;
    public static int lightningIntervalNormal = 300;
    public static int lightningIntervalPhase25 = 100;
    public static float lightningDamage = 24.0F;
    public static double lightningMobSpawnChanceNormal = 0.3D;
    public static double lightningMobSpawnChancePhase25 = 0.25D;
    public static int lightningMobSpawnCount = 5;
    public static int lightningPortalRadius = 20;
    public static boolean useIndependentInitialLightningMobs = false;
    /**
     * Each string array is replaced by a new array from getStringList on every load, so references
     * taken before a reload keep the old contents.
     */
    public static String[] independentInitialLightningMobs = new String[]{
            "minecraft:zombie", "minecraft:skeleton", "minecraft:creeper", "minecraft:spider"
    };
    public static boolean useIndependentPhase25LightningMobs = false;
    public static String[] independentPhase25LightningMobs = new String[]{
            "minecraft:zombie", "minecraft:skeleton", "minecraft:creeper", "minecraft:spider"
    };

    /**
     * Lists of mob IDs kept as plain strings; nothing in this class checks that an ID names a real
     * entity.
     */
    public static String[] mobsInitial = new String[]{
            "minecraft:zombie", "minecraft:creeper", "minecraft:skeleton", "minecraft:spider"
    };
    public static String[] mobsPhase75 = new String[]{
            "minecraft:zombie", "minecraft:skeleton", "minecraft:creeper",
            "minecraft:cave_spider", "minecraft:wither_skeleton", "minecraft:slime"
    };
    public static String[] mobsPhase50 = new String[]{
            "minecraft:zombie", "minecraft:skeleton", "minecraft:creeper",
            "minecraft:cave_spider", "minecraft:wither_skeleton", "minecraft:slime", "minecraft:blaze"
    };
    public static String[] mobsPhase25 = new String[]{
            "minecraft:zombie", "minecraft:skeleton", "minecraft:creeper",
            "minecraft:cave_spider", "minecraft:wither_skeleton", "minecraft:slime",
            "minecraft:blaze", "minecraft:ghast"
    };
    public static boolean upgradesBeforePhase75 = false;
    public static boolean upgradesPhase75 = false;
    public static boolean upgradesPhase50 = false;
    public static boolean upgradesPhase25 = true;
    public static boolean equipArmorAndWeapons = true;
    public static boolean chargeCreepers = true;

    /**
     * Tick counts from here on are plain ints with their allowed ranges set by the getInt calls in
     * load.
     */
    public static int phaseDelayTicks = 40;
    public static int phase75LightningCount = 3;
    public static int phase50LightningCount = 5;
    public static int phase25LightningCount = 8;
    public static float phaseKnockbackStrength = 4.0F;
    public static int phaseMobsPerLightning = 5;

    public static boolean enableSoftNerf = true;
    /**
     * Bounded to 1..120 in load, so after loading this is never zero or negative.
     */
    public static int softNerfMinutes = 15;
    public static boolean softNerfStopLightningMobs = true;
    public static boolean softNerfRemoveResistance = false;
    public static boolean softNerfStopCrystalRestore = true;
    public static boolean softNerfStopKnockbackWave = true;

    /**
     * Lower bound in load is 5, so a file value of 0 does not disable the cap.
     */
    public static int maxModSpawnedMobs = 40;
    public static int mobCullIntervalTicks = 5;

    public static boolean enableKnockbackWave = true;
    public static float knockbackStrength = 3.5F;
    public static int knockbackIntervalTicks = 200;
    public static float resistanceBonus = 0.3F;

    public static boolean enableCrystalRestore = true;
    public static int crystalRestoreInterval = 200;
    public static double crystalRestoreChance = 0.1D;
    public static int maxRestoredCrystals = 3;
    public static float crystalHealCapPercent = 0.4F;

    public static boolean enableCrystalDestroyLightning = true;
    public static int crystalDestroyLightningCount = 2;
    public static double crystalDestroyLightningChance = 0.3D;
    public static boolean crystalDestroyLightningKnockback = true;
    public static float crystalDestroyLightningKnockbackStrength = 2.5F;

    public static double spawnDistanceMin = 2.0D;
    public static double spawnDistanceMax = 6.0D;
    public static double mobFollowRange = 64.0D;

    public static boolean enableImmunity = false;
    /**
     * Defaults both here and in load; getAllowedItemsSet converts the current array into a set on
     * each call.
     */
    public static String[] allowedDamageItems = new String[]{"minecraft:diamond_sword", "minecraft:bow"};

    public static boolean enableArmorDestruction = false;
    public static float armorDamagePerHit = 8.0F;
    /**
     * Starts as an empty array, so getImmuneArmorSet returns an empty set unless the file lists
     * items.
     */
    public static String[] immuneArmorItems = new String[0];

    public static boolean immuneToBedExplosions = true;
    public static boolean enableDeathLightning = true;
    public static int deathLightningInterval = 5;

    public static int dragonXpTotal = 60000;
    public static double dragonXpPerExtraPlayer = 0.25D;

    public static boolean enableCustomMusic = true;
    /**
     * Read with getString, which has no range, so any text in the file is accepted as the sound
     * ID.
     */
    public static String customMusicSound = "definitive_end:battle_theme";
    public static boolean stopMusicOnDragonDeath = true;

    public static boolean enableChatMessages = true;
    public static boolean debugMode = false;

    /**
     * Each call builds a new Configuration for the given file and replaces the shared one before
     * reading it.
     */
    public static void init(File configFile) {
        config = new Configuration(configFile);
        load();
    }

    /**
     * Re-reads the file into the same Configuration and overwrites every field, so calling it
     * again after init picks up edits to the file. Options are read in a fixed order inside one
     * try block, so if one read throws, the options after it keep whatever values they held before
     * this call.
     */
    public static void load() {
        try {
            // Must come before the getters so they see the values stored on disk rather than an
            // empty configuration.
            config.load();

            // Category names are plain strings repeated in each getter call below; a misspelt name
            // in one call would put that option in a separate category.
            config.addCustomCategoryComment("dragon",
                "Ender Dragon health and damage.\nMultipliers are locked when the fight starts based on player count.");
            // getFloat returns a float kept within the min and max arguments, here 1 to 100, and
            // it is then widened into the double field. The description's example works out as
            // base 200 times 7.5, which is 1500.
            dragonHealthMultiplier = config.getFloat("Health Multiplier", "dragon", 5F, 1F, 100F,
                "Dragon health multiplier (Vanilla 200 HP). 7.5 = 1500 HP");
            // The int literal 2 is widened to the float default 2.0F; the range 1 to 50 keeps the
            // multiplier at 1 or more.
            dragonDamageMultiplier = config.getFloat("Damage Multiplier", "dragon", 2, 1F, 50F, "Base damage multiplier");
            dragonBaseHealth = config.getFloat("Base Health", "dragon", 200, 1F, 10000F, "Base health before multiplier");
            // A range that starts at 0 allows the per-player bonus to be switched off without a
            // separate toggle.
            damagePerExtraPlayer = config.getFloat("Damage Per Extra Player", "dragon", 0.5F, 0F, 10F,
                "Extra damage multiplier per additional player at fight start");
            healthPerExtraPlayer = config.getFloat("Health Per Extra Player", "dragon", 200, 0F, 5000F,
                "Extra max HP added per additional player at fight start. Default 200");

            config.addCustomCategoryComment("lightning", "Random lightning around the central portal during the fight.");
            enableRandomLightning = config.getBoolean("Enable Random Lightning", "lightning", true, "Enable random portal-area lightning");
            // The minimum of 20 keeps the interval from reaching zero or going negative.
            lightningIntervalNormal = config.getInt("Lightning Interval Normal", "lightning", 300, 20, 2400,
                "Ticks between lightning strikes before phase 25");
            lightningIntervalPhase25 = config.getInt("Lightning Interval Phase25", "lightning", 100, 20, 2400,
                "Ticks between lightning strikes during phase 25");
            lightningDamage = config.getFloat("Lightning Damage", "lightning", 24F, 0F, 200F, "Damage dealt by lightning");
            // Because the value passes through float, the double field ends up holding
            // 0.30000001192092896 rather than exactly 0.3. The same applies to every chance and
            // distance field read with getFloat.
            lightningMobSpawnChanceNormal = config.getFloat("Lightning Mob Spawn Chance Normal", "lightning", 0.30F,
                0F, 1F, "Chance that a normal-interval lightning spawns mobs. Default 0.30 = 30%");
            lightningMobSpawnChancePhase25 = config.getFloat("Lightning Mob Spawn Chance Phase25", "lightning", 0.25F,
                0F, 1F, "Chance that a phase-25 interval lightning spawns mobs. Default 0.25 = 25%");
            lightningMobSpawnCount = config.getInt("Lightning Mob Spawn Count", "lightning", 5, 0, 50,
                "Mobs spawned per lightning when spawn triggers");
            lightningPortalRadius = config.getInt("Lightning Portal Radius", "lightning", 20, 5, 80,
                "Max distance from central portal for lightning strikes");

            config.addCustomCategoryComment("independent_lightning_mobs",
                "Optional separate mob lists for periodic lightning only.\n"
                    + "When disabled, periodic lightning uses the phase lists from mob_lists.");
            // The 300-tick and 100-tick wording in these descriptions refers to the default
            // lightning intervals above; the option itself only selects which list is used.
            useIndependentInitialLightningMobs = config.getBoolean("Use Independent Initial Lightning Mobs", "independent_lightning_mobs",
                false, "If true, 300-tick lightning uses Independent Initial Lightning Mobs instead of phase lists");
            // The default array passed here is used when the file has no entry and matches the
            // field initializer.
            independentInitialLightningMobs = config.getStringList("Independent Initial Lightning Mobs", "independent_lightning_mobs",
                new String[]{"minecraft:zombie", "minecraft:skeleton", "minecraft:creeper", "minecraft:spider"},
                "Mob IDs for 300-tick lightning when the option above is true");
            useIndependentPhase25LightningMobs = config.getBoolean("Use Independent Phase25 Lightning Mobs", "independent_lightning_mobs",
                false, "If true, 100-tick phase-25 lightning uses Independent Phase25 Lightning Mobs");
            independentPhase25LightningMobs = config.getStringList("Independent Phase25 Lightning Mobs", "independent_lightning_mobs",
                new String[]{"minecraft:zombie", "minecraft:skeleton", "minecraft:creeper", "minecraft:spider"},
                "Mob IDs for 100-tick phase-25 lightning when the option above is true");

            // The category text states that an empty list yields no mobs. This class only stores
            // the array, which can be empty.
            config.addCustomCategoryComment("mob_lists",
                "Hostile mob IDs for phase lightnings and (unless independent lists are enabled) periodic lightning.\n"
                    + "Empty list = no mobs from that list. Wither skeletons only spawn if listed.");
            // The default order here, zombie, creeper, skeleton, spider, matches the field
            // initializer, which differs in order from the independent lists above.
            mobsInitial = config.getStringList("Mobs Initial", "mob_lists", new String[]{
                "minecraft:zombie", "minecraft:creeper", "minecraft:skeleton", "minecraft:spider"
            }, "Default pool before phase 75");
            mobsPhase75 = config.getStringList("Mobs Phase 75", "mob_lists", new String[]{
                "minecraft:zombie", "minecraft:skeleton", "minecraft:creeper",
                "minecraft:cave_spider", "minecraft:wither_skeleton", "minecraft:slime"
            }, "Mobs for phase 75");
            mobsPhase50 = config.getStringList("Mobs Phase 50", "mob_lists", new String[]{
                "minecraft:zombie", "minecraft:skeleton", "minecraft:creeper",
                "minecraft:cave_spider", "minecraft:wither_skeleton", "minecraft:slime", "minecraft:blaze"
            }, "Mobs for phase 50");
            mobsPhase25 = config.getStringList("Mobs Phase 25", "mob_lists", new String[]{
                "minecraft:zombie", "minecraft:skeleton", "minecraft:creeper",
                "minecraft:cave_spider", "minecraft:wither_skeleton", "minecraft:slime", "minecraft:blaze", "minecraft:ghast"
            }, "Mobs for phase 25");

            config.addCustomCategoryComment("mob_upgrades", "Equipment and upgrades for spawned hostile creatures.");
            // Four separate phase toggles are read. Equip Armor And Weapons and Charge Creepers
            // are described as applying only when the toggle for the current phase is on.
            upgradesBeforePhase75 = config.getBoolean("Upgrades Before Phase 75", "mob_upgrades", false,
                "If true, mob upgrades and equipment will appear before phase 75 begins.");
            upgradesPhase75 = config.getBoolean("Upgrades Phase 75", "mob_upgrades", false,
                "If true, mob upgrades and equipment will appear when phase 75 begins.");
            upgradesPhase50 = config.getBoolean("Upgrades Phase 50", "mob_upgrades", false,
                "If true, mob upgrades and equipment will appear when phase 50 begins.");
            upgradesPhase25 = config.getBoolean("Upgrades Phase 25", "mob_upgrades", true,
                "If true, mob upgrades and equipment will appear when phase 25 begins.");
            equipArmorAndWeapons = config.getBoolean("Equip Armor And Weapons", "mob_upgrades", true,
                "If true, and upgrades are enabled for the current phase, zombies, skeletons, wither skeletons and similar mobs "
                    + "wear armor and carry a random weapon (with enchantments).");
            chargeCreepers = config.getBoolean("Charge Creepers", "mob_upgrades", true,
                "If true, and upgrades are enabled for the current phase, Creepers will be charged.");

            config.addCustomCategoryComment("phase_events", "When the Dragon first crosses 75% / 50% / 25% health.");
            // The range allows 0, so the delay between knockback and phase lightning can be
            // removed entirely.
            phaseDelayTicks = config.getInt("Phase Delay Ticks", "phase_events", 40, 0, 200,
                "Ticks after knockback before phase lightnings");
            phase75LightningCount = config.getInt("Phase 75 Lightning Count", "phase_events", 3, 0, 30, "Lightnings when crossing 75%");
            phase50LightningCount = config.getInt("Phase 50 Lightning Count", "phase_events", 5, 0, 30, "Lightnings when crossing 50%");
            // Phase 25 allows up to 40 lightnings, while phases 75 and 50 are capped at 30.
            phase25LightningCount = config.getInt("Phase 25 Lightning Count", "phase_events", 8, 0, 40, "Lightnings when crossing 25%");
            phaseKnockbackStrength = config.getFloat("Phase Knockback Strength", "phase_events", 4F, 0.5F, 20F,
                "Player-only knockback when a phase starts");
            phaseMobsPerLightning = config.getInt("Phase Mobs Per Lightning", "phase_events", 5, 0, 30,
                "Mobs spawned per phase-opening lightning");

            config.addCustomCategoryComment("soft_nerf",
                "If phase 25 lasts too long, ease the fight. Only applies when Enable Soft Nerf is true.");
            enableSoftNerf = config.getBoolean("Enable Soft Nerf", "soft_nerf", true,
                "Master toggle for soft nerf after Soft Nerf Minutes in phase 25");
            // The range 1 to 120 keeps the soft-nerf delay at one minute or more.
            softNerfMinutes = config.getInt("Soft Nerf Minutes", "soft_nerf", 15, 1, 120,
                "Minutes in phase 25 before soft nerf activates");
            // Each Soft Nerf Stop or Remove toggle is a separate boolean, and the category text
            // ties them all to Enable Soft Nerf.
            softNerfStopLightningMobs = config.getBoolean("Soft Nerf Stop Lightning Mobs", "soft_nerf", true,
                "Stop mob spawns from lightning after soft nerf");
            softNerfRemoveResistance = config.getBoolean("Soft Nerf Remove Resistance", "soft_nerf", false,
                "Remove Dragon resistance bonus after soft nerf");
            softNerfStopCrystalRestore = config.getBoolean("Soft Nerf Stop Crystal Restore", "soft_nerf", true,
                "Stop crystal restores after soft nerf");
            softNerfStopKnockbackWave = config.getBoolean("Soft Nerf Stop Knockback Wave", "soft_nerf", true,
                "Stop periodic knockback wave after soft nerf");

            config.addCustomCategoryComment("phase_25", "Ongoing effects while phase 25 is active.");
            enableKnockbackWave = config.getBoolean("Enable Knockback Wave", "phase_25", true,
                "Periodic knockback while Dragon current health is under 25%");
            knockbackStrength = config.getFloat("Knockback Strength", "phase_25", 3.5F, 0.5F, 20F,
                "Strength of periodic knockback");
            knockbackIntervalTicks = config.getInt("Knockback Interval Ticks", "phase_25", 200, 20, 1200,
                "Ticks between periodic knockback waves");
            // The upper bound of 0.9 means the configured reduction can never reach full damage
            // immunity.
            resistanceBonus = config.getFloat("Resistance Bonus", "phase_25", 0.3F, 0F, 0.9F,
                "Damage reduction while under 25% health");

            config.addCustomCategoryComment("crystal_restore", "Crystals regenerate over time during phase 25.");
            enableCrystalRestore = config.getBoolean("Enable Crystal Restore", "crystal_restore", true,
                "Allow crystals to regenerate during phase 25");
            // The minimum of 40 ticks spaces restore attempts at least that far apart.
            crystalRestoreInterval = config.getInt("Crystal Restore Interval", "crystal_restore", 200, 40, 2400,
                "Ticks between restore attempts");
            crystalRestoreChance = config.getFloat("Crystal Restore Chance", "crystal_restore", 0.10F, 0F, 1F,
                "Chance to restore one crystal per attempt");
            // A value of 0 is allowed.
            maxRestoredCrystals = config.getInt("Max Restored Crystals", "crystal_restore", 3, 0, 20,
                "Maximum crystals present from restores");
            // A fraction of max health from 0 to 1. For example, 0.4 on a 1000 HP maximum works
            // out to 400 HP.
            crystalHealCapPercent = config.getFloat("Crystal Heal Cap Percent", "crystal_restore", 0.4F, 0F, 1F,
                "Crystals cannot heal the Dragon above this fraction of max health during phase 25");

            config.addCustomCategoryComment("crystal_lightning", "Lightning when a crystal is destroyed.");
            enableCrystalDestroyLightning = config.getBoolean("Enable Crystal Destroy Lightning", "crystal_lightning", true,
                "Allow lightning when a crystal is destroyed");
            // Read before the count, but the order of reads has no effect on the saved values
            // because each option is looked up by name.
            crystalDestroyLightningChance = config.getFloat("Crystal Destroy Lightning Chance", "crystal_lightning", 0.30F, 0F, 1F,
                "Chance to strike when a crystal is destroyed. Default 0.30 = 30%");
            crystalDestroyLightningCount = config.getInt("Crystal Destroy Lightning Count", "crystal_lightning", 2, 0, 10,
                "How many lightnings at the destroyed crystal position");
            crystalDestroyLightningKnockback = config.getBoolean("Crystal Destroy Lightning Knockback", "crystal_lightning", true,
                "Knock players near the crystal tower when those lightnings hit");
            crystalDestroyLightningKnockbackStrength = config.getFloat("Crystal Destroy Lightning Knockback Strength", "crystal_lightning",
                2.5F, 0.5F, 20F, "Knockback strength for crystal-destroy lightnings");

            config.addCustomCategoryComment("mobs", "Limits and AI for hostiles spawned by this mod.");
            // The lower bound of 5 means load never produces a cap below five mobs.
            maxModSpawnedMobs = config.getInt("Max Mod Spawned Mobs", "mobs", 40, 5, 300,
                "Global cap on living mod-spawned hostiles");
            // Bounded to 1..40 ticks, so the cull interval is never zero.
            mobCullIntervalTicks = config.getInt("Mob Cull Interval Ticks", "mobs", 5, 1, 40,
                "How often excess mobs are removed when over the cap");
            // Each distance bound is limited only by its own range in these two calls.
            spawnDistanceMin = config.getFloat("Spawn Distance Min", "mobs", 2.0F, 0.5F, 20F,
                "Min spawn distance from strike");
            spawnDistanceMax = config.getFloat("Spawn Distance Max", "mobs", 6.0F, 1F, 30F,
                "Max spawn distance from strike");
            // The range 16 to 128 keeps follow range within those limits whatever the file says.
            mobFollowRange = config.getFloat("Mob Follow Range", "mobs", 64F, 16F, 128F,
                "Follow/sight range for mod-spawned hostiles");

            config.addCustomCategoryComment("immunity", "Optional Dragon damage immunity except listed items.");
            enableImmunity = config.getBoolean("Enable Immunity", "immunity", false,
                "If true, only listed items can damage the Dragon");
            // Replaced as a whole on each load. Callers that need lookups should use
            // getAllowedItemsSet rather than scanning the array.
            allowedDamageItems = config.getStringList("Allowed Damage Items", "immunity",
                new String[]{"minecraft:diamond_sword", "minecraft:bow"}, "Item IDs allowed when immunity is on");

            config.addCustomCategoryComment("armor_destruction", "Optional rapid armor durability damage from Dragon hits.");
            enableArmorDestruction = config.getBoolean("Enable Armor Destruction", "armor_destruction", false,
                "Dragon hits heavily damage armor durability");
            armorDamagePerHit = config.getFloat("Armor Damage Per Hit", "armor_destruction", 8F, 1F, 100F,
                "Durability lost per armor piece per hit");
            // new String[0] as the default means a missing entry yields an empty list, not null.
            immuneArmorItems = config.getStringList("Immune Armor Items", "armor_destruction", new String[0],
                "Armor IDs immune to this effect");

            config.addCustomCategoryComment("bed_immunity", "Bed explosion immunity");
            immuneToBedExplosions = config.getBoolean("Immune To Bed Explosions", "bed_immunity", true,
                "Dragon ignores bed explosion damage");

            config.addCustomCategoryComment("death_effects", "Death animation effects");
            enableDeathLightning = config.getBoolean("Enable Death Lightning", "death_effects", true, "Lightning during death animation");
            deathLightningInterval = config.getInt("Death Lightning Interval", "death_effects", 5, 1, 40,
                "Ticks between death lightnings");

            config.addCustomCategoryComment("xp",
                "Experience on the FIRST Dragon kill only. Later kills use vanilla XP.");
            // An int bounded to 500..1000000, so the base XP is never zero or negative.
            dragonXpTotal = config.getInt("Dragon XP Total", "xp", 60000, 500, 1000000, "Base XP for the first Dragon kill");
            // A fraction per extra player. With the default 0.25, each additional player is
            // described as adding a quarter of the base XP, for example 15000 on 60000.
            dragonXpPerExtraPlayer = config.getFloat("Dragon XP Per Extra Player", "xp", 0.25F, 0F, 5F,
                "Extra XP fraction per additional player at fight start (first kill only)");

            config.addCustomCategoryComment("music",
                "Custom battle music (per-player).\n"
                    + "Put battle_theme.ogg in:\n"
                    + "  config/definitive_end/music/assets/definitive_end/sounds/battle_theme.ogg");
            enableCustomMusic = config.getBoolean("Enable Custom Music", "music", true, "Enable custom battle music");
            // The default is a namespace:path ID. The category comment gives the folder path where
            // the matching .ogg file is expected.
            customMusicSound = config.getString("Custom Music Sound", "music", "definitive_end:battle_theme", "SoundEvent id");
            stopMusicOnDragonDeath = config.getBoolean("Stop Music On Dragon Death", "music", true, "Stop music when Dragon dies");

            config.addCustomCategoryComment("general", "General");
            // A single switch described as silencing every chat message from the mod.
            enableChatMessages = config.getBoolean("Enable Chat Messages", "general", true,
                "If false, disables ALL chat messages from this mod");
            debugMode = config.getBoolean("Debug Mode", "general", false, "Console debug logging");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after both success and failure, so entries that were read or created before an
            // exception are still written out when the Configuration reports a change. An
            // unchanged file is not rewritten.
            if (config.hasChanged()) {
                config.save();
            }
        }
    }

    /**
     * Builds a new HashSet from the current array on every call. Callers get an independent copy
     * that reflects the last load, and duplicates collapse, so two bow entries give a one-element
     * set.
     */
    public static Set<String> getAllowedItemsSet() {
        return new HashSet<String>(Arrays.asList(allowedDamageItems));
    }

    /**
     * Same conversion for immune armor IDs. With the default empty array the result is an empty
     * set, so contains checks return false.
     */
    public static Set<String> getImmuneArmorSet() {
        return new HashSet<String>(Arrays.asList(immuneArmorItems));
    }
}
