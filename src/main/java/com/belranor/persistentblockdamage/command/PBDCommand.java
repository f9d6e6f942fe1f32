/*
 * Registers two command trees on each RegisterCommandsEvent, a long root and a short root, which
 * share the same time, smooth and hud shapes but differ in message wording and in what a bare time
 * does. The time and smooth branches change PBDConfig values and save them. The hud branch stores
 * a per-player flag in PlayerHudConfig and then pushes it to that player through
 * NetworkHandler.sendHudState. The hud global branch only switches the global indicator setting.
 * Each executes returns 1 on success, and returns 0 when a player-only hud branch runs from a
 * source that is not a ServerPlayer.
 */
package com.belranor.persistentblockdamage.command;

import com.belranor.persistentblockdamage.PersistentBlockDamageMod;
import com.belranor.persistentblockdamage.config.PBDConfig;
import com.belranor.persistentblockdamage.config.PlayerHudConfig;
import com.belranor.persistentblockdamage.network.NetworkHandler;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Comando principal del mod: /persistentblockdamage y su forma corta /pdb.
 *
 * <ul>
 *   <li>{@code /<root> time <1-300>}</li>
 *   <li>{@code /<root> smooth}</li>
 *   <li>{@code /<root> hud [on|off] | hud global [on|off]}</li>
 *   <li>{@code /<root>} sin args — panel informativo</li>
 * </ul>
 *
 * <p>{@code time}, {@code smooth} y {@code hud global} requieren nivel de permiso 2.
 * La barra PERSONAL ({@code hud [on|off]}) la puede alternar cualquier jugador.
 */
