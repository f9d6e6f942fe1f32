// Stand-in for Minecraft 1.21.1: ServerLevel. Keeps the players and crack overlays; reports the particles sent.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<Integer, Overlay> overlays = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public List<ServerPlayer> players() {
        return players;
    }

    public void tick() {
        gameTime++;
    }

    /** The overlay of breakerId moves to pos at stage progress; a stage outside 0..9 clears it. */
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
        // Overlays are kept here so changes can be reported; Minecraft's server keeps none and
        // only sends the progress to other nearby players' clients.
        Overlay old = overlays.get(breakerId);
        List<BlockPos> touched = old == null || old.pos().equals(pos) ? List.of(pos) : List.of(pos, old.pos());
        int[] before = touched.stream().mapToInt(this::getCrackStage).toArray();
        if (progress >= 0 && progress <= 9) overlays.put(breakerId, new Overlay(pos.immutable(), progress));
        else overlays.remove(breakerId);
        for (int i = 0; i < touched.size(); i++) {
            int after = getCrackStage(touched.get(i));
            if (after != before[i]) MinecraftServer.report("crack " + touched.get(i) + (after < 0 ? " cleared" : " stage " + after));
        }
    }

    /** The highest crack stage shown on pos, -1 for none. */
    public int getCrackStage(BlockPos pos) {
        return overlays.values().stream().filter(o -> o.pos().equals(pos)).mapToInt(Overlay::stage).max().orElse(-1);
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        MinecraftServer.report("particles " + type.getType() + " x" + count);
        // Counts every player in the level and ignores the position; Minecraft counts only the
        // players near enough to be sent the particles.
        return players.size();
    }

    private record Overlay(BlockPos pos, int stage) {}
}
