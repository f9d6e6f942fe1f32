// Stand-in for Minecraft 1.21.1: SoundManager, the one path every client sound takes.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

public class SoundManager {
    /** Posts PlaySoundEvent and plays what the event still holds: the player hears it, or notices it muted. */
    public void play(SoundInstance sound) {
        SoundInstance playing = NeoForge.EVENT_BUS.post(new PlaySoundEvent(sound)).getSound();
        if (playing == null) {
            MinecraftServer.report("muted " + sound.getLocation());
        } else {
            MinecraftServer.report("sound " + playing.getLocation() + " (" + playing.getSource().name().toLowerCase() + ")");
        }
    }
}
