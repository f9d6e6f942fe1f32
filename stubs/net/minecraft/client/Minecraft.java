// Stand-in for Minecraft 1.21.1: Minecraft, the singleplayer client.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public HitResult hitResult;
    public final Options options = new Options();
    public final Font font = new Font();
    /** The GUI layers in drawing order, as registered through RegisterGuiLayersEvent. */
    public final Map<ResourceLocation, LayeredDraw.Layer> guiLayers = new LinkedHashMap<>();
    private final Window window = new Window(480, 270);
    private final SoundManager soundManager = new SoundManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private ServerPlayer integratedPlayer;
    private BlockPos miningPos;
    private int miningTicks;
    private GuiGraphics lastFrame;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public GuiGraphics lastFrame() {
        return lastFrame;
    }

    /** Runs task on the client's game thread, at the start of its next tick. */
    public CompletableFuture<Void> submit(Runnable task) {
        return CompletableFuture.runAsync(task, tasks::add);
    }

    /** Plays the given player of the singleplayer server; the client ticks at the start of each server tick. */
    public void join(ServerPlayer serverPlayer) {
        integratedPlayer = serverPlayer;
        level = new ClientLevel(serverPlayer.serverLevel());
        player = new LocalPlayer(level, serverPlayer);
        serverPlayer.getServer().setIntegratedClient(this::tick);
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        pick();
        continueAttack();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        GuiGraphics frame = new GuiGraphics(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        guiLayers.values().forEach(layer -> layer.render(frame, DeltaTracker.ONE));
        lastFrame = frame;
    }

    /** Points the crosshair at the first block outline within reach along the view. */
    public void pick() {
        Vec3 eyes = player.getEyePosition();
        Vec3 reach = eyes.add(player.getViewVector(1.0f).scale(player.blockInteractionRange()));
        hitResult = level.clip(new ClipContext(eyes, reach, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
    }

    /**
     * A press of attack starts on the block under the crosshair; holding it stays on that block
     * (plays its hit sound every 4 ticks) until let go or pressed anew.
     */
    private void continueAttack() {
        boolean click = options.keyAttack.consumeClick();
        if (miningPos != null && (click || !options.keyAttack.isDown())) {
            integratedPlayer.gameMode.stopDestroyBlock();
            miningPos = null;
        }
        if (!options.keyAttack.isDown()) return;
        if (miningPos == null) {
            if (hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
                miningPos = hit.getBlockPos();
                miningTicks = 0;
                integratedPlayer.gameMode.startDestroyBlock(miningPos);
            }
        } else if (!level.getBlockState(miningPos).isAir() && ++miningTicks % 4 == 0) {
            soundManager.play(new SimpleSoundInstance(level.getBlockState(miningPos).getSoundType().getHitSound(), SoundSource.BLOCKS));
        }
    }
}
