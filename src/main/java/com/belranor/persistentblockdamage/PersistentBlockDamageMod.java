package com.belranor.persistentblockdamage;

import com.belranor.persistentblockdamage.client.PBDClient;
import com.belranor.persistentblockdamage.config.PBDConfig;
import com.belranor.persistentblockdamage.config.PlayerHudConfig;
import com.belranor.persistentblockdamage.event.DamageEvents;
import com.belranor.persistentblockdamage.network.NetworkHandler;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

@Mod("persistentblockdamage")
public class PersistentBlockDamageMod {
    public static final String MOD_ID = "persistentblockdamage";

    public PersistentBlockDamageMod(IEventBus modEventBus, ModContainer modContainer) {
        // Registro de la config
        PBDConfig.register(modContainer);
        // Mod-bus listener: onCommonSetup runs once per launch, on both client and dedicated
        // server.
        modEventBus.addListener(this::onCommonSetup);

        // Eventos del core: registramos la instancia explícitamente
        NeoForge.EVENT_BUS.register(new DamageEvents());

        // Las clases cliente SOLO se cargan detrás de esta condición (ver PBDClient).
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Config screen and HUD layer are only registered on the client dist.
            PBDClient.init(modContainer, modEventBus);
        }
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // Common setup listeners run in parallel across mods. enqueueWork defers these two steps
        // to the main thread, in order: network registration, then the per-player HUD config load.
        event.enqueueWork(() -> {
            NetworkHandler.register();
            // Carga la configuración de HUD por jugador
            PlayerHudConfig.load();
        });
    }
}
