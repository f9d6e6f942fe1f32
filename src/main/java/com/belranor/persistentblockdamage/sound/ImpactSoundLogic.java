/*
 * Chooses the sound for striking a block and an optional extra sound for the held tool.
 * resolveBlockImpactSound tries its sources in a fixed priority: configured overrides matched by
 * block id or tag, then a non-minecraft hit or break sound from the block's SoundType, then a
 * broad material archetype picked from SoundType and block tags, then the SoundType's own usable
 * hit or break sound, ending with the stone hit sound. resolveToolImpactSound runs independently
 * and returns null when no tool-specific sound applies. The class holds no state and only reads
 * config, tags and registries.
 */
package com.belranor.persistentblockdamage.sound;

import com.belranor.persistentblockdamage.config.PBDConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

public final class ImpactSoundLogic {
    private ImpactSoundLogic() {}

    /**
     * The custom-sound step comes before the archetypes, so a block whose SoundType uses a
     * non-minecraft sound keeps that sound even if its tags would place it in WOOD or another
     * archetype.
     */
    public static SoundEvent resolveBlockImpactSound(BlockState state, LevelReader level, BlockPos pos, Entity actor) {
        SoundEvent override = resolveOverride(state);
        if (override != null) {
            return override;
        }

        // Passing level, pos and actor respects position- or entity-dependent sound types, and
        // this one value feeds all three remaining steps.
        SoundType soundType = state.getSoundType(level, pos, actor);
        SoundEvent customSound = resolveCustomSound(soundType);
        if (customSound != null) {
            return customSound;
        }

        Archetype archetype = resolveArchetype(state, soundType);
        if (archetype != null) {
            return archetype.sound;
        }

        return vanillaSoundOrFallback(soundType);
    }

    public static SoundEvent resolveToolImpactSound(ItemStack heldTool, BlockState state) {
        // An empty hand gives null, which means no tool sound.
        if (heldTool.isEmpty()) {
            return null;
        }

        // The leaf check means a block that is both wood-like and leaf-like gets no axe sound.
        if (heldTool.getItem() instanceof AxeItem && isWoodLikeBlock(state) && !isLeafBlock(state)) {
            return SoundEvents.CHERRY_WOOD_BREAK;
        }

        if (heldTool.getItem() instanceof ShovelItem && isLooseBlock(state)) {
            return SoundEvents.SAND_PLACE;
        }

        return null;
    }

    /**
     * Entries take the form selector=soundId. The first entry whose selector matches and whose
     * sound resolves wins, so the config order sets precedence, and malformed or unknown entries
     * are skipped.
     */
    private static SoundEvent resolveOverride(BlockState state) {
        for (String setting : PBDConfig.impactSoundOverrides()) {
            // indexOf finds the first '=', so any later '=' becomes part of the sound id.
            int separator = setting.indexOf('=');
            // separator <= 0 rejects a missing '=' (-1) or an empty left side; separator >= length
            // - 1 rejects a trailing '='. For "a=b" the separator is 1 and the length is 3, so it
            // passes. A blank left side such as " =x" survives this check but trims to empty and
            // is refused by matchesBlockSelector.
            if (separator <= 0 || separator >= setting.length() - 1) {
                continue;
            }

            String matcher = setting.substring(0, separator).trim();
            String soundId = setting.substring(separator + 1).trim();
            if (!matchesBlockSelector(state, matcher)) {
                continue;
            }

            ResourceLocation soundLocation = ResourceLocation.tryParse(soundId);
            if (soundLocation == null) {
                continue;
            }

            SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(soundLocation);
            // containsKey is tested first, so isUsableSound is called only for a registered id.
            if (BuiltInRegistries.SOUND_EVENT.containsKey(soundLocation) && isUsableSound(sound)) {
                return sound;
            }
        }

        return null;
    }

    /**
     * A selector starting with '#' names a block tag, for example "#minecraft:logs"; any other
     * selector names a single block id.
     */
    private static boolean matchesBlockSelector(BlockState state, String matcher) {
        if (matcher.isEmpty()) {
            return false;
        }

        if (matcher.startsWith("#")) {
            ResourceLocation tagId = ResourceLocation.tryParse(matcher.substring(1));
            if (tagId == null) {
                return false;
            }
            return state.is(TagKey.create(Registries.BLOCK, tagId));
        }

        ResourceLocation blockId = ResourceLocation.tryParse(matcher);
        if (blockId == null) {
            return false;
        }

        Block block = BuiltInRegistries.BLOCK.get(blockId);
        // The block registry returns its default entry for unknown ids, so containsKey keeps an
        // unknown selector from matching that default block.
        return BuiltInRegistries.BLOCK.containsKey(blockId) && state.is(block);
    }

