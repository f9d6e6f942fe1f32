package com.belranor.persistentblockdamage.event;

import com.belranor.persistentblockdamage.config.PBDConfig;
import com.belranor.persistentblockdamage.damage.DamageManager;
import com.belranor.persistentblockdamage.network.NetworkHandler;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Registers block-break events to manage damage state and tick the decay system.
 */
public class DamageEvents {

    // Cached reflection handles into the player's private mining state.
    private static Field GAME_TICKS_FIELD;
    /**
     * These handles are set in order, so a null GAME_TICKS_FIELD means reflection init failed at
     * its first step.
     */
    private static Field DESTROY_PROGRESS_START_FIELD;
    private static Field DESTROY_POS_FIELD;
    private static Field IS_DESTROYING_FIELD;

    // Track vanilla crack progress per player (for deriving incremental increments)
    private final Map<UUID, Float> lastVanillaProgress = new ConcurrentHashMap<>();
    // Track which block each player was last mining (to detect block-switch)
    private final Map<UUID, BlockPos> lastMinedPos = new ConcurrentHashMap<>();
    // Per-player crack level, reset whenever a new block is started
    private final Map<UUID, Integer> lastCrackLevel = new ConcurrentHashMap<>();
    // Cache last synced HUD global state to avoid unnecessary global broadcasts.
    private static Boolean lastHudGlobal;


    static {
        try {
            Class<?> gm = ServerPlayerGameMode.class;
            GAME_TICKS_FIELD = gm.getDeclaredField("gameTicks");
            GAME_TICKS_FIELD.setAccessible(true);

            DESTROY_PROGRESS_START_FIELD = gm.getDeclaredField("destroyProgressStart");
            DESTROY_PROGRESS_START_FIELD.setAccessible(true);

            DESTROY_POS_FIELD = gm.getDeclaredField("destroyPos");
            DESTROY_POS_FIELD.setAccessible(true);

            IS_DESTROYING_FIELD = gm.getDeclaredField("isDestroyingBlock");
            IS_DESTROYING_FIELD.setAccessible(true);
        } catch (Exception e) {
            // On failure the handles stay null and onPlayerTick does nothing; the error is only
            // logged.
            System.err.println("[PersistentBlockDamage] Failed reflection init: " + e.getMessage());
        }
        lastHudGlobal = null;
    }

    /**
     * Hooks into the vanilla break animation by reading the player's private
     * mining state each tick and depositing an equivalent increment into our
     * manager.  When the accumulated increment pushes the block to (nearly)
     * 100 % we break the block ourselves and clear its stored damage.
     */
    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (GAME_TICKS_FIELD == null) return;

