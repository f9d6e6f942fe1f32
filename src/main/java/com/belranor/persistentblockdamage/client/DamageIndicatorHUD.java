package com.belranor.persistentblockdamage.client;

import com.belranor.persistentblockdamage.PersistentBlockDamageMod;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/**
 * Indicador HUD de progreso de daño — barra horizontal cerca del crosshair.
 * Solo se renderiza si el bloque bajo la cruceta tiene daño persistido > 0.
 * Cambia de color según el progreso, y se pone naranja cuando está bajando (decaying).
 */
public class DamageIndicatorHUD {

    private static final ResourceLocation LAYER_ID =
            ResourceLocation.fromNamespaceAndPath(PersistentBlockDamageMod.MOD_ID, "damage_indicator");

    private static final int BAR_WIDTH = 80;
    private static final int BAR_HEIGHT = 6;

    /** Animación suave del fill para no "saltar" visualmente entre pegadas */
    private static float displayed = 0f;

    /**
     * Se registra en PBDClient#init sobre el mod bus.
     */
    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        // The layer is drawn above all other GUI layers every frame.
        event.registerAboveAll(LAYER_ID, DamageIndicatorHUD::render);
    }

    private static void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        // Resetting displayed means the bar starts from 0 the next time it appears, instead of
        // animating from an old value.
        if (!ClientHudState.isHudEnabled()) {
            displayed = 0f;
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        // Returns without resetting displayed, so the last animated value is kept.
        if (mc.player == null || mc.level == null) return;
        HitResult hit = mc.hitResult;
        if (hit == null) return;
        if (hit.getType() != HitResult.Type.BLOCK) {
            // Reinicia cuando no estás mirando un bloque
            displayed = 0f;
            return;
        }

        // The BLOCK type check above is what makes this cast valid.
        BlockPos pos = ((BlockHitResult) hit).getBlockPos();
        float target = ClientDamageCache.INSTANCE.getProgress(mc.level, pos);
        boolean decaying = ClientDamageCache.INSTANCE.isDecaying(mc.level, pos);

        // Same 0.01 threshold the cache uses to drop entries.
        if (target <= 0.01f) {
            displayed = 0f;
            return;
        }

        // Lerp suave hacia el target
        displayed = Mth.lerp(0.12f, displayed, target);
        if (displayed < 0.01f) return;

        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();

        // The bar is centered horizontally, 15 scaled pixels below screen center; with a scaled
        // width of 480, x = 200.
        int x = screenW / 2 - BAR_WIDTH / 2;
        int y = screenH / 2 + 15;

        // Color según progreso (rojo → verde)
        int barColor;
        // Decaying overrides the progress colors. Otherwise: above 0.5 green, above 0.2 yellow,
        // else red.
        if (decaying) {
            barColor = 0xFFFFB300; // Naranja cuando está bajando
        } else if (displayed > 0.5f) {
            barColor = 0xFF55FF55; // Verde brillante
        } else if (displayed > 0.2f) {
            barColor = 0xFFFFFF55; // Amarillo
        } else {
            barColor = 0xFFFF5555; // Rojo
        }

        // Borde
        graphics.fill(x - 1, y - 1, x + BAR_WIDTH + 1, y + BAR_HEIGHT + 1, 0xFF000000);
        // Fondo
        graphics.fill(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, 0xAA000000);
        // Fill
        int fillWidth = (int) (BAR_WIDTH * displayed);
        // Width truncates: 0.5 gives 40 of 80 pixels. Below 1/80 no fill is drawn, only border and
        // background.
        if (fillWidth > 0) {
            graphics.fill(x, y, x + fillWidth, y + BAR_HEIGHT, barColor);
        }

        // Texto porcentaje
        String percent = Integer.toString((int) (displayed * 100)) + "%";
        // The percentage truncates, so 0.999 shows 99%.
        graphics.drawString(mc.font, percent, x + BAR_WIDTH + 6, y - 1, 0xFFFFFFFF);
    }
}
