// Stand-in for Minecraft 1.21.1: ServerPlayerGameMode, with the game's private mining fields.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;
    private boolean isDestroyingBlock;
    private int destroyProgressStart;
    private BlockPos destroyPos = BlockPos.ZERO;
    private int gameTicks;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameModeForPlayer;
    }

    public boolean changeGameModeForPlayer(GameType gameType) {
        boolean changed = gameType != gameModeForPlayer;
        gameModeForPlayer = gameType;
        return changed;
    }

    public void tick() {
        gameTicks++;
        // Minecraft also advances and sends the crack stage here each tick; this stub shows no
        // cracks of its own.
        if (isDestroyingBlock && player.level().getBlockState(destroyPos).isAir()) {
            isDestroyingBlock = false;
        }
    }

    /** The player starts hitting pos: creative and instant-break blocks go at once. */
    public void startDestroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return;
        if (player.isCreative() || state.getDestroyProgress(player, level, pos) >= 1) {
            destroyBlock(pos);
            return;
        }
        destroyProgressStart = gameTicks;
        destroyPos = pos.immutable();
        isDestroyingBlock = true;
    }

    /** The player lets go of the block. */
    public void stopDestroyBlock() {
        // Minecraft also clears the crack overlay here.
        isDestroyingBlock = false;
    }

    /** Posts BlockEvent.BreakEvent and, unless it is cancelled, leaves air. */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        // No drops or experience follow, unlike Minecraft.
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        MinecraftServer.report("broken " + BuiltInRegistries.BLOCK.getKey(state.getBlock()) + " at " + pos);
        return true;
    }
}
