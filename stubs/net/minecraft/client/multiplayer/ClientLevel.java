// Stand-in for Minecraft 1.21.1: ClientLevel, seeing the blocks of the singleplayer server's level.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel integrated;

    public ClientLevel(ServerLevel integrated) {
        super(integrated.dimension(), true);
        this.integrated = integrated;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return integrated.getBlockState(pos);
    }

    /**
     * This stub ignores the position, volume, pitch and delay, while Minecraft plays the sound at
     * pos with them.
     */
    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch,
                               boolean distanceDelay) {
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, source));
    }
}
