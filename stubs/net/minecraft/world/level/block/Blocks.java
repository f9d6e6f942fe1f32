// Stand-in for Minecraft 1.21.1: Blocks (those the mod names, and a few to play with).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

import java.util.List;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of()));
    public static final Block STONE = register("stone", new Block(props(1.5f, SoundType.STONE)));
    public static final Block DIRT = register("dirt", new Block(props(0.5f, SoundType.GRAVEL)), BlockTags.DIRT);
    public static final Block SAND = register("sand", new Block(props(0.5f, SoundType.SAND)), BlockTags.SAND, BlockTags.SMELTS_TO_GLASS);
    public static final Block GRAVEL = register("gravel", new Block(props(0.6f, SoundType.GRAVEL)));
    public static final Block FARMLAND = register("farmland", new Block(props(0.6f, SoundType.GRAVEL)));
    /**
     * Uses the sand sound here; Minecraft gives powder snow its own POWDER_SNOW sound type.
     */
    public static final Block POWDER_SNOW = register("powder_snow", new Block(props(0.25f, SoundType.SAND)));
    public static final Block OAK_LOG = register("oak_log", new Block(props(2.0f, SoundType.WOOD)), BlockTags.LOGS);
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(props(0.2f, SoundType.GRASS)),
            BlockTags.LEAVES, BlockTags.REPLACEABLE_BY_TREES);
    public static final Block GLASS = register("glass", new Block(props(0.3f, SoundType.GLASS)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(props(5.0f, SoundType.METAL)));
    public static final Block WATER = register("water", new LiquidBlock(FluidTags.WATER, props(100f, SoundType.STONE)), BlockTags.REPLACEABLE);
    public static final Block LAVA = register("lava", new LiquidBlock(FluidTags.LAVA, props(100f, SoundType.STONE)), BlockTags.REPLACEABLE);
    public static final Block SHORT_GRASS = plant("short_grass", BlockTags.REPLACEABLE, BlockTags.REPLACEABLE_BY_TREES);
    public static final Block TALL_GRASS = plant("tall_grass", BlockTags.REPLACEABLE, BlockTags.REPLACEABLE_BY_TREES);
    public static final Block FERN = plant("fern", BlockTags.REPLACEABLE, BlockTags.REPLACEABLE_BY_TREES);
    public static final Block LARGE_FERN = plant("large_fern", BlockTags.REPLACEABLE, BlockTags.REPLACEABLE_BY_TREES);
    public static final Block SWEET_BERRY_BUSH = plant("sweet_berry_bush");
    public static final Block CAVE_VINES = plant("cave_vines");
    public static final Block CAVE_VINES_PLANT = plant("cave_vines_plant");
    public static final Block TWISTING_VINES = plant("twisting_vines");
    public static final Block TWISTING_VINES_PLANT = plant("twisting_vines_plant");
    public static final Block WEEPING_VINES = plant("weeping_vines");
    public static final Block WEEPING_VINES_PLANT = plant("weeping_vines_plant");
    public static final Block BAMBOO_SAPLING = register("bamboo_sapling", new Block(props(1.0f, SoundType.GRASS)));

    private static Properties props(float destroyTime, SoundType soundType) {
        return Properties.of().strength(destroyTime).sound(soundType);
    }

    @SafeVarargs
    private static Block plant(String name, TagKey<Block>... tags) {
        return register(name, new Block(props(0, SoundType.GRASS)), tags);
    }

    @SafeVarargs
    private static Block register(String name, Block block, TagKey<Block>... tags) {
        // Tags are fixed here when the block is registered; in Minecraft they come from data-pack
        // tag files bound after loading.
        block.tags.addAll(List.of(tags));
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
