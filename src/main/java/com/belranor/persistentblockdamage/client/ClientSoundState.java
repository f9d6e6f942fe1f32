/*
 * Holds a per-thread flag, starting false, that the sound handler reads so impact sounds played
 * while it is set on that thread pass through unmuted.
 */
package com.belranor.persistentblockdamage.client;

public final class ClientSoundState {
    private static final ThreadLocal<Boolean> PLAYING_CUSTOM_IMPACT_SOUND = ThreadLocal.withInitial(() -> false);

    private ClientSoundState() {}

    public static boolean isPlayingCustomImpactSound() {
        return PLAYING_CUSTOM_IMPACT_SOUND.get();
    }

    public static void setPlayingCustomImpactSound(boolean value) {
        PLAYING_CUSTOM_IMPACT_SOUND.set(value);
    }
}
