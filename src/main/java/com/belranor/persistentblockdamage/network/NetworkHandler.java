/*
 * Defines three server-to-client payloads and the server-side helpers that send them. register
 * binds each payload's TYPE, codec and client handler, and the send helpers rely on those
 * bindings. The damage and sound helpers each build a single payload and send it to the players of
 * a level who pass a squared-distance test. The HUD helper sends its flag to one player. On the
 * client, each handler defers its work through enqueueWork and writes into a client-side state
 * holder: the damage cache, the sound flag or the HUD flag.
 */
package com.belranor.persistentblockdamage.network;

import com.belranor.persistentblockdamage.client.ClientDamageCache;
import com.belranor.persistentblockdamage.client.ClientHudState;
import com.belranor.persistentblockdamage.client.ClientSoundState;
import com.belranor.persistentblockdamage.config.PBDConfig;
import com.belranor.persistentblockdamage.config.PlayerHudConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class NetworkHandler {

    /**
     * All three are registered as playToClient, so the server only sends them and the client only
     * receives them; each TYPE, STREAM_CODEC and handle trio must belong to the same record.
     */
    public static void register() {
        var registrar = new PayloadRegistrar("persistentblockdamage");
        registrar.playToClient(SyncBlockDamagePayload.TYPE, SyncBlockDamagePayload.STREAM_CODEC, SyncBlockDamagePayload::handle);
        registrar.playToClient(PlaySoundPayload.TYPE, PlaySoundPayload.STREAM_CODEC, PlaySoundPayload::handle);
        registrar.playToClient(HudStatePayload.TYPE, HudStatePayload.STREAM_CODEC, HudStatePayload::handle);
    }

    public static void sendHudState(ServerPlayer player) {
        // The HUD counts as on only when both the global config switch and this player's own
        // setting are on; otherwise false is sent, so the client turns it off.
        boolean enabled = PBDConfig.hudIndicator() && PlayerHudConfig.isEnabledForPlayer(player.getUUID());
        PacketDistributor.sendToPlayer(player, new HudStatePayload(enabled));
    }

    /**
     * Compares squared distances, which avoids a square root per player. For example, a render
     * distance of 32 gives r2 = 1024, so a player 30 blocks away (900) receives the update and one
     * 33 blocks away (1089) does not.
     */
    public static void broadcastDamageToNearby(ServerLevel level, BlockPos pos, float progress) {
        // Adding 0.5 moves from the block's minimum corner to its center, so distance is measured
        // symmetrically around the block.
        double centerX = pos.getX() + 0.5;
        double centerY = pos.getY() + 0.5;
        double centerZ = pos.getZ() + 0.5;
        double renderDistance = PBDConfig.renderDistance();
        double r2 = renderDistance * renderDistance;

        // One payload instance is built and shared by every recipient in the loop.
        SyncBlockDamagePayload payload = new SyncBlockDamagePayload(level.dimension(), pos, progress);
        for (ServerPlayer player : level.players()) {
            if (player.distanceToSqr(centerX, centerY, centerZ) <= r2) {
                PacketDistributor.sendToPlayer(player, payload);
            }
        }
    }

    /**
     * Unlike the damage broadcast, the caller supplies both the squared radius and the listening
     * point x, y, z, which need not be the block's center; pos only travels in the payload as the
     * place where the client plays the sound. For example, radiusSq 256 reaches players within 16
     * blocks of (x, y, z).
     */
    public static void broadcastSoundToNearby(ServerLevel level, BlockPos pos, String soundId,
                                              String sourceName, float volume, float pitch,
                                              double radiusSq, double x, double y, double z) {
        PlaySoundPayload payload = new PlaySoundPayload(pos, soundId, sourceName, volume, pitch);
        for (ServerPlayer player : level.players()) {
            if (player.distanceToSqr(x, y, z) <= radiusSq) {
                PacketDistributor.sendToPlayer(player, payload);
            }
        }
    }

    /**
     * The dimension is sent alongside the position, so the client cache receives progress keyed by
     * both.
     */
    public record SyncBlockDamagePayload(ResourceKey<Level> dimension, BlockPos pos, float progress) implements CustomPacketPayload {
        public static final Type<SyncBlockDamagePayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("persistentblockdamage", "sync_damage")
        );

        public static final StreamCodec<FriendlyByteBuf, SyncBlockDamagePayload> STREAM_CODEC = new StreamCodec<>() {
            @Override
            public void encode(FriendlyByteBuf buf, SyncBlockDamagePayload msg) {
                // Only the dimension's location is written, and decode rebuilds the key under the
                // dimension registry. The write order here must match the read order in decode.
                buf.writeResourceLocation(msg.dimension().location());
                buf.writeBlockPos(msg.pos());
                buf.writeFloat(msg.progress());
            }

            @Override
            public SyncBlockDamagePayload decode(FriendlyByteBuf buf) {
                ResourceLocation dimId = buf.readResourceLocation();
                ResourceKey<Level> dim = ResourceKey.create(Registries.DIMENSION, dimId);
                BlockPos pos = buf.readBlockPos();
                float progress = buf.readFloat();
                return new SyncBlockDamagePayload(dim, pos, progress);
            }
        };

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        public static void handle(SyncBlockDamagePayload msg, IPayloadContext ctx) {
            // enqueueWork moves the body off the network thread and onto the client's main thread,
            // where the world and cache are accessed.
            ctx.enqueueWork(() -> {
                Minecraft mc = Minecraft.getInstance();
                // Packets that arrive while no world is loaded are dropped rather than cached.
                if (mc.level == null) return;

                ClientDamageCache.INSTANCE.setProgress(msg.dimension(), msg.pos(), msg.progress());
            });
        }
    }

    /**
     * The sound and the source travel as strings and are resolved only on the client, so an
     * unknown id or source name ends quietly or falls back instead of failing to decode.
     */
    public record PlaySoundPayload(BlockPos pos, String soundName, String sourceName,
                                   float volume, float pitch) implements CustomPacketPayload {
        public static final Type<PlaySoundPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("persistentblockdamage", "play_sound"));

        public static final StreamCodec<FriendlyByteBuf, PlaySoundPayload> STREAM_CODEC = new StreamCodec<>() {
            @Override
            public void encode(FriendlyByteBuf buf, PlaySoundPayload msg) {
                buf.writeBlockPos(msg.pos());
                buf.writeUtf(msg.soundName());
                buf.writeUtf(msg.sourceName());
                buf.writeFloat(msg.volume());
                buf.writeFloat(msg.pitch());
            }

            @Override
            public PlaySoundPayload decode(FriendlyByteBuf buf) {
                // Java evaluates the arguments left to right, so the reads follow the encode
                // order: pos, sound name, source name, volume, pitch.
                return new PlaySoundPayload(buf.readBlockPos(), buf.readUtf(), buf.readUtf(),
                        buf.readFloat(), buf.readFloat());
            }
        };

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        public static void handle(PlaySoundPayload msg, IPayloadContext ctx) {
            ctx.enqueueWork(() -> {
                Minecraft mc = Minecraft.getInstance();
                if (mc.player == null || mc.level == null) return;

                // tryParse returns null for a malformed id, and the packet is then dropped.
                ResourceLocation soundLocation = ResourceLocation.tryParse(msg.soundName());
                if (soundLocation == null) return;
                SoundEvent soundEvent = BuiltInRegistries.SOUND_EVENT.get(soundLocation);
                if (soundEvent == null) return;
                SoundSource source;
                try {
                    // valueOf needs the exact enum constant name, such as "BLOCKS"; any other
                    // string, including lower-case "blocks", throws and falls back to BLOCKS.
                    source = SoundSource.valueOf(msg.sourceName());
                } catch (IllegalArgumentException ignored) {
                    source = SoundSource.BLOCKS;
                }
                // The flag is true only while playLocalSound runs; the finally clears it even if
                // that call throws, so it cannot stay set for later sounds.
                ClientSoundState.setPlayingCustomImpactSound(true);
                try {
                    // The final false disables distance delay, so the sound plays immediately.
                    mc.level.playLocalSound(msg.pos(), soundEvent, source, msg.volume(), msg.pitch(), false);
                } finally {
                    ClientSoundState.setPlayingCustomImpactSound(false);
                }
            });
        }
    }

    public record HudStatePayload(boolean enabled) implements CustomPacketPayload {
        public static final Type<HudStatePayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("persistentblockdamage", "hud_state"));

        /**
         * The composite codec writes a single boolean and rebuilds the record through its
         * canonical constructor.
         */
        public static final StreamCodec<FriendlyByteBuf, HudStatePayload> STREAM_CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.BOOL, HudStatePayload::enabled,
                        HudStatePayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        public static void handle(HudStatePayload msg, IPayloadContext ctx) {
            // Unlike the other handlers, this one has no world check, so the flag is stored even
            // when no level is loaded.
            ctx.enqueueWork(() -> ClientHudState.setHudEnabled(msg.enabled()));
        }
    }
}
