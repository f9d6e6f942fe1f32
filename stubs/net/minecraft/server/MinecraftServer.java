// Stand-in for Minecraft 1.21.1: MinecraftServer, an overworld and a nether ticked 20 times a second of wall-clock time.
package net.minecraft.server;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

public class MinecraftServer implements CommandSource {
    private static final long TICK_NANOS = 50_000_000L;

    /** Receives one line for each thing a player would notice: chat, cracks, breaks, sounds, particles. */
    public static Consumer<String> observer = line -> {};

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private Commands commands;
    private Runnable integratedClient = () -> {};
    private long nextTickNanos;

    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
    }

    public static void report(String line) {
        observer.accept(line);
    }

    public void start() {
        ServerLifecycleHooks.handleServerAboutToStart(this);
        commands = new Commands();
        nextTickNanos = System.nanoTime();
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public Commands getCommands() {
        return commands;
    }

    /** The console: no entity, permission level 4. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, 4, null);
    }

    @Override
    public void sendSystemMessage(Component message) {
        report("console: " + message.getString());
    }

    /** The singleplayer client ticks first in each tick: its input reaches the server's tick. */
    public void setIntegratedClient(Runnable clientTick) {
        integratedClient = clientTick;
    }

    public void login(ServerPlayer player) {
        player.serverLevel().players().add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void logout(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.serverLevel().players().remove(player);
    }

    /** Runs ticks at 20 a second; a server more than a second behind stops catching up. */
    public void runTicks(int ticks) {
        for (int i = 0; i < ticks; i++) {
            long wait = nextTickNanos - System.nanoTime();
            if (wait > 0) LockSupport.parkNanos(wait);
            else if (wait < -20 * TICK_NANOS) nextTickNanos = System.nanoTime();
            nextTickNanos += TICK_NANOS;
            integratedClient.run();
            tickServer();
        }
    }

    /** Each player's game mode advances and PlayerTickEvent.Post is posted for each; then ServerTickEvent.Post. */
    public void tickServer() {
        for (ServerLevel level : levels.values()) {
            level.tick();
            for (ServerPlayer player : List.copyOf(level.players())) {
                player.gameMode.tick();
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            }
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
    }

    public void stop() {
        for (ServerLevel level : levels.values()) {
            new ArrayList<>(level.players()).forEach(this::logout);
        }
        ServerLifecycleHooks.handleServerStopped(this);
    }
}
