// Stand-in for NeoForge 21.1: ServerLifecycleHooks.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;

    private ServerLifecycleHooks() {}

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /**
     * Unlike NeoForge, which also posts ServerAboutToStartEvent here, this only records the server
     * and loads its server configs.
     */
    public static void handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, getServerConfigPath(server));
    }

    public static void handleServerStopped(MinecraftServer server) {
        currentServer = null;
        ConfigTracker.INSTANCE.unloadConfigs(ModConfig.Type.SERVER);
    }

    /** The world's serverconfig folder; the stand-in's one world lies in saves/world under the game directory. */
    private static Path getServerConfigPath(MinecraftServer server) {
        try {
            return Files.createDirectories(FMLPaths.GAMEDIR.get().resolve("saves/world/serverconfig"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
