package com.belranor.persistentblockdamage.client;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Punto de entrada del lado CLIENT del core. Solo se invoca desde
 * PersistentBlockDamageMod cuando {@code FMLEnvironment.dist == Dist.CLIENT}.
 */
public final class PBDClient {

    /**
     * Static holder only. init registers NeoForge's ConfigurationScreen as the mod's config screen
     * and adds the HUD layer listener to the mod bus; it must only be called on the client dist.
     */
    private PBDClient() {}

    /**
     * Registra la pantalla de configuración y la capa HUD de daño.
     */
    public static void init(ModContainer container, IEventBus modEventBus) {
        // Pantalla de configuración
        container.registerExtensionPoint(IConfigScreenFactory.class,
                (modContainer, parent) -> new ConfigurationScreen(modContainer, parent));

        // Capa HUD de daño
        modEventBus.addListener(RegisterGuiLayersEvent.class, DamageIndicatorHUD::onRegisterGuiLayers);

    }
}
