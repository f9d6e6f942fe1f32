// Stand-in for Minecraft 1.21.1: ServerPlayer (offline-mode UUID from the name).
package net.minecraft.server.level;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class ServerPlayer extends Player implements CommandSource {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private int permissionLevel;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public MinecraftServer getServer() {
        return serverLevel().getServer();
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    /** Stands in for the server's operator list. */
    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public CommandSourceStack createCommandSourceStack() {
        // Zero unless setPermissionLevel was called.
        return new CommandSourceStack(this, permissionLevel, this);
    }

    @Override
    public void sendSystemMessage(Component message) {
        // Reports the line instead of sending it to the player's client.
        MinecraftServer.report("chat: " + message.getString());
    }
}
