/*
 * Server-side mining feedback for a player mining a block. onMiningTick throttles each player by a
 * configured game-tick interval kept in LAST_FEEDBACK_TICK, then plays block and tool impact
 * sounds and a water splash, each only when its config switch is on. Every sound passes through
 * sendSoundToNearby, which drops unregistered sounds and hands the rest to NetworkHandler with a
 * squared radius taken from the render distance. The splash casts the player's view ray to find
 * water other than the mined block; an underwater player gets a swim sound and no particles.
 * spawnImpactParticles is separate, and onPlayerLoggedOut drops the player's throttle entry.
 */
package com.belranor.persistentblockdamage.event;

import com.belranor.persistentblockdamage.config.PBDConfig;
import com.belranor.persistentblockdamage.network.NetworkHandler;
import com.belranor.persistentblockdamage.sound.ImpactSoundLogic;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Handles mining impact particles, sounds, and nearby water splash effects.
 */
public final class ImpactFeedback {

    /**
     * Game time of each player's last feedback; an entry stays until onPlayerLoggedOut removes it.
     */
    private static final Map<UUID, Long> LAST_FEEDBACK_TICK = new ConcurrentHashMap<>();

    private ImpactFeedback() {}

    public static void onMiningTick(ServerPlayer player, ServerLevel level, BlockPos pos, BlockState state, ItemStack tool) {
        // Returning here, before the throttle map is read or written, keeps timestamps unchanged
        // while both effects are off.
        if (!PBDConfig.soundEnabled() && !PBDConfig.waterSplashEffects()) {
            return;
        }

        UUID id = player.getUUID();
        long gameTime = level.getGameTime();
        Long last = LAST_FEEDBACK_TICK.get(id);
        // Clamped to at least 1, so a zero or negative setting means every tick. With interval 4
        // and a last entry at tick 100, ticks 101 to 103 return and tick 104 plays.
        int interval = Math.max(1, PBDConfig.soundIntervalTicks());
        if (last != null && gameTime - last < interval) {
            return;
        }
        // Stored before any effect runs, so the throttle also holds when only the splash is
        // enabled.
        LAST_FEEDBACK_TICK.put(id, gameTime);

        if (PBDConfig.soundEnabled()) {
            sendImpactSounds(level, pos, state, tool, player);
        }

        if (PBDConfig.waterSplashEffects()) {
            triggerWaterSplashIfNeeded(level, pos, player);
        }
    }

    public static void spawnImpactParticles(ServerLevel level, BlockPos pos, BlockState state) {
        if (!PBDConfig.impactParticles()) {
            return;
        }

        BlockParticleOption option = new BlockParticleOption(ParticleTypes.BLOCK, state);
        double x = pos.getX() + 0.5;
        double y = pos.getY() + 0.5;
        double z = pos.getZ() + 0.5;
        // Eight block-textured particles spread up to 0.25 around the block centre at speed 0.06.
        level.sendParticles(option, x, y, z, 8, 0.25, 0.25, 0.25, 0.06);
    }

    public static void onPlayerLoggedOut(ServerPlayer player) {
        LAST_FEEDBACK_TICK.remove(player.getUUID());
    }

    private static void sendImpactSounds(ServerLevel level, BlockPos pos, BlockState state, ItemStack tool, ServerPlayer player) {
        RandomSource random = level.getRandom();
        SoundType soundType = state.getSoundType(level, pos, player);

        SoundEvent blockSound = ImpactSoundLogic.resolveBlockImpactSound(state, level, pos, player);
        // Volume is half the block's sound-type volume and pitch is scaled by a random factor from
        // 0.9 to 1.1, so a type with volume 1.0 and pitch 1.0 gives 0.5 and 0.9 to 1.1.
        sendSoundToNearby(level, pos, blockSound, SoundSource.BLOCKS, 0.5f * soundType.getVolume(), soundType.getPitch() * (0.9f + random.nextFloat() * 0.2f));

        SoundEvent toolSound = ImpactSoundLogic.resolveToolImpactSound(tool, state);
        // No tool sound is sent when the resolver returns null; otherwise pitch varies from 0.85
        // to 1.15.
        if (toolSound != null) {
            sendSoundToNearby(level, pos, toolSound, SoundSource.PLAYERS, 0.6f, 0.85f + random.nextFloat() * 0.3f);
        }
    }

