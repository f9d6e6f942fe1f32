/*
 * Stores a per-player HUD on/off flag in a map keyed by the UUID string. load replaces the map
 * from a JSON file in the config directory. Every setEnabledForPlayer call rewrites the whole
 * file. Players with no entry read as enabled.
 */
package com.belranor.persistentblockdamage.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.logging.LogUtils;

import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Per-player HUD toggle (on/off). Stored in a small JSON file in the config
 * directory so it persists across server restarts.
 */
public final class PlayerHudConfig {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get()
            .resolve("persistentblockdamage_hud.json");

    /**
     * Replaced as a whole by load; until load succeeds it stays empty, so every player reads as
     * the default.
     */
    private static Map<String, Boolean> perPlayer = new HashMap<>();

    /** Default for players that never ran /pbd hud. */
    private static final boolean DEFAULT_ENABLED = true;

    private PlayerHudConfig() {}

    public static void load() {
        // With no file present the current map is kept, which is empty at startup.
        if (!Files.exists(CONFIG_PATH)) return;
        try (FileReader reader = new FileReader(CONFIG_PATH.toFile())) {
            Type type = new TypeToken<Map<String, Boolean>>(){}.getType();
            Map<String, Boolean> loaded = GSON.fromJson(reader, type);
            // Gson returns null for an empty file, and in that case the existing map is kept; read
            // or parse errors are logged and also leave the map unchanged.
            if (loaded != null) perPlayer = loaded;
        } catch (Exception e) {
            LOGGER.error("[PersistentBlockDamage] Failed to load {}: {}", CONFIG_PATH, e.toString());
        }
    }

    /**
     * Overwrites the file with the full map. A write failure is only logged, so the in-memory
     * change still stands until restart.
     */
    private static void save() {
        try (FileWriter writer = new FileWriter(CONFIG_PATH.toFile())) {
            GSON.toJson(perPlayer, writer);
        } catch (Exception e) {
            LOGGER.error("[PersistentBlockDamage] Failed to save {}: {}", CONFIG_PATH, e.toString());
        }
    }

    public static boolean isEnabledForPlayer(UUID uuid) {
        // For example, a UUID never stored returns true, and one set to false returns false.
        return perPlayer.getOrDefault(uuid.toString(), DEFAULT_ENABLED);
    }

    public static void setEnabledForPlayer(UUID uuid, boolean enabled) {
        perPlayer.put(uuid.toString(), enabled);
        save();
    }
}