    /**
     * Each archetype maps to one vanilla hit sound, and the names are broad categories: SAND also
     * covers gravel and concrete powder, and DIRT also covers leaves and plants.
     */
    private enum Archetype {
        METAL(SoundEvents.NETHERITE_BLOCK_HIT),
        WOOD(SoundEvents.WOOD_HIT),
        SAND(SoundEvents.SAND_HIT),
        DIRT(SoundEvents.GRASS_HIT),
        GLASS(SoundEvents.GLASS_HIT),
        STONE(SoundEvents.STONE_HIT);

        private final SoundEvent sound;

        Archetype(SoundEvent sound) {
            this.sound = sound;
        }
    }

    /**
     * The order of the checks decides overlaps. Wart blocks, for instance, are in both
     * isWoodLikeBlock and isShearSensitive, and since wood is tested before dirt and foliage they
     * become WOOD. Null means nothing matched and hands over to vanillaSoundOrFallback.
     */
    private static Archetype resolveArchetype(BlockState state, SoundType soundType) {
        if (isMetalSound(soundType) || state.is(BlockTags.ANVIL)) {
            return Archetype.METAL;
        }

        if (isWoodSound(soundType) || isWoodTag(state)) {
            return Archetype.WOOD;
        }

        if (isLooseSound(soundType) || isLooseTag(state)) {
            return Archetype.SAND;
        }

        if (isDirtSound(soundType) || isDirtTag(state) || isLeafBlock(state) || isFoliageBlock(state)) {
            return Archetype.DIRT;
        }

        // Any block already caught by the loose check above never reaches this line, even if it is
        // also in SMELTS_TO_GLASS.
        if (isGlassSound(soundType) || state.is(BlockTags.ICE) || state.is(BlockTags.SMELTS_TO_GLASS)) {
            return Archetype.GLASS;
        }

        if (isStoneSound(soundType)) {
            return Archetype.STONE;
        }

        return null;
    }

    /**
     * The hit sound is preferred and the break sound comes second; stone hit is returned when
     * neither is usable.
     */
    private static SoundEvent vanillaSoundOrFallback(SoundType soundType) {
        if (isUsableSound(soundType.getHitSound())) {
            return soundType.getHitSound();
        }
        if (isUsableSound(soundType.getBreakSound())) {
            return soundType.getBreakSound();
        }
        return SoundEvents.STONE_HIT;
    }

    /**
     * Only sounds outside the minecraft namespace qualify, so vanilla sounds continue on to the
     * archetype step.
     */
    private static SoundEvent resolveCustomSound(SoundType soundType) {
        if (isCustomSound(soundType.getHitSound())) {
            return soundType.getHitSound();
        }
        if (isCustomSound(soundType.getBreakSound())) {
            return soundType.getBreakSound();
        }
        return null;
    }

    /**
     * A sound is usable when it is registered, is not the EMPTY event and does not have the path
     * "intentionally_empty"; a null location gives false.
     */
    private static boolean isUsableSound(SoundEvent sound) {
        ResourceLocation soundId = sound.getLocation();
        return soundId != null
                && BuiltInRegistries.SOUND_EVENT.containsKey(soundId)
                && sound != SoundEvents.EMPTY
                && !"intentionally_empty".equals(soundId.getPath());
    }

    private static boolean isCustomSound(SoundEvent sound) {
        return isUsableSound(sound) && !"minecraft".equals(sound.getLocation().getNamespace());
    }

    /**
     * A block missing from the leaves tag still counts if it subclasses LeavesBlock or uses the
     * azalea-leaves sound type.
     */
    public static boolean isLeafBlock(BlockState state) {
        return state.is(BlockTags.LEAVES)
                || state.getBlock() instanceof LeavesBlock
                || state.getSoundType() == SoundType.AZALEA_LEAVES;
    }

    public static boolean isFoliageBlock(BlockState state) {
        return isNonFullPlantLikeBlock(state) || isTaggedOneTapFoliageBlock(state) || isShearSensitive(state);
    }

    private static boolean isNonFullPlantLikeBlock(BlockState state) {
        return state.is(BlockTags.SMALL_FLOWERS)
                || state.is(BlockTags.TALL_FLOWERS)
                || state.is(BlockTags.CROPS)
                || state.is(BlockTags.SAPLINGS)
                || state.is(BlockTags.REPLACEABLE_BY_TREES)
                || state.is(Blocks.TALL_GRASS)
                || state.is(Blocks.SHORT_GRASS)
                || state.is(Blocks.FERN)
                || state.is(Blocks.LARGE_FERN)
                || state.is(Blocks.SWEET_BERRY_BUSH)
                || state.is(Blocks.CAVE_VINES)
                || state.is(Blocks.CAVE_VINES_PLANT)
                || state.is(Blocks.TWISTING_VINES)
                || state.is(Blocks.TWISTING_VINES_PLANT)
                || state.is(Blocks.WEEPING_VINES)
                || state.is(Blocks.WEEPING_VINES_PLANT)
                || state.is(Blocks.BAMBOO_SAPLING);
    }

