// Stand-in for Minecraft 1.21.1: LiquidBlock, a block that holds a fluid and has no outline.
package net.minecraft.world.level.block;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    private final FluidState fluidState;

    public LiquidBlock(TagKey<Fluid> fluid, Properties properties) {
        super(properties);
        this.fluidState = new FluidState(fluid);
    }

    public FluidState getFluidState(BlockState state) {
        return fluidState;
    }
}
