// Stand-in for Minecraft 1.21.1: BlockState (one state a block).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;

import java.util.Set;

public class BlockState {
    private final Block owner;
    private final float destroyTime;
    private final SoundType soundType;
    private final Set<TagKey<Block>> tags;

    public BlockState(Block owner, BlockBehaviour.Properties properties, Set<TagKey<Block>> tags) {
        this.owner = owner;
        this.destroyTime = properties.destroyTime;
        this.soundType = properties.soundType;
        this.tags = tags;
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean is(TagKey<Block> tag) {
        return tags.contains(tag);
    }

    public boolean isAir() {
        return owner == Blocks.AIR;
    }

    public SoundType getSoundType() {
        return soundType;
    }

    public SoundType getSoundType(LevelReader level, BlockPos pos, Entity entity) {
        return soundType;
    }

    /** Progress one tick of mining adds: 1 / (destroy time x 30), 0 for air. */
    public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) {
        // Ignores the player: Minecraft scales by the player's dig speed and divides by 100, not
        // 30, when the block needs a tool the player lacks.
        return isAir() ? 0 : 1 / (destroyTime * 30);
    }

    public FluidState getFluidState() {
        return owner instanceof LiquidBlock liquid ? liquid.getFluidState(this) : FluidState.EMPTY;
    }
}
