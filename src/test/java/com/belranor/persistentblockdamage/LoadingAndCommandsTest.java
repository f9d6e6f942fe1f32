/*
 * Checks that loading the mod registers its server config file, exactly three client-bound
 * payloads, the HUD layer and a config screen factory, and that its break and mining listeners
 * react. It then covers the /pdb and /persistentblockdamage command trees: replies, argument
 * ranges, permission gating and config values surviving a server restart. Replies are matched as
 * "console: …" and "chat: …" lines in seen, so their exact wording is part of what is checked.
 */
package com.belranor.persistentblockdamage;

import com.belranor.persistentblockdamage.config.PBDConfig;
import com.belranor.persistentblockdamage.config.PlayerHudConfig;
import com.belranor.persistentblockdamage.damage.DamageManager;

import java.util.List;
import java.util.Set;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LoadingAndCommandsTest extends GameTest {

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("persistentblockdamage", path);
    }

    @Test
    void loaderConstructsTheModAndItsListenersAreReached() throws Exception {
        assertEquals("persistentblockdamage-server.toml", play.mod.getConfigs().get(ModConfig.Type.SERVER).getFileName());
        // The set comparison fails on any extra or missing client-bound payload id.
        assertEquals(Set.of(id("sync_damage"), id("play_sound"), id("hud_state")), PayloadRegistrar.toClient().keySet());
        assertTrue(play.client.guiLayers.containsKey(id("damage_indicator")));
        assertTrue(play.mod.getCustomExtension(IConfigScreenFactory.class).isPresent());

        run("console pdb");
        // A bare "pdb" from the console reports the defaults: 10 s of persistence and smooth
        // decay.
        assertSeen("console: [PBD] 10s | smooth | /pdb hud para la barra de daño");

        // DamageEvents: a break clears stored damage.
        play.level.setBlockAndUpdate(pos(5, 64, 5), Blocks.STONE.defaultBlockState());
        DamageManager.getInstance().hitBlock(play.level, pos(5, 64, 5), 0.5f, play.player);
        // Posting a BreakEvent on the bus must reach the listener, which drops the stored 0.5 to
        // 0.
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(play.level, pos(5, 64, 5), Blocks.STONE.defaultBlockState(), play.player));
        assertEquals(0, DamageManager.getInstance().getProgress(play.level, pos(5, 64, 5)));

        // ClientMiningEvents: the game's hit sound is muted while attacking a block.
        run("look 0 63 0");
        play.client.options.keyAttack.setDown(true);
        play.client.getSoundManager().play(new SimpleSoundInstance(SoundEvents.STONE_HIT, SoundSource.BLOCKS));
        play.client.options.keyAttack.setDown(false);
        assertSeen("muted minecraft:block.stone.hit");
    }

    @Test
    void exampleSessionFromTheReadme() throws Exception {
        // At level 0 the first "/pdb time 30" is an unknown command; after "op 2" it succeeds. The
        // first four lines are compared exactly. The fifth, from /persistentblockdamage, spans
        // several lines, so it is checked only for a substring.
        run("console pdb", "/pdb time 30", "op 2", "/pdb time 30", "/pdb", "/persistentblockdamage");
        assertEquals(List.of(
                "console: [PBD] 10s | smooth | /pdb hud para la barra de daño",
                "chat: Unknown or incomplete command: pdb time<--[HERE]",
                "chat: [PBD] 30s",
                "chat: [PBD] 30s | smooth | /pdb hud para la barra de daño"), seen.subList(0, 4));
        assertTrue(seen.get(4).contains("Tiempo persistencia: 30s\nDecay suave: ON"), seen.get(4));
        assertEquals(30, PBDConfig.persistenceSeconds());
    }

    @Test
    void adminChangesOutlastARestart() throws Exception {
        run("op 2", "/pdb time 30", "/persistentblockdamage smooth", "/pdb hud global on");
        // The values set here (30 s, smooth off, HUD on) all differ from the defaults (10 s, on,
        // off), so a reset during the restart would show up.
        play.server.stop();
        play.server.start();
        play.server.login(play.player);
        assertEquals(30, PBDConfig.persistenceSeconds());
        assertFalse(PBDConfig.smoothDecay());
        assertTrue(PBDConfig.hudIndicator());
    }

    @Test
    void timeOnEachRootWithAndWithoutSeconds() throws Exception {
        // The roots behave differently: a bare "persistentblockdamage time" reports the current
        // value, while a bare "pdb time" is incomplete.
        run("console persistentblockdamage time", "console pdb time", "console persistentblockdamage time 45");
        assertSeen("console: [PBD] Tiempo actual: 10 segundos. Usa /pdb time <1-300> para cambiarlo.");
        assertSeen("console: Unknown or incomplete command: pdb time<--[HERE]");
        assertSeen("console: [PBD] Tiempo de persistencia: 45 segundos");
        assertEquals(45, PBDConfig.persistenceSeconds());

        // 0 and 301 fall outside the 1 to 300 argument range and are rejected, leaving 45 in
        // place.
        run("console pdb time 0", "console persistentblockdamage time 301");
        assertSeen("console: Integer must not be less than 1, found 0");
        assertSeen("console: Integer must not be more than 300, found 301");
        assertEquals(45, PBDConfig.persistenceSeconds());
    }

    @Test
    void smoothFlipsOnEachRoot() throws Exception {
        // Smooth decay defaults to on, so the first flip turns it OFF and the second turns it back
        // ON.
        run("console pdb smooth");
        assertFalse(PBDConfig.smoothDecay());
        run("console persistentblockdamage smooth");
        assertTrue(PBDConfig.smoothDecay());
        assertEquals(List.of("console: [PBD] Decay suave: OFF", "console: [PBD] Decay suave: ON"), seen);
    }

    @Test
    void personalHudTogglesAndWarnsWhileTheGlobalSwitchIsOff() throws Exception {
        // The personal choice starts on, so a bare "/pdb hud" turns it off. While the global
        // switch is off, "/pdb hud on" warns that the admin has not enabled it.
        run("/pdb hud");
        assertFalse(PlayerHudConfig.isEnabledForPlayer(play.player.getUUID()));
        run("/pdb hud on");
        assertSeen("chat: [PBD] Barra de daño: ON (personal) — pero el admin no la habilitó globalmente. Activá la GLOBAL con: /pdb hud global on");
        run("/persistentblockdamage hud off");
        assertFalse(PlayerHudConfig.isEnabledForPlayer(play.player.getUUID()));

        // "hud global" without an argument only reports the current state, so the global switch
        // changes only after the second console line.
        run("console pdb hud global", "console pdb hud global on", "/pdb hud on");
        assertSeen("console: [PBD] Barra de daño GLOBAL: OFF (usá /pdb hud global on|off para cambiarla)");
        assertSeen("console: [PBD] Barra de daño GLOBAL: ON — los jugadores con /pdb hud ON la verán");
        assertSeen("chat: [PBD] Barra de daño: ON");
        assertTrue(PBDConfig.hudIndicator());
        assertTrue(PlayerHudConfig.isEnabledForPlayer(play.player.getUUID()));
    }

    @Test
    void adminBranchesAreHiddenBelowLevelTwoAndConsoleHasNoPersonalHud() throws Exception {
        // Every admin branch is unknown to a level-0 player, and the personal HUD branch refuses
        // the console. All three config values keep their defaults.
        run("/pdb time 30", "/persistentblockdamage smooth", "/pdb hud global on", "console pdb hud off");
        assertEquals(List.of(
                "chat: Unknown or incomplete command: pdb time<--[HERE]",
                "chat: Unknown or incomplete command: persistentblockdamage smooth<--[HERE]",
                "chat: Unknown or incomplete command: pdb hud global<--[HERE]",
                "console: [PBD] Este comando es solo para jugadores."), seen);
        assertEquals(10, PBDConfig.persistenceSeconds());
        assertTrue(PBDConfig.smoothDecay());
        assertFalse(PBDConfig.hudIndicator());
    }
}