    private static boolean isTaggedOneTapFoliageBlock(BlockState state) {
        // Replaceable blocks count as foliage, leaves excluded.
        return state.is(BlockTags.REPLACEABLE) && !state.is(BlockTags.LEAVES);
    }

    private static boolean isShearSensitive(BlockState state) {
        return state.is(BlockTags.FLOWERS)
                || state.is(BlockTags.WART_BLOCKS);
    }

    /**
     * This check is shared by the axe test and, through isWoodTag, by the WOOD archetype; because
     * it includes wart blocks and all signs, an axe on a wart block gets the wood sound.
     */
    public static boolean isWoodLikeBlock(BlockState state) {
        return state.is(BlockTags.LOGS)
                || state.is(BlockTags.PLANKS)
                || state.is(BlockTags.WOODEN_SLABS)
                || state.is(BlockTags.WOODEN_STAIRS)
                || state.is(BlockTags.WOODEN_DOORS)
                || state.is(BlockTags.WOODEN_TRAPDOORS)
                || state.is(BlockTags.WOODEN_FENCES)
                || state.is(BlockTags.WOODEN_BUTTONS)
                || state.is(BlockTags.WOODEN_PRESSURE_PLATES)
                || state.is(BlockTags.ALL_SIGNS)
                || state.is(BlockTags.ALL_HANGING_SIGNS)
                || state.is(BlockTags.BAMBOO_BLOCKS)
                || state.is(BlockTags.WART_BLOCKS);
    }

    /**
     * This check is shared by the shovel test and, through isLooseTag, by the SAND archetype;
     * powder snow counts as loose here.
     */
    private static boolean isLooseBlock(BlockState state) {
        return state.is(BlockTags.SAND)
                || state.is(BlockTags.CONCRETE_POWDER)
                || state.is(Blocks.GRAVEL)
                || state.is(Blocks.POWDER_SNOW);
    }

    /**
     * isWoodTag and isLooseTag only delegate, so editing isWoodLikeBlock or isLooseBlock changes
     * both the tool sound and the archetype.
     */
    private static boolean isWoodTag(BlockState state) {
        return isWoodLikeBlock(state);
    }

    private static boolean isLooseTag(BlockState state) {
        return isLooseBlock(state);
    }

    private static boolean isDirtTag(BlockState state) {
        return state.is(BlockTags.DIRT) || state.is(Blocks.FARMLAND);
    }

    private static boolean isWoodSound(SoundType soundType) {
        return soundType == SoundType.WOOD
                || soundType == SoundType.NETHER_WOOD
                || soundType == SoundType.BAMBOO_WOOD
                || soundType == SoundType.CHERRY_WOOD
                || soundType == SoundType.STEM;
    }

    private static boolean isLooseSound(SoundType soundType) {
        return soundType == SoundType.SAND || soundType == SoundType.GRAVEL;
    }

    private static boolean isDirtSound(SoundType soundType) {
        return soundType == SoundType.GRASS
                || soundType == SoundType.ROOTED_DIRT
                || soundType == SoundType.MUD
                || soundType == SoundType.MUD_BRICKS
                || soundType == SoundType.MOSS
                || soundType == SoundType.MOSS_CARPET;
    }

    private static boolean isGlassSound(SoundType soundType) {
        return soundType == SoundType.GLASS
                || soundType == SoundType.AMETHYST
                || soundType == SoundType.SMALL_AMETHYST_BUD
                || soundType == SoundType.MEDIUM_AMETHYST_BUD
                || soundType == SoundType.LARGE_AMETHYST_BUD;
    }

    /**
     * These comparisons are by identity against SoundType constants, so a custom SoundType
     * instance matches none of them and relies on the tag checks instead.
     */
    private static boolean isMetalSound(SoundType soundType) {
        return soundType == SoundType.METAL
                || soundType == SoundType.COPPER
                || soundType == SoundType.NETHERITE_BLOCK
                || soundType == SoundType.ANVIL
                || soundType == SoundType.LANTERN
                || soundType == SoundType.CHAIN;
    }

    /**
     * A sound type that is outside every list here and matches no tag makes resolveArchetype
     * return null, and it then reaches vanillaSoundOrFallback.
     */
    private static boolean isStoneSound(SoundType soundType) {
        return soundType == SoundType.STONE
                || soundType == SoundType.DEEPSLATE
                || soundType == SoundType.TUFF
                || soundType == SoundType.CALCITE
                || soundType == SoundType.BASALT
                || soundType == SoundType.NETHERRACK
                || soundType == SoundType.GILDED_BLACKSTONE;
    }
}
