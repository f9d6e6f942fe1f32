/*
 * Checks the client side of block damage. Values sent from the server land in ClientDamageCache
 * only while the player is near. The cache ages entries out and clears one dimension at a time.
 * The damage_indicator HUD layer draws a bar for the looked-at block's progress. The /pdb hud
 * commands and the HUD_INDICATOR config decide whether that bar may show. Tests drive the game
 * through GameTest's run lines and then read the cache and the drawn frames directly.
 */
package com.belranor.persistentblockdamage;

import com.belranor.persistentblockdamage.client.ClientDamageCache;
import com.belranor.persistentblockdamage.client.ClientHudState;
import com.belranor.persistentblockdamage.config.PBDConfig;
import com.belranor.persistentblockdamage.damage.DamageManager;
import com.belranor.persistentblockdamage.network.NetworkHandler;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ClientTest extends GameTest {
    /**
     * CACHE is a single static instance that GameTest's per-test reset does not touch, since that
     * reset only restores config values. Its entries can therefore outlive a test.
     */
    private static final ClientDamageCache CACHE = ClientDamageCache.INSTANCE;
    private static final BlockPos TARGET = pos(0, 64, 2);

    private static float cached(BlockPos pos) {
        // Reads the cache through the client's own level, which is the overworld the player is in.
        return CACHE.getProgress(play.client.level, pos);
    }

    @Test
    void damageReachesTheClientCacheWithinRenderDistance() throws Exception {
        // A hit stores 0.5 and does not count as decaying. A later, lower broadcast value (0.5 to
        // 0.3) is flagged as decaying, and 0.01 reads back as 0.
        DamageManager.getInstance().hitBlock(play.level, TARGET, 0.5f, play.player);
        // One tick lets the server's update reach the client before the cache is read.
        run("wait 1");
        assertEquals(0.5f, cached(TARGET));
        assertFalse(CACHE.isDecaying(play.client.level, TARGET));

        NetworkHandler.broadcastDamageToNearby(play.level, TARGET, 0.3f);
        run("wait 1");
        assertEquals(0.3f, cached(TARGET));
        assertTrue(CACHE.isDecaying(play.client.level, TARGET));

        NetworkHandler.broadcastDamageToNearby(play.level, TARGET, 0.01f);
        run("wait 1");
        assertEquals(0, cached(TARGET));

        // At x 100 the player is out of range, so the 0.7 update never arrives and the cache keeps
        // 0.
        run("tp 100 64 0");
        NetworkHandler.broadcastDamageToNearby(play.level, TARGET, 0.7f);
        run("wait 1");
        assertEquals(0, cached(TARGET));
    }

    @Test
    void sweepDropsEntriesNotUpdatedForTheMaximumAge() throws Exception {
        CACHE.setProgress(Level.OVERWORLD, pos(7, 64, 7), 0.5f);
        // The 40 ms pause makes the first entry older than the sweep's limit of 20. The sweep
        // drops that entry and keeps the one written just before it.
        Thread.sleep(40);
        CACHE.setProgress(Level.OVERWORLD, pos(8, 64, 8), 0.5f);
        CACHE.sweep(20);
        assertEquals(0, cached(pos(7, 64, 7)));
        assertEquals(0.5f, cached(pos(8, 64, 8)));
    }

    @Test
    void clearDimensionDropsThatDimensionOnly() {
        DamageManager damage = DamageManager.getInstance();
        ServerLevel nether = play.server.getLevel(Level.NETHER);
        // hitBlock takes a null player here. The same position is damaged in both the nether and
        // the overworld, so clearing the nether must leave the overworld's 0.5 in both the server
        // manager and the cache.
        damage.hitBlock(nether, pos(3, 70, 3), 0.5f, null);
        damage.hitBlock(play.level, pos(3, 70, 3), 0.5f, null);
        CACHE.setProgress(Level.NETHER, pos(3, 70, 3), 0.5f);
        CACHE.setProgress(Level.OVERWORLD, pos(3, 70, 3), 0.5f);
        damage.clearDimension(Level.NETHER);
        CACHE.clearDimension(Level.NETHER);
        assertEquals(0, damage.getProgress(nether, pos(3, 70, 3)));
        assertEquals(0, CACHE.getProgress(nether, pos(3, 70, 3)));
        assertEquals(0.5f, damage.getProgress(play.level, pos(3, 70, 3)));
        assertEquals(0.5f, cached(pos(3, 70, 3)));
    }

    /** Draws the HUD layer until its bar has settled on each progress in turn. */
    private static GuiGraphics drawHud(float... progressSteps) {
        // Renders 200 frames for each progress value so the bar can settle. Only the last frame of
        // the last value is returned. Each frame is a fresh 480 x 270 GUI drawn with
        // DeltaTracker.ONE.
        GuiGraphics frame = null;
        for (float progress : progressSteps) {
            CACHE.setProgress(Level.OVERWORLD, TARGET, progress);
            for (int i = 0; i < 200; i++) {
                frame = new GuiGraphics(480, 270);
                play.client.guiLayers.get(ResourceLocation.fromNamespaceAndPath("persistentblockdamage", "damage_indicator"))
                        .render(frame, DeltaTracker.ONE);
            }
        }
        return frame;
    }

    /** The bar sits at x 200..280, y 150..156 on the 480 x 270 GUI, over its black border. */
    private static void assertBar(GuiGraphics frame, int fillWidth, int color, String percent) {
        // Checks row 152, in the middle of the bar's height. The first and last filled pixels must
        // have the expected color, and the pixel just past the fill must be the black border.
        assertEquals(color, frame.image().getRGB(200, 152));
        assertEquals(color, frame.image().getRGB(200 + fillWidth - 1, 152));
        assertEquals(0xFF000000, frame.image().getRGB(200 + fillWidth, 152));
        assertEquals(List.of(percent), frame.drawnText());
    }

    private static void assertNothingDrawn(GuiGraphics frame) {
        // The pixel just outside the bar's top-left corner stays 0, meaning nothing was painted
        // there, and no text was drawn.
        assertEquals(0, frame.image().getRGB(199, 149));
        assertEquals(List.of(), frame.drawnText());
    }

    @Test
    void hudBarShowsTheLookedAtBlocksDamage() throws Exception {
        // Stone is placed at the target so the crosshair has a block to land on.
        play.level.setBlockAndUpdate(TARGET, Blocks.STONE.defaultBlockState());
        ClientHudState.setHudEnabled(true);
        run("look 0 64 2");
        // The fill width is progress times the 80-pixel bar, rounded down: 0.1502 × 80 = 12.016
        // gives 12, and 0.6002 gives 48. The extra 0.0002 keeps each product just above a whole
        // number. Each band has its own color, and the last step moves the bar down from 75% to
        // 60%.
        assertBar(drawHud(0.1502f), 12, 0xFFFF5555, "15%");
        assertBar(drawHud(0.3502f), 28, 0xFFFFFF55, "35%");
        assertBar(drawHud(0.7502f), 60, 0xFF55FF55, "75%");
        assertBar(drawHud(0.6002f), 48, 0xFFFFB300, "60%");

        ClientHudState.setHudEnabled(false);
        // Nothing is drawn in three cases: with the HUD off, while looking at empty air at 0 70 2,
        // and at progress 0.
        assertNothingDrawn(drawHud(0.5f));
        ClientHudState.setHudEnabled(true);
        run("look 0 70 2");
        assertNothingDrawn(drawHud(0.5f));
        run("look 0 64 2");
        assertNothingDrawn(drawHud(0));
    }

    @Test
    void hudStateIsTheGlobalSwitchAndThePersonalChoice() throws Exception {
        // "op 2" opens the global branch. The client flag is on only when both the global switch
        // and the personal choice are on. "/pdb hud" toggles the personal choice back on. With the
        // global switch off, a personal "on" still leaves the flag off.
        run("op 2", "/pdb hud global on", "wait 2");
        assertTrue(ClientHudState.isHudEnabled());
        run("/pdb hud off", "wait 2");
        assertFalse(ClientHudState.isHudEnabled());
        run("/pdb hud", "wait 2");
        assertTrue(ClientHudState.isHudEnabled());
        run("/pdb hud global off", "wait 2");
        assertFalse(ClientHudState.isHudEnabled());
        run("/pdb hud on", "wait 2");
        assertFalse(ClientHudState.isHudEnabled());

        // HUD_INDICATOR is set directly and the client flag is cleared while the player is logged
        // out. Logging back in sends the state again, which turns the flag back on.
        PBDConfig.HUD_INDICATOR.set(true);
        run("wait 2");
        play.server.logout(play.player);
        ClientHudState.setHudEnabled(false);
        play.server.login(play.player);
        run("wait 2");
        assertTrue(ClientHudState.isHudEnabled());
    }

    @Test
    void configScreenComesFromTheRegisteredFactory() throws Exception {
        // The factory builds a ConfigurationScreen bound to this mod, and the "config" line
        // reports that screen's title.
        var screen = play.mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(play.mod, null);
        assertSame(play.mod, ((ConfigurationScreen) screen).mod);
        run("config");
        assertSeen("opened ConfigurationScreen: persistentblockdamage configuration");
    }
}
