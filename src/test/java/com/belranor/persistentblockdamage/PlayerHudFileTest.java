/*
 * Checks that PlayerHudConfig takes each player's HUD setting from
 * config/persistentblockdamage_hud.json once Play has started, and rewrites the file after each
 * /pdb hud command. start writes a file marking one player off before Play is built, so that value
 * can only come from disk. Both tests share that Play, the file and PlayerHudConfig's static
 * state. A player missing from the file reads as enabled.
 */
package com.belranor.persistentblockdamage;

import com.belranor.persistentblockdamage.config.PlayerHudConfig;

import game.Play;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class PlayerHudFileTest {
    @TempDir
    static Path gameDir;
    private static Play play;
    /**
     * A name-based UUID, so it is the same on every run and matches the key that start writes.
     */
    private static final UUID PLAYER = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
    private static Path file;

    /** A file left by an earlier game turns the player's HUD off. */
    @BeforeAll
    static void start() throws Exception {
        file = gameDir.resolve("config/persistentblockdamage_hud.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"" + PLAYER + "\": false}");
        play = new Play(gameDir, line -> {});
    }

    @Test
    void theFileIsReadAtStartAndWrittenOnEachChange() throws Exception {
        assertFalse(PlayerHudConfig.isEnabledForPlayer(PLAYER));
        assertTrue(PlayerHudConfig.isEnabledForPlayer(UUID.randomUUID()));
        play.run("/pdb hud on");
        assertEquals("{\n  \"" + PLAYER + "\": true\n}", Files.readString(file));
    }

    @Test
    void anEmptyOrBrokenFileKeepsWhatIsKnown() throws Exception {
        // Turning the HUD off first keeps this test independent of whether the other test, which
        // turns it on, ran before it.
        play.run("/pdb hud off");
        for (String content : new String[] {"", "{ broken"}) {
            Files.writeString(file, content);
            PlayerHudConfig.load();
            assertFalse(PlayerHudConfig.isEnabledForPlayer(PLAYER));
            assertTrue(PlayerHudConfig.isEnabledForPlayer(UUID.randomUUID()));
        }
    }
}
