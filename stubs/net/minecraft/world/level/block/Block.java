// Stand-in for Minecraft 1.21.1: Block.
package net.minecraft.world.level.block;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import java.util.HashSet;
import java.util.Set;

public class Block extends BlockBehaviour {
    /** The block tags this block is in; Blocks fills them as the game's tag data would. */
    final Set<TagKey<Block>> tags = new HashSet<>();
    private final BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        defaultBlockState = new BlockState(this, properties, tags);
    }

    public BlockState defaultBlockState() {
        return defaultBlockState;
    }
}