@EventBusSubscriber(modid = PersistentBlockDamageMod.MOD_ID)
public class PBDCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Both roots go onto this one dispatcher, so the long and short names are available at the
        // same time.
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(buildRoot("persistentblockdamage"));
        dispatcher.register(buildShortRoot("pdb"));
    }

    /**
     * Builds the long root, where a bare time reports the current value and a bare root prints the
     * full help panel.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildRoot(String name) {
        return Commands.literal(name)
                .then(Commands.literal("time")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("seconds", IntegerArgumentType.integer(1, 300))
                                .executes(ctx -> {
                                    // Parsing enforces the 1 to 300 bound from integer(1, 300)
                                    // before this lambda runs, so seconds is always in range here.
                                    int seconds = IntegerArgumentType.getInteger(ctx, "seconds");
                                    // set changes the live value and save writes it to the config
                                    // file; skipping save would keep the change only in memory.
                                    PBDConfig.BLOCK_DAMAGE_PERSISTENCE_SECONDS.set(seconds);
                                    PBDConfig.BLOCK_DAMAGE_PERSISTENCE_SECONDS.save();
                                    // The true flag also passes this feedback to other operators
                                    // and the log, which suits changes; the read-only replies pass
                                    // false.
                                    ctx.getSource().sendSuccess(() ->
                                            Component.literal("§a[PBD] Tiempo de persistencia: §e" + seconds + " §asegundos"), true);
                                    return 1;
                                })
                        )
                        .executes(ctx -> {
                            // Reached only when time has no argument, and it reads the value
                            // without changing it.
                            int current = PBDConfig.BLOCK_DAMAGE_PERSISTENCE_SECONDS.get();
                            ctx.getSource().sendSuccess(() ->
                                    Component.literal("§a[PBD] Tiempo actual: §e" + current + " §asegundos. Usa §e/pdb time <1-300> §apara cambiarlo."), false);
                            return 1;
                        })
                )
                .then(Commands.literal("smooth")
                        .requires(source -> source.hasPermission(2))
                        .executes(ctx -> {
                            // Toggles by reading and then writing the negation, so the message
                            // shows !current; for example, current true saves false and reports
                            // OFF.
                            boolean current = PBDConfig.SMOOTH_DECAY.get();
                            PBDConfig.SMOOTH_DECAY.set(!current);
                            PBDConfig.SMOOTH_DECAY.save();
                            ctx.getSource().sendSuccess(() ->
                                    Component.literal("§a[PBD] Decay suave: §e" + (!current ? "ON" : "OFF")), true);
                            return 1;
                        })
                )
                .then(hudSubcommand())
                .executes(ctx -> {
                    // Both values are read once before the lambda, so the panel shows a single
                    // consistent snapshot.
                    int time = PBDConfig.BLOCK_DAMAGE_PERSISTENCE_SECONDS.get();
                    boolean smooth = PBDConfig.SMOOTH_DECAY.get();
                    ctx.getSource().sendSuccess(() ->
                            Component.literal(
                                    "§6=== Persistent Block Damage ===\n" +
                                    "§aTiempo persistencia: §e" + time + "s\n" +
                                    "§aDecay suave: §e" + (smooth ? "ON" : "OFF") + "\n" +
                                    "§7/pdb time <segundos> - Cambiar tiempo (admin)\n" +
                                    "§7/pdb smooth - Alternar decay suave (admin)\n" +
                                    "§7/pdb hud [on|off] - Barra de daño personal\n" +
                                    "§7/pdb hud global [on|off] - Barra de daño GLOBAL (admin)"
                            ), false);
                    return 1;
                });
    }

    /** Forma corta: mensajes compactos y {@code time} sin panel de valor actual. */
    private static LiteralArgumentBuilder<CommandSourceStack> buildShortRoot(String name) {
        // Unlike the long root, time here has no executes of its own, so it only runs when the
        // seconds argument is given.
        return Commands.literal(name)
                .then(Commands.literal("time")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("seconds", IntegerArgumentType.integer(1, 300))
                                .executes(ctx -> {
                                    int seconds = IntegerArgumentType.getInteger(ctx, "seconds");
                                    PBDConfig.BLOCK_DAMAGE_PERSISTENCE_SECONDS.set(seconds);
                                    PBDConfig.BLOCK_DAMAGE_PERSISTENCE_SECONDS.save();
                                    ctx.getSource().sendSuccess(() ->
                                            Component.literal("§a[PBD] §e" + seconds + "s"), true);
                                    return 1;
                                })
                        )
                )
                .then(Commands.literal("smooth")
                        .requires(source -> source.hasPermission(2))
                        .executes(ctx -> {
                            boolean current = PBDConfig.SMOOTH_DECAY.get();
                            PBDConfig.SMOOTH_DECAY.set(!current);
                            PBDConfig.SMOOTH_DECAY.save();
                            ctx.getSource().sendSuccess(() ->
                                    Component.literal("§a[PBD] Decay suave: §e" + (!current ? "ON" : "OFF")), true);
                            return 1;
                        })
                )
                .then(hudSubcommand())
                .executes(ctx -> {
                    // Prints a one-line summary with smooth or instant in place of ON or OFF.
                    int time = PBDConfig.BLOCK_DAMAGE_PERSISTENCE_SECONDS.get();
                    boolean smooth = PBDConfig.SMOOTH_DECAY.get();
                    ctx.getSource().sendSuccess(() ->
                            Component.literal("§a[PBD] §e" + time + "s §7| §e"
                                    + (smooth ? "smooth" : "instant")
                                    + " §7| §e/pdb hud §7para la barra de daño"), false);
                    return 1;
                });
    }

    /**
     * Called once per root, so each tree gets its own hud node instead of sharing one.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> hudSubcommand() {
        return Commands.literal("hud")
                .executes(ctx -> {
                    // Sin args: toggle del estado actual, cualquiera puede usarlo
                    if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
                        // Reads the stored flag and saves the opposite, so two runs in a row
                        // return the player to where they started.
                        boolean current = PlayerHudConfig.isEnabledForPlayer(player.getUUID());
                        PlayerHudConfig.setEnabledForPlayer(player.getUUID(), !current);
                        // Sent after the store so that the client receives the value that was just
                        // saved.
                        NetworkHandler.sendHudState(player);
                        sendHudResult(ctx.getSource(), !current);
                        return 1;
                    }
                    // Console and other non-player sources get a failure and a 0 result, because
                    // there is no UUID to store a flag against.
                    ctx.getSource().sendFailure(Component.literal("§c[PBD] Este comando es solo para jugadores."));
                    return 0;
                })
                .then(Commands.literal("on").executes(ctx -> setHud(ctx.getSource(), true)))
                .then(Commands.literal("off").executes(ctx -> setHud(ctx.getSource(), false)))
                // `global` requiere nivel de permiso 2. El resto de `hud`
                // (on/off solos, sin global) sigue abierto a cualquiera.
                .then(Commands.literal("global")
                        .requires(source -> source.hasPermission(2))
                        .executes(ctx -> {
                            // A bare global only reports the setting; changing it requires the on
                            // or off child.
                            boolean current = PBDConfig.hudIndicator();
                            ctx.getSource().sendSuccess(() ->
                                    Component.literal("§a[PBD] Barra de daño GLOBAL: §e" + (current ? "ON" : "OFF")
                                            + " §7(usá /pdb hud global on|off para cambiarla)"), false);
                            return 1;
                        })
                        .then(Commands.literal("on").executes(ctx -> setHudGlobal(ctx.getSource(), true)))
                        .then(Commands.literal("off").executes(ctx -> setHudGlobal(ctx.getSource(), false)))
                );
    }
    /**
     * Shares the same store, send and report sequence as the toggle, but sets an explicit value,
     * so repeating on keeps it on.
     */
    private static int setHud(CommandSourceStack source, boolean enabled) {
        if (source.getEntity() instanceof ServerPlayer player) {
            PlayerHudConfig.setEnabledForPlayer(player.getUUID(), enabled);
            NetworkHandler.sendHudState(player);
            sendHudResult(source, enabled);
            return 1;
        }
        source.sendFailure(Component.literal("§c[PBD] Este comando es solo para jugadores."));
        return 0;
    }

    /**
     * Cambia {@link PBDConfig#HUD_INDICATOR} — el interruptor GLOBAL de toda
     * la feature de barra de daño.
     */
    private static int setHudGlobal(CommandSourceStack source, boolean enabled) {
        // Only the global switch changes here; no per-player flag and no client state is sent, and
        // the message says that players keep their personal setting.
        PBDConfig.HUD_INDICATOR.set(enabled);
        PBDConfig.HUD_INDICATOR.save();
        source.sendSuccess(() ->
                Component.literal("§a[PBD] Barra de daño GLOBAL: §e" + (enabled ? "ON" : "OFF")
                        + (enabled
                                ? " §7— los jugadores con /pdb hud ON la verán"
                                : " §7— nadie la verá, aunque tengan /pdb hud ON")), true);
        return 1;
    }

    /**
     * Informa el nuevo estado de la barra personal y avisa si la barra
     * global sigue apagada.
     */
    private static void sendHudResult(CommandSourceStack source, boolean enabled) {
        // Warns only when a player turns the personal bar on while the global one is off. Inside
        // this branch enabled is true, so the message reads ON.
        if (enabled && !PBDConfig.hudIndicator()) {
            source.sendSuccess(() -> Component.literal(
                    "§a[PBD] Barra de daño: §e" + (enabled ? "ON" : "OFF")
                    + " §7(personal) — §cpero el admin no la habilitó globalmente.§7 "
                    + "Activá la GLOBAL con: §e/pdb hud global on"), false);
            return;
        }
        // Covers turning the bar off, or turning it on when the global bar is also on, and sends a
        // short confirmation only.
        source.sendSuccess(() ->
                Component.literal("§a[PBD] Barra de daño: §e" + (enabled ? "ON" : "OFF")), false);
    }
}
