// Stand-in for Minecraft 1.21.1: SoundEvents (the sounds the mod names).
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.SoundType;

public class SoundEvents {
    public static final SoundEvent EMPTY = register("intentionally_empty");
    public static final SoundEvent GENERIC_SPLASH = register("entity.generic.splash");
    public static final SoundEvent PLAYER_SWIM = register("entity.player.swim");
    /**
     * Read from SoundType here; in the game SoundType is built from these events instead.
     */
    public static final SoundEvent STONE_HIT = SoundType.STONE.getHitSound();
    public static final SoundEvent WOOD_HIT = SoundType.WOOD.getHitSound();
    public static final SoundEvent SAND_HIT = SoundType.SAND.getHitSound();
    public static final SoundEvent GRASS_HIT = SoundType.GRASS.getHitSound();
    public static final SoundEvent GLASS_HIT = SoundType.GLASS.getHitSound();
    public static final SoundEvent NETHERITE_BLOCK_HIT = SoundType.NETHERITE_BLOCK.getHitSound();
    public static final SoundEvent CHERRY_WOOD_BREAK = SoundType.CHERRY_WOOD.getBreakSound();
    public static final SoundEvent SAND_PLACE = SoundType.SAND.getPlaceSound();

    private static SoundEvent register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
