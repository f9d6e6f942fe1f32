/*
 * Base for the test classes. It starts one Play per class in a temporary game directory and
 * gathers every reported line into seen. Before each test it restores every server config value to
 * its default, releases attack, and runs lines that reset the player: survival mode, level 0, an
 * empty hand and the spawn point. Subclasses act through run and check through assertSeen or seen
 * directly.
 */
package com.belranor.persistentblockdamage;

import game.Play;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** Starts the game once a test class, as the example does, and plays it through the example's lines. */
abstract class GameTest {
    @TempDir
    static Path gameDir;
    /**
     * play is static and shared by every test in a class, so blocks placed and damage stored carry
     * over between tests.
     */
    static Play play;
    /** What the player noticed since the test began, one event a line. */
    static final List<String> seen = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        play = new Play(gameDir, seen::add);
    }

    @BeforeEach
    void freshPlayer() throws Exception {
        ((ModConfigSpec) play.mod.getConfigs().get(ModConfig.Type.SERVER).getSpec()).getValues().values()
                .forEach(GameTest::reset);
        play.client.options.keyAttack.setDown(false);
        run("wait 1", "op 0", "mode survival", "hold air", "tp 0.5 64 0.5");
        // seen is cleared after the setup lines, so their output never reaches a test.
        seen.clear();
    }

    private static <T> void reset(ModConfigSpec.ConfigValue<T> value) {
        value.set(value.getDefault());
    }

    static void run(String... lines) throws Exception {
        for (String line : lines) {
            play.run(line);
        }
    }

    static void assertSeen(String line) {
        // On failure the message lists everything seen, to show what arrived instead.
        assertTrue(seen.contains(line), () -> "not seen: " + line + "\nseen: " + seen);
    }

    static BlockPos pos(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }
}
