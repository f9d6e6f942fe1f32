/*
 * Keeps partial block damage on the server for each dimension and shows it with vanilla crack
 * overlays under a fake breaker ID per block, along with a NetworkHandler broadcast. hitBlock
 * records progress or raises it. tickDecay, run for one level at a time, first evicts the least
 * recently hit blocks above the cap and then decays or drops entries whose persistence window has
 * passed. Two parallel maps, keyed by dimension and then position, hold the damage data and the
 * fake IDs. Removal goes through removeDamage or removeEntityId, which clear the overlay with
 * stage -1 and broadcast 0.
 */
package com.belranor.persistentblockdamage.damage;

import com.belranor.persistentblockdamage.config.PBDConfig;
import com.belranor.persistentblockdamage.network.NetworkHandler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class DamageManager {

    /**
     * Single shared instance, reached through getInstance.
     */
    private static final DamageManager INSTANCE = new DamageManager();

    /**
     * FAKE_ENTITY_ID_START is a compile-time constant, so it can be used here before its
     * declaration. IDs count down from -100000, then -100001, and so on, and each is handed to one
     * block.
     */
    private final AtomicInteger nextFakeId = new AtomicInteger(FAKE_ENTITY_ID_START);

    private static final int FAKE_ENTITY_ID_START = -100_000;

    /**
     * Concurrent maps at both levels, so a dimension's inner map is created once through
     * computeIfAbsent.
     */
    private final Map<ResourceKey<Level>, Map<BlockPos, BlockDamageData>> damageMap =
            new ConcurrentHashMap<>();

    // Fake breaker entity IDs per dimension, one per block position, handed out
    // once and reused for every destroyBlockProgress call on that block.
    private final Map<ResourceKey<Level>, Map<BlockPos, Integer>> entityIdMap =
            new ConcurrentHashMap<>();

    private DamageManager() {}

    public static DamageManager getInstance() {
        return INSTANCE;
    }

    public void hitBlock(ServerLevel level, BlockPos pos, float progress, ServerPlayer player) {
        ResourceKey<Level> dim = level.dimension();
        Map<BlockPos, BlockDamageData> dimMap =
                damageMap.computeIfAbsent(dim, k -> new ConcurrentHashMap<>());
        Map<BlockPos, Integer> idMap =
                entityIdMap.computeIfAbsent(dim, k -> new ConcurrentHashMap<>());

        long now = System.currentTimeMillis();
        float clampedProgress = Math.max(0, Math.min(1, progress));
        BlockDamageData existing = dimMap.get(pos);

        // Starts at -1 for a new block, so the first hit always broadcasts, even at stage 0.
        int oldStage = existing != null ? existing.crackLevel() : -1;

        if (existing != null) {
            // Keep the highest damage among swings.
            clampedProgress = Math.max(existing.progress(), clampedProgress);
            existing.setProgress(clampedProgress);
            existing.setLastHitMillis(now);
        } else {
            BlockDamageData data = new BlockDamageData(
                    pos.immutable(), dim, clampedProgress, now,
                    player != null ? player.getUUID() : null);
            // The key is an immutable copy so that a mutable BlockPos passed by the caller cannot
            // change the stored key later.
            dimMap.put(pos.immutable(), data);
        }

        // Allocated once per position and reused until the entry is removed, so later overlay
        // updates replace the same crack instead of stacking new ones.
        Integer fakeId = idMap.computeIfAbsent(pos.immutable(),
                k -> nextFakeId.getAndDecrement());
        level.destroyBlockProgress(fakeId, pos,
                getCrackLevel(dimMap.get(pos)));

        // Only broadcast to nearby players when the crack stage actually changed
        // (avoids a packet on every single swing in multiplayer)
        int newStage = getCrackLevel(dimMap.get(pos));
        if (newStage != oldStage) {
            NetworkHandler.broadcastDamageToNearby(level, pos.immutable(),
                    dimMap.get(pos).progress());
        }
    }

    /**
     * Returns 0 when the dimension or the position is not tracked.
     */
    public float getProgress(Level level, BlockPos pos) {
        Map<BlockPos, BlockDamageData> dimMap = damageMap.get(level.dimension());
        if (dimMap == null) return 0;
        BlockDamageData data = dimMap.get(pos);
        return data != null ? data.progress() : 0;
    }

    public int getDamage(Level level, BlockPos pos) {
        Map<BlockPos, BlockDamageData> dimMap = damageMap.get(level.dimension());
        if (dimMap == null) return 0;
        BlockDamageData data = dimMap.get(pos);
        return data != null ? data.crackLevel() : 0;
    }

    /**
     * Clears the overlay and broadcasts 0 even if the position was not tracked.
     */
    public void removeDamage(ServerLevel level, BlockPos pos) {
        Map<BlockPos, BlockDamageData> dimMap = damageMap.get(level.dimension());
        if (dimMap != null) {
            dimMap.remove(pos);
        }

        Map<BlockPos, Integer> idMap = entityIdMap.get(level.dimension());
        if (idMap != null) {
            Integer fakeId = idMap.remove(pos);
            if (fakeId != null) {
                level.destroyBlockProgress(fakeId, pos, -1);
            }
        }

        NetworkHandler.broadcastDamageToNearby(level, pos, 0);
    }

    public void tickDecay(ServerLevel level) {
        long now = System.currentTimeMillis();
        // Settings are read on every call, so config changes apply from the next tick;
        // decayIntervalTicks is converted at 50 ms per tick.
        long persistenceMs = PBDConfig.persistenceSeconds() * 1000L;
        boolean smooth = PBDConfig.smoothDecay();
        long decayIntervalMs = PBDConfig.decayIntervalTicks() * 50L;
        int maxBlocks = PBDConfig.maxTrackedBlocks();

        ResourceKey<Level> dim = level.dimension();
        Map<BlockPos, BlockDamageData> dimMap = damageMap.get(dim);
        if (dimMap == null || dimMap.isEmpty()) return;

        // Enforce max tracked blocks — remove oldest if over limit
        if (dimMap.size() > maxBlocks) {
            // Sorted by oldest lastHitMillis first. For example, 10005 entries with a cap of 10000
            // evicts the 5 least recently hit.
            List<BlockDamageData> sorted = dimMap.values().stream()
                    .sorted(Comparator.comparingLong(BlockDamageData::lastHitMillis))
                    .collect(Collectors.toList());
            // The sorted list is a snapshot, so removing from dimMap while walking it is fine.
            int toRemove = dimMap.size() - maxBlocks;
            for (int i = 0; i < toRemove && i < sorted.size(); i++) {
                BlockDamageData old = sorted.get(i);
                dimMap.remove(old.pos());
                removeEntityId(level, old.pos());
            }
        }

        List<BlockDamageData> fullyDecayed = new ArrayList<>();

        // Removals are deferred to fullyDecayed, so this loop only mutates entries and never
        // removes from the map it walks.
        for (BlockDamageData data : dimMap.values()) {
            long elapsed = now - data.lastHitMillis();
            // Still inside the persistence window since the last hit or the last decay step.
            if (elapsed <= persistenceMs) continue;

            if (smooth) {
                // Gradual decay — at least 10% per step, more the longer the step was overdue
                long extraTime = elapsed - persistenceMs;
                // extraTime is how long ago the step fell due. For example, 3000 ms with a 1000 ms
                // interval gives 0.3. Anything under 1000 ms still takes the 0.1 floor.
                float decayAmount = Math.max(0.1f, (float) extraTime / decayIntervalMs * 0.1f);
                float newProgress = data.progress() - decayAmount;

                // An entry at 0.01 or below is dropped rather than kept as an invisible stage-0
                // crack.
                if (newProgress <= 0.01f) {
                    // fully decayed
                    fullyDecayed.add(data);
                } else {
                    data.setProgress(newProgress);
                    // Moving the time so that the next step falls due one decay interval from now.
                    data.setLastHitMillis(now + decayIntervalMs - persistenceMs);
                    // Refresh the crack overlay in this dimension
                    updateCracks(level, data.pos(), data.crackLevel());
                    NetworkHandler.broadcastDamageToNearby(level, data.pos(), newProgress);
                }
            } else {
                // Non-smooth mode drops the whole entry at once when the window ends.
                fullyDecayed.add(data);
            }
        }

        // Each dropped entry also loses its fake ID, its overlay and its HUD value through
        // removeEntityId.
        for (BlockDamageData data : fullyDecayed) {
            dimMap.remove(data.pos());
            removeEntityId(level, data.pos());
        }
    }

    /**
     * Drops both maps for the dimension without sending any overlay reset or broadcast.
     */
    public void clearDimension(ResourceKey<Level> dimension) {
        damageMap.remove(dimension);
        entityIdMap.remove(dimension);
    }

    /**
     * Broadcasts 0 even when no fake ID was recorded for the position.
     */
    private void removeEntityId(ServerLevel level, BlockPos pos) {
        Map<BlockPos, Integer> idMap = entityIdMap.get(level.dimension());
        if (idMap != null) {
            Integer fakeId = idMap.remove(pos);
            if (fakeId != null) {
                level.destroyBlockProgress(fakeId, pos, -1);
            }
        }
        // Remove from client HUD
        NetworkHandler.broadcastDamageToNearby(level, pos, 0);
    }

    /**
     * Only refreshes the overlay when the position still has a fake ID.
     */
    private void updateCracks(ServerLevel level, BlockPos pos, int crackLevel) {
        Map<BlockPos, Integer> idMap = entityIdMap.get(level.dimension());
        if (idMap != null) {
            Integer fakeId = idMap.get(pos);
            if (fakeId != null) {
                level.destroyBlockProgress(fakeId, pos, crackLevel);
            }
        }
    }

    /**
     * A missing entry counts as stage 0.
     */
    private int getCrackLevel(BlockDamageData data) {
        return data != null ? data.crackLevel() : 0;
    }
}
