/*
 * Checks how mining damage behaves. Damage stays after the player lets go, so resuming breaks a
 * block sooner. Each block keeps its own crack overlay, and any break clears its damage. After the
 * persistence time, damage either resets at once or, with smooth decay, steps down. Once the
 * tracked-block cap is passed, the least recently hit entries go first. Timing checks measure
 * wall-clock milliseconds around "wait" lines, so their limits are ranges.
 */
package com.belranor.persistentblockdamage;

import com.belranor.persistentblockdamage.config.PBDConfig;
import com.belranor.persistentblockdamage.damage.DamageManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MiningTest extends GameTest {
    private static final DamageManager DAMAGE = DamageManager.getInstance();

    private static float progress(BlockPos pos) {
        return DAMAGE.getProgress(play.level, pos);
    }

    private static void placeStone(BlockPos pos) {
        play.level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
    }

    /** Holds attack on pos until it breaks; the ticks it took. */
    private static int mineUntilBroken(BlockPos pos) throws Exception {
        run("look " + pos);
        play.client.options.keyAttack.setDown(true);
        int ticks = 0;
        // Runs one tick at a time until the block is air, stopping at 100 ticks in case it never
        // breaks. Attack is then released and one more tick is run.
        while (!play.level.getBlockState(pos).isAir() && ticks < 100) {
            play.server.runTicks(1);
            ticks++;
        }
        play.client.options.keyAttack.setDown(false);
        run("wait 1");
        return ticks;
    }

    @Test
    void damageIsKeptAfterLettingGoAndResumingBreaksSooner() throws Exception {
        BlockPos resumed = pos(0, 64, 2);
        BlockPos fresh = pos(2, 64, 0);
        placeStone(resumed);
        placeStone(fresh);
        run("look 0 64 2", "mine 20", "wait 20");
        // After 20 ticks of mining and 20 idle ticks, progress is still 21/45 (about 0.467) and
        // the overlay shows stage 4, so letting go lost nothing.
        assertEquals(21 / 45f, progress(resumed), 0.001f);
        assertEquals(4, play.level.getCrackStage(resumed));

        int resumedTicks = mineUntilBroken(resumed);
        int freshTicks = mineUntilBroken(fresh);
        assertEquals(44, freshTicks);
        // Fresh stone takes 44 ticks, and the resumed block needs about 20 fewer, give or take one
        // tick.
        assertEquals(freshTicks - 20, resumedTicks, 1);
        for (BlockPos pos : List.of(resumed, fresh)) {
            assertEquals(0, progress(pos));
            assertEquals(-1, play.level.getCrackStage(pos));
        }
        assertSeen("broken minecraft:stone at 0 64 2");
    }

    @Test
    void eachBlockKeepsItsOwnOverlayAndAnyBreakClearsDamage() throws Exception {
        placeStone(pos(-2, 64, 0));
        placeStone(pos(0, 64, -2));
        // 10 ticks bring the first block to stage 2 and 25 ticks bring the second to stage 5. The
        // first block keeps its own stage throughout.
        run("look -2 64 0", "mine 10", "look 0 64 -2", "mine 25", "wait 1");
        assertEquals(2, play.level.getCrackStage(pos(-2, 64, 0)));
        assertEquals(5, play.level.getCrackStage(pos(0, 64, -2)));

        // In creative a single tick breaks the looked-at block at 0 64 -2. Its damage and overlay
        // clear while the other block stays at stage 2.
        run("mode creative", "mine 1", "wait 1");
        assertTrue(play.level.getBlockState(pos(0, 64, -2)).isAir());
        assertEquals(0, progress(pos(0, 64, -2)));
        assertEquals(-1, play.level.getCrackStage(pos(0, 64, -2)));
        assertEquals(2, play.level.getCrackStage(pos(-2, 64, 0)));
    }

    @Test
    void withoutSmoothDecayDamageResetsAtOnceAfterThePersistenceTime() throws Exception {
        PBDConfig.BLOCK_DAMAGE_PERSISTENCE_SECONDS.set(1);
        PBDConfig.SMOOTH_DECAY.set(false);
        BlockPos pos = pos(1, 65, 2);
        placeStone(pos);
        run("look 1 65 2", "mine 15", "wait 1");
        float mined = progress(pos);
        long letGo = System.currentTimeMillis();
        List<Float> seenValues = new ArrayList<>();
        // Polls one tick at a time for up to 3 s. The reset must land between 950 and 1600 ms, and
        // before it the only value ever seen is the mined one.
        while (progress(pos) > 0 && System.currentTimeMillis() - letGo < 3000) {
            seenValues.add(progress(pos));
            run("wait 1");
        }
        long reset = System.currentTimeMillis() - letGo;
        assertTrue(reset >= 950 && reset < 1600, "reset after " + reset + " ms");
        assertEquals(List.of(mined), seenValues.stream().distinct().toList());
        assertEquals(-1, play.level.getCrackStage(pos));
    }

    @Test
    void smoothDecayStepsDownTenPercentEachInterval() throws Exception {
        PBDConfig.BLOCK_DAMAGE_PERSISTENCE_SECONDS.set(1);
        PBDConfig.DECAY_INTERVAL_TICKS.set(5);
        BlockPos pos = pos(-1, 65, 2);
        placeStone(pos);
        run("look -1 65 2", "mine 21", "wait 1");
        long letGo = System.currentTimeMillis();
        float last = progress(pos);
        List<Long> stepTimes = new ArrayList<>();
        while (last > 0 && System.currentTimeMillis() - letGo < 5000) {
            run("wait 1");
            float now = progress(pos);
            if (now != last) {
                stepTimes.add(System.currentTimeMillis() - letGo);
                // Every step drops progress by 0.099 to 0.2, except the last, which falls to 0
                // from below 0.11. For example, progress near 0.49 goes to 0.39, 0.29, 0.19, 0.09
                // and then 0: five steps.
                assertTrue(now == 0 ? last < 0.11f : last - now >= 0.099f && last - now < 0.2f, last + " -> " + now);
                last = now;
            }
        }
        assertEquals(5, stepTimes.size(), "steps at " + stepTimes);
        // The first step waits out the 1 s persistence. Later steps are 5 ticks apart, about 250
        // ms at 20 ticks a second, so gaps of 200 to 450 ms pass.
        assertTrue(stepTimes.get(0) >= 950, "first step at " + stepTimes);
        for (int i = 1; i < stepTimes.size(); i++) {
            long gap = stepTimes.get(i) - stepTimes.get(i - 1);
            assertTrue(gap >= 200 && gap <= 450, "steps at " + stepTimes);
        }
        assertEquals(-1, play.level.getCrackStage(pos));
    }

    @Test
    void overTheCapTheLeastRecentlyHitGoFirst() throws Exception {
        PBDConfig.MAX_TRACKED_BLOCKS.set(100);
        BlockPos oldest = pos(10, 80, 10);
        DAMAGE.hitBlock(play.level, oldest, 0.5f, play.player);
        // The 5 ms pause makes the first hit strictly older than the 100 that follow. That gives
        // 101 entries against a cap of 100, so after one tick the oldest and its overlay are gone
        // while the first and last new entries remain.
        Thread.sleep(5);
        for (int i = 0; i < 100; i++) {
            DAMAGE.hitBlock(play.level, pos(i, 90, 0), 0.5f, play.player);
        }
        run("wait 1");
        assertEquals(0, progress(oldest));
        assertEquals(-1, play.level.getCrackStage(oldest));
        assertEquals(0.5f, progress(pos(0, 90, 0)));
        assertEquals(0.5f, progress(pos(99, 90, 0)));
    }
}
