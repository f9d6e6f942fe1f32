// Stand-in for NeoForge 21.1: PlaySoundEvent.
package net.neoforged.neoforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.bus.api.Event;

public class PlaySoundEvent extends Event {
    private SoundInstance sound;

    public PlaySoundEvent(SoundInstance sound) {
        this.sound = sound;
    }

    public SoundInstance getSound() {
        return sound;
    }

    /** null keeps the sound from playing. */
    public void setSound(SoundInstance sound) {
        this.sound = sound;
    }
}
