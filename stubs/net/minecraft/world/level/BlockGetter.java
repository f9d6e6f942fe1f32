// Stand-in for Minecraft 1.21.1: BlockGetter.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    /** Walks the ray in hundredths of a block and stops at the first block the context takes. */
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 delta = context.getTo().subtract(from);
        int steps = Math.max(1, (int) Math.ceil(delta.length() * 100));
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.add(delta.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
            if (context.hits(getBlockState(pos))) return new BlockHitResult(point, pos);
        }
        Vec3 to = context.getTo();
        return BlockHitResult.miss(to, BlockPos.containing(to.x, to.y, to.z));
    }
}
