package com.belranor.persistentblockdamage.client;

import com.belranor.persistentblockdamage.PersistentBlockDamageMod;
import com.belranor.persistentblockdamage.config.PBDConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;

@EventBusSubscriber(modid = PersistentBlockDamageMod.MOD_ID, value = Dist.CLIENT)
public class ClientMiningEvents {

    /**
     * Counts Post client ticks and wraps to 0 at 100.
     */
    private static int tickCounter = 0;

    /**
     * Silencia el sonido de impacto vanilla mientras el jugador sigue pegando a un bloque
     * con el botón de ataque presionado. Solo aplica al sonido de golpe — el sonido de
     * break vanilla se sigue oyendo. No aplica en creative ni spectator.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlaySound(PlaySoundEvent event) {
        // Runs at HIGHEST priority, ahead of lower-priority listeners. Setting the sound to null
        // stops it from playing.
        if (event.getSound() == null) return;

        // Sonido de impacto propio — dejarlo pasar tal cual.
        if (ClientSoundState.isPlayingCustomImpactSound()) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.hitResult == null) return;
        if (mc.hitResult.getType() != HitResult.Type.BLOCK) return;

        // Solo silenciar si el jugador sigue presionando ataque
        if (!mc.options.keyAttack.isDown()) return;

        if (mc.player.isCreative() || mc.player.isSpectator()) return;

        // Muting only happens while the sound option is on; otherwise vanilla hit sounds play
        // normally.
        if (!PBDConfig.soundEnabled()) return;

        // Sonidos vanilla de minería/impacto: "*.hit" en el namespace minecraft
        // (block.stone.hit, block.glass.hit, etc.). El break sound es ".break"
        // y no coincide, por lo tanto sigue intacto.
        var loc = event.getSound().getLocation();
        if (loc != null
                && "minecraft".equals(loc.getNamespace())
                && loc.getPath().endsWith(".hit")) {
            event.setSound(null);
        }
    }

    /**
     * Sweep periódico de la caché (cada 100 ticks). Los entries que no se
     * actualizan más se limpian.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        tickCounter++;
        // Every 100 ticks (about 5 s at 20 ticks per second), cache entries not updated for 60 s
        // are removed.
        if (tickCounter >= 100) {
            tickCounter = 0;
            ClientDamageCache.INSTANCE.sweep(60_000L); // 1 minuto sin actualizar
        }
    }
}
