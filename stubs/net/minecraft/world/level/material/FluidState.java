// Stand-in for Minecraft 1.21.1: FluidState.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(null);

    private final TagKey<Fluid> fluid;

    /** fluid is the tag of the fluid held (water or lava), null for none. */
    public FluidState(TagKey<Fluid> fluid) {
        this.fluid = fluid;
    }

    public boolean isEmpty() {
        return fluid == null;
    }

    public boolean is(TagKey<Fluid> tag) {
        return tag.equals(fluid);
    }
}
