// Stand-in for Minecraft 1.21.1: SoundManager, the one path every client sound takes.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();
    private final List<SoundInstance> muted = new ArrayList<>();

    /** Posts PlaySoundEvent and plays what the event still holds. */
    public void play(SoundInstance sound) {
        SoundInstance playing = NeoForge.EVENT_BUS.post(new PlaySoundEvent(sound)).getSound();
        if (playing == null) {
            muted.add(sound);
            MinecraftServer.report("muted " + sound.getLocation());
        } else {
            played.add(playing);
            MinecraftServer.report("sound " + playing.getLocation() + " (" + playing.getSource().name().toLowerCase() + ")");
        }
    }

    public List<SoundInstance> played() {
        return played;
    }

    public List<SoundInstance> muted() {
        return muted;
    }
}