        try {
            ServerPlayerGameMode gameMode = player.gameMode;
            boolean isDestroying = IS_DESTROYING_FIELD.getBoolean(gameMode);

            UUID puid = player.getUUID();

            // Dropping all tracking when the player stops mining makes the next mining start count
            // as a new session.
            if (!isDestroying) {
                lastVanillaProgress.remove(puid);
                lastMinedPos.remove(puid);
                lastCrackLevel.remove(puid);
                return;
            }

            BlockPos destroyPos = (BlockPos) DESTROY_POS_FIELD.get(gameMode);
            if (destroyPos == null) return;

            int gameTicks = GAME_TICKS_FIELD.getInt(gameMode);
            int destroyProgressStart = DESTROY_PROGRESS_START_FIELD.getInt(gameMode);

            ServerLevel level = player.serverLevel();
            BlockState state = level.getBlockState(destroyPos);
            if (state.isAir()) return;

            float destroySpeed = state.getDestroyProgress(player, level, destroyPos);
            if (destroySpeed <= 0) return;

            // Compute true vanilla progress (0.0 → 1.0) for this tick
            int progressTicks = gameTicks - destroyProgressStart;
            // Vanilla progress is speed times elapsed ticks plus one, capped at 1. For example, a
            // speed of 0.05 after 9 ticks gives 0.5.
            float vanillaProgress = Math.min(1.0f, destroySpeed * (progressTicks + 1));

            // Detect block-switch — reset baseline so we don't jump
            BlockPos prevPos = lastMinedPos.get(puid);
            Float prevVanilla = lastVanillaProgress.get(puid);

            // A new block resets the baseline to 0, so the first increment is the whole vanilla
            // progress. It is then added on top of any damage already stored for that block.
            boolean newSession = (prevPos == null) || !prevPos.equals(destroyPos);
            if (newSession) {
                // Brand-new block being mined — initialise tracking
                lastMinedPos.put(puid, destroyPos);
                lastVanillaProgress.put(puid, 0.0f);
                lastCrackLevel.put(puid, 0);
                prevVanilla = 0.0f;
            }

            // Calculate the increment vanilla added since last tick
            float increment = vanillaProgress - (prevVanilla != null ? prevVanilla : 0.0f);
            // A zero or negative delta, such as after the cap at 1.0 or a restarted swing, adds
            // nothing. Only the baseline moves.
            if (increment <= 0) {
                // No new progress — just update the baseline
                lastVanillaProgress.put(puid, vanillaProgress);
                return;
            }

            // Update baseline and push increment into our manager
            lastVanillaProgress.put(puid, vanillaProgress);

            DamageManager mgr = DamageManager.getInstance();
            int oldStage = mgr.getDamage(level, destroyPos);
            float storedProgress = mgr.getProgress(level, destroyPos);
            // Stored progress persists between sessions. For example, stored 0.4 plus an increment
            // of 0.05 gives 0.45, capped at 1.0.
            float newProgress = Math.min(1.0f, storedProgress + increment);

            mgr.hitBlock(level, destroyPos, newProgress, player);

            // The 0.999 threshold allows for float rounding in the summed increments. The block is
            // then broken here and its stored damage cleared.
            if (newProgress >= 0.999f) {
                gameMode.destroyBlock(destroyPos);
                mgr.removeDamage(level, destroyPos);
                lastVanillaProgress.put(puid, 0.0f);
                return;
            }

            int newStage = mgr.getDamage(level, destroyPos);
            // Particles are spawned only when the damage stage rises, not on every tick of
            // progress.
            if (newStage > oldStage) {
                ImpactFeedback.spawnImpactParticles(level, destroyPos, state);
            }
            // This is called every tick with progress. Sound and splash are rate-limited inside
            // ImpactFeedback.
            ImpactFeedback.onMiningTick(player, level, destroyPos, state, player.getMainHandItem());
        } catch (Exception ignored) {
        }
    }

    /**
     * When any block breaks (vanilla or our own mining), clean up our data.
     */
    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        // Damage is stored only for server levels, so client-side breaks are ignored.
        if (event.getLevel().isClientSide()) return;

        if (event.getLevel() instanceof ServerLevel serverLevel) {
            DamageManager.getInstance().removeDamage(serverLevel, event.getPos());
        }
    }

    /**
     * Send initial HUD state to a newly joined player.
     */
    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            NetworkHandler.sendHudState(player);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ImpactFeedback.onPlayerLoggedOut(player);
        }
    }

    /**
     * Tick the decay system once per server tick (20 times/second).
     */
    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        DamageManager mgr = DamageManager.getInstance();
        for (ServerLevel level : server.getAllLevels()) {
            mgr.tickDecay(level);
        }

        // Re-broadcast HUD state only when global mode changed.
        boolean currentHudGlobal = PBDConfig.hudIndicator();
        // lastHudGlobal starts null, so the first server tick always broadcasts HUD state to every
        // player.
        if (lastHudGlobal == null || currentHudGlobal != lastHudGlobal) {
            lastHudGlobal = currentHudGlobal;
            for (ServerLevel level : server.getAllLevels()) {
                for (ServerPlayer player : level.players()) {
                    NetworkHandler.sendHudState(player);
                }
            }
        }
    }
}
