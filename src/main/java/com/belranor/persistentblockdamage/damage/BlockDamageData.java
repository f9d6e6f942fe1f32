/*
 * Holds the mutable mining progress of one block position in one dimension, together with the time
 * of its last hit and the UUID of the player who first hit it (null when there was none). Progress
 * is clamped to 0..1 by the constructor and setProgress, and it is converted to a crack stage or
 * to destroy ticks on request.
 */
package com.belranor.persistentblockdamage.damage;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class BlockDamageData {

    private final BlockPos pos;
    private final ResourceKey<Level> dimension;
    private float progress;
    /**
     * DamageManager stores System.currentTimeMillis() here. Each smooth decay step moves it so
     * that the next step falls one interval later.
     */
    private long lastHitMillis;
    private final UUID playerUUID;

    public BlockDamageData(BlockPos pos, ResourceKey<Level> dimension, float progress,
                           long lastHitMillis, UUID playerUUID) {
        this.pos = pos.immutable();
        this.dimension = dimension;
        // Clamped so that crackLevel and toDestroyTicks stay within range; for example, 1.4 is
        // stored as 1.
        this.progress = Math.max(0, Math.min(1, progress));
        this.lastHitMillis = lastHitMillis;
        this.playerUUID = playerUUID;
    }

    public BlockPos pos() { return pos; }
    public ResourceKey<Level> dimension() { return dimension; }
    public float progress() { return progress; }
    public long lastHitMillis() { return lastHitMillis; }
    public UUID playerUUID() { return playerUUID; }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(1, progress));
    }

    public void setLastHitMillis(long millis) {
        this.lastHitMillis = millis;
    }

    /**
     * Maps progress onto stages 0..9; for example, 0.5 gives round(4.5) = 5, and 1.0 gives 9.
     */
    public int crackLevel() {
        return Math.min(9, Math.round(progress * 9));
    }

    /**
     * For example, a progress of 0.25 with 40 total ticks gives 10 ticks.
     */
    public int toDestroyTicks(int totalTicks) {
        return Math.round(progress * totalTicks);
    }

    public void fromDestroyTicks(int ticksMined, int totalTicks) {
        // A totalTicks of zero or less yields 0 instead of dividing by zero.
        this.progress = totalTicks > 0 ? (float) ticksMined / totalTicks : 0;
    }

    /**
     * Uses the same 0.01 threshold that tickDecay uses to drop an entry.
     */
    public boolean isIntact() {
        return progress <= 0.01f;
    }
}
