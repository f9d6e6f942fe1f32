// Stand-in for NeoForge 21.1: PacketDistributor. Sends through the registered codec to the singleplayer client.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(player, payload);
        for (CustomPacketPayload more : payloads) {
            send(player, more);
        }
    }

    /**
     * Encodes the payload, decodes the bytes and hands the copy to the handler; only the player
     * the client plays receives it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void send(ServerPlayer player, T payload) {
        var registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.toClient().get(payload.type().id());
        if (registration == null) throw new IllegalStateException("Payload " + payload.type().id() + " is not registered");
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, payload);
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.player == null || !client.player.getUUID().equals(player.getUUID())) return;
        registration.handler().handle(registration.codec().decode(buffer), client::submit);
    }
}
