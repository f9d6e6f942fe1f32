package com.belranor.persistentblockdamage.client;

/**
 * Estado del HUD de daño del lado CLIENTE: "¿está habilitado ahora mismo para
 * este jugador?". Es el booleano que usa DamageIndicatorHUD como guarda.
 */
public final class ClientHudState {
    /**
     * Volatile, so a write from any thread is visible to the next read without locking. Off until
     * something sets it.
     */
    private static volatile boolean hudEnabled = false;

    private ClientHudState() {}

    public static boolean isHudEnabled() {
        return hudEnabled;
    }

    public static void setHudEnabled(boolean enabled) {
        hudEnabled = enabled;
    }
}