    private static void sendSoundToNearby(ServerLevel level, BlockPos pos, SoundEvent sound,
                                          SoundSource source, float volume, float pitch) {
        if (sound == null) return;
        ResourceLocation soundId = sound.getLocation();
        // Only the id string reaches NetworkHandler, so sounds missing from the registry are
        // skipped.
        if (soundId == null || !BuiltInRegistries.SOUND_EVENT.containsKey(soundId)) return;

        double centerX = pos.getX() + 0.5;
        double centerY = pos.getY() + 0.5;
        double centerZ = pos.getZ() + 0.5;
        // Squared so the receiver can compare squared distances; casting to double before
        // multiplying avoids int overflow. A render distance of 16 gives 256.
        double radiusSqr = (double) PBDConfig.renderDistance() * PBDConfig.renderDistance();

        NetworkHandler.broadcastSoundToNearby(level, pos, soundId.toString(), source.name(), volume, pitch,
            radiusSqr, centerX, centerY, centerZ);
    }

    /**
     * Server-side water splash trigger using the player's crosshair ray.
     */
    private static void triggerWaterSplashIfNeeded(ServerLevel level, BlockPos targetPos, ServerPlayer player) {
        if (player.isUnderWater()) {
            // The sound is centred on the player's own block; the splash location is unused
            // because underwater impacts spawn no particles.
            sendWaterImpact(level, player.blockPosition(), player, true, player.getEyePosition());
            return;
        }

        Vec3 eyePos = player.getEyePosition();
        // The ray reaches exactly as far as the player's block interaction range.
        Vec3 endPos = eyePos.add(player.getViewVector(1.0f).scale(player.blockInteractionRange()));
        BlockHitResult waterHit = findWaterSightHit(level, player, endPos, targetPos);
        if (waterHit != null) {
            sendWaterImpact(level, player.blockPosition(), player, false, waterHit.getLocation());
        }
    }

    private static void sendWaterImpact(ServerLevel level, BlockPos soundPos, ServerPlayer player, boolean underwater, Vec3 splashLocation) {
        RandomSource random = level.getRandom();
        SoundEvent waterImpact = underwater ? SoundEvents.PLAYER_SWIM : SoundEvents.GENERIC_SPLASH;
        sendSoundToNearby(level, soundPos, waterImpact, SoundSource.BLOCKS,
            underwater ? 0.22f : 0.18f, 0.95f + random.nextFloat() * 0.1f);

        if (!underwater) {
            // Raised 0.02 above the hit point so the splash sits on the water surface.
            level.sendParticles(ParticleTypes.SPLASH, splashLocation.x, splashLocation.y + 0.02, splashLocation.z,
                8, 0.12, 0.02, 0.12, 0.03);
        }
    }

    private static BlockHitResult findWaterSightHit(ServerLevel level, ServerPlayer player, Vec3 endPos, BlockPos ignoredBlockPos) {
        Vec3 eyePos = player.getEyePosition();
        // Fluid.ANY lets water stop the ray, while a solid block in front is returned first and
        // then fails the water test.
        BlockHitResult fluidHit = level.clip(new ClipContext(
            eyePos,
            endPos,
            ClipContext.Block.OUTLINE,
            ClipContext.Fluid.ANY,
            player
        ));

        if (fluidHit.getType() != HitResult.Type.BLOCK) {
            return null;
        }

        if (!level.getFluidState(fluidHit.getBlockPos()).is(FluidTags.WATER)) {
            return null;
        }

        // A hit on the block being mined, such as a waterlogged one, does not count as nearby
        // water.
        if (ignoredBlockPos != null && fluidHit.getBlockPos().equals(ignoredBlockPos)) {
            return null;
        }

        return fluidHit;
    }
}
