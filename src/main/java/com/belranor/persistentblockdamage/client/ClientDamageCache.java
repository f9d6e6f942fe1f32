package com.belranor.persistentblockdamage.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Caché del estado de daño visible por el jugador.
 *
 * Estructura: Map<DimensionKey, Map<BlockPos, Entry>>
 */
public class ClientDamageCache {

    /**
     * Single shared instance; the private constructor prevents any other.
     */
    public static final ClientDamageCache INSTANCE = new ClientDamageCache();

    /** dim -> (pos -> entry{progress,decaying,lastSeenMillis}) */
    private final Map<ResourceKey<Level>, Map<BlockPos, Entry>> cache = new ConcurrentHashMap<>();

    private ClientDamageCache() {}

    public record Entry(float progress, boolean decaying, long lastSeenMillis) {}

    /**
     * A value at or below 0.01 removes the entry instead of storing it, so readers get 0. Stored
     * values are clamped to [0, 1]; for example, 1.3 is stored as 1.
     */
    public void setProgress(ResourceKey<Level> dimension, BlockPos pos, float progress) {
        long now = System.currentTimeMillis();

        // Si está casi en cero, eliminamos (vuelve al estado natural)
        if (progress <= 0.01f) {
            var dimMap = cache.get(dimension);
            if (dimMap != null) dimMap.remove(pos);
            return;
        }

        var dimMap = cache.computeIfAbsent(dimension, k -> new ConcurrentHashMap<>());
        Entry existing = dimMap.get(pos);
        // Detecta si está bajando respecto al último valor conocido
        boolean decaying = existing != null && progress < existing.progress() - 0.005f;

        // The key is made immutable so a mutable BlockPos passed in cannot later change under the
        // map.
        dimMap.put(pos.immutable(),
                new Entry(Math.min(1f, Math.max(0f, progress)), decaying, now));
    }

    public float getProgress(Level level, BlockPos pos) {
        var dimMap = cache.get(level.dimension());
        if (dimMap == null) return 0f;
        Entry e = dimMap.get(pos);
        return e == null ? 0f : e.progress();
    }

    public boolean isDecaying(Level level, BlockPos pos) {
        var dimMap = cache.get(level.dimension());
        if (dimMap == null) return false;
        Entry e = dimMap.get(pos);
        return e != null && e.decaying();
    }

    /** Sweep periódico: borra entradas muy viejas (no recibidas hace > maxAge). */
    public void sweep(long maxAgeMillis) {
        // Entries not updated since the cutoff go first; dimensions left empty are then dropped
        // from the outer map.
        long cutoff = System.currentTimeMillis() - maxAgeMillis;
        cache.forEach((dim, map) -> map.entrySet().removeIf(e -> e.getValue().lastSeenMillis() < cutoff));
        cache.entrySet().removeIf(e -> e.getValue().isEmpty());
    }

    public void clearDimension(ResourceKey<Level> dim) {
        cache.remove(dim);
    }
}
