/*
 * Builds a NeoForge server config spec once, in a static initializer, with three sections:
 * general, feedback and hud. Each setting is kept as a static value handle and read through a
 * matching getter that returns the currently loaded value on every call. register must be given
 * the mod container so the spec is bound to its server config file.
 */
package com.belranor.persistentblockdamage.config;

import java.util.List;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class PBDConfig {

    /**
     * Assigned only at the end of the static block, after every value is defined, and handed to
     * the container by register.
     */
    private static ModConfigSpec SERVER_SPEC;

    /**
     * These handles are filled in by the static block below and are read through the getters
     * further down.
     */
    public static ModConfigSpec.IntValue BLOCK_DAMAGE_PERSISTENCE_SECONDS;
    public static ModConfigSpec.BooleanValue SMOOTH_DECAY;
    public static ModConfigSpec.IntValue DECAY_INTERVAL_TICKS;
    public static ModConfigSpec.IntValue MAX_TRACKED_BLOCKS;
    public static ModConfigSpec.IntValue RENDER_DISTANCE;
    public static ModConfigSpec.BooleanValue SOUND_ENABLED;
    public static ModConfigSpec.IntValue SOUND_INTERVAL_TICKS;
    public static ModConfigSpec.ConfigValue<List<? extends String>> IMPACT_SOUND_OVERRIDES;
    public static ModConfigSpec.BooleanValue IMPACT_PARTICLES;
    public static ModConfigSpec.BooleanValue WATER_SPLASH_EFFECTS;
    public static ModConfigSpec.BooleanValue HUD_INDICATOR;

    static {
        // Every push must be matched by a pop before the next section starts, otherwise later keys
        // would nest under the earlier section's path.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.push("general");

        // DamageManager.tickDecay multiplies this by 1000 to get a window in milliseconds,
        // measured from the last hit, during which no decay happens.
        BLOCK_DAMAGE_PERSISTENCE_SECONDS = builder
                .comment("Seconds before accumulated block damage fully decays.",
                         "If the player stops mining, damage starts decreasing after this time.")
                .translation("config.persistentblockdamage.blockDamagePersistenceSeconds")
                .defineInRange("blockDamagePersistenceSeconds", 10, 1, 300);

        // When false, tickDecay drops an entry as soon as its persistence window has passed,
        // instead of stepping it down.
        SMOOTH_DECAY = builder
                .comment("If true, damage decays gradually (e.g. 100% -> 90% -> 80%...).",
                         "If false, damage resets instantly to 0 after persistence time expires.")
                .translation("config.persistentblockdamage.smoothDecay")
                .define("smoothDecay", true);

        // DamageManager converts this to milliseconds at 50 ms per tick. The default of 20 gives
        // 1000 ms between decay steps; a step that comes late removes proportionally more.
        DECAY_INTERVAL_TICKS = builder
                .comment("Ticks between each smooth decay step (20 ticks = 1 second).")
                .translation("config.persistentblockdamage.decayIntervalTicks")
                .defineInRange("decayIntervalTicks", 20, 1, 100);

        // DamageManager checks this cap separately for each dimension's map, so the limit applies
        // per dimension and not to the whole server.
        MAX_TRACKED_BLOCKS = builder
                .comment("Maximum number of damaged blocks tracked simultaneously.",
                         "Prevents memory issues on large servers.")
                .translation("config.persistentblockdamage.maxTrackedBlocks")
                .defineInRange("maxTrackedBlocks", 10000, 100, 100000);

        RENDER_DISTANCE = builder
                .comment("Maximum block distance for custom impact sounds and HUD damage sync.",
                         "Blocks farther than this won't play custom sounds or show the HUD bar.")
                .translation("config.persistentblockdamage.renderDistance")
                .defineInRange("renderDistance", 64, 16, 256);

        builder.pop();

        builder.push("feedback");

        SOUND_ENABLED = builder
                .comment("Play custom block impact sounds while mining.",
                         "Disable to keep vanilla hit sounds.")
                .translation("config.persistentblockdamage.soundEnabled")
                .define("soundEnabled", true);

        // The value is bounded to 1..20 ticks, so it can never be zero or negative.
        SOUND_INTERVAL_TICKS = builder
                .comment("Minimum ticks between custom impact sounds (4 = vanilla hit cadence).")
                .translation("config.persistentblockdamage.soundIntervalTicks")
                .defineInRange("soundIntervalTicks", 4, 1, 20);

        // The validator only checks that each element is a String, so a malformed "key=sound"
        // entry still loads and has to be handled by whatever parses the list.
        IMPACT_SOUND_OVERRIDES = builder
                .comment("Per-block impact sound overrides.",
                         "Format: blockId or #tag=soundId",
                         "Example: minecraft:diamond_ore=block.diamond_block.hit",
                         "Example: #minecraft:logs=block.wood.hit")
                .translation("config.persistentblockdamage.impactSoundOverrides")
                .defineListAllowEmpty("impactSoundOverrides", List.of(), o -> o instanceof String);

        IMPACT_PARTICLES = builder
                .comment("Spawn block particle bursts when the crack stage advances.")
                .translation("config.persistentblockdamage.impactParticles")
                .define("impactParticles", true);

        WATER_SPLASH_EFFECTS = builder
                .comment("Splash sound + particles when mining at or under water.")
                .translation("config.persistentblockdamage.waterSplashEffects")
                .define("waterSplashEffects", true);

        builder.pop();

        builder.push("hud");

        // Both this global switch and a player's own PlayerHudConfig flag exist, and the player
        // flag defaults to on when unset.
        HUD_INDICATOR = builder
                .comment("Show the HUD damage bar (admin global switch).",
                         "Off by default. Each player can still disable it for themselves with /pbd hud off.")
                .translation("config.persistentblockdamage.hudIndicator")
                .define("hudIndicator", false);

        builder.pop();

        // Any value defined after build would not be part of the spec, so all defines must come
        // before this line.
        SERVER_SPEC = builder.build();
    }

    /**
     * Binds the spec as a SERVER config under the given file name.
     */
    public static void register(ModContainer container) {
        container.registerConfig(ModConfig.Type.SERVER, SERVER_SPEC, "persistentblockdamage-server.toml");
    }

    public static int persistenceSeconds() {
        return BLOCK_DAMAGE_PERSISTENCE_SECONDS.get();
    }

    public static boolean smoothDecay() {
        return SMOOTH_DECAY.get();
    }

    public static int decayIntervalTicks() {
        return DECAY_INTERVAL_TICKS.get();
    }

    public static int maxTrackedBlocks() {
        return MAX_TRACKED_BLOCKS.get();
    }

    public static int renderDistance() {
        return RENDER_DISTANCE.get();
    }

    public static boolean soundEnabled() {
        return SOUND_ENABLED.get();
    }

    public static int soundIntervalTicks() {
        return SOUND_INTERVAL_TICKS.get();
    }

    /**
     * Returns the list as loaded, so its entries are still unparsed "id=sound" strings.
     */
    public static List<? extends String> impactSoundOverrides() {
        return IMPACT_SOUND_OVERRIDES.get();
    }

    public static boolean impactParticles() {
        return IMPACT_PARTICLES.get();
    }

    public static boolean waterSplashEffects() {
        return WATER_SPLASH_EFFECTS.get();
    }

    public static boolean hudIndicator() {
        return HUD_INDICATOR.get();
    }
}
