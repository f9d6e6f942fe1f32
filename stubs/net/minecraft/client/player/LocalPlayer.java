// Stand-in for Minecraft 1.21.1: LocalPlayer, following the singleplayer server's copy of the player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    private final ServerPlayer integrated;

    /**
     * This stub reads the server player directly, whereas Minecraft's LocalPlayer keeps its own
     * network-synced copy.
     */
    public LocalPlayer(ClientLevel level, ServerPlayer integrated) {
        super(level, integrated.getUUID());
        this.integrated = integrated;
    }

    @Override
    public Vec3 position() {
        return integrated.position();
    }

    @Override
    public Vec3 getViewVector(float partialTicks) {
        return integrated.getViewVector(partialTicks);
    }

    @Override
    public boolean isCreative() {
        return integrated.isCreative();
    }

    @Override
    public boolean isSpectator() {
        return integrated.isSpectator();
    }
}
