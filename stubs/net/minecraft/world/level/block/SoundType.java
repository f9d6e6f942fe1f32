// Stand-in for Minecraft 1.21.1: SoundType. Each constant registers its block.<name>.* sounds.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType WOOD = of("wood");
    public static final SoundType NETHER_WOOD = of("nether_wood");
    public static final SoundType BAMBOO_WOOD = of("bamboo_wood");
    public static final SoundType CHERRY_WOOD = of("cherry_wood");
    public static final SoundType STEM = of("stem");
    public static final SoundType SAND = of("sand");
    public static final SoundType GRAVEL = of("gravel");
    public static final SoundType GRASS = of("grass");
    public static final SoundType ROOTED_DIRT = of("rooted_dirt");
    public static final SoundType MUD = of("mud");
    public static final SoundType MUD_BRICKS = of("mud_bricks");
    public static final SoundType MOSS = of("moss");
    public static final SoundType MOSS_CARPET = of("moss_carpet");
    public static final SoundType GLASS = of("glass");
    public static final SoundType AMETHYST = of("amethyst_block");
    public static final SoundType SMALL_AMETHYST_BUD = of("small_amethyst_bud");
    public static final SoundType MEDIUM_AMETHYST_BUD = of("medium_amethyst_bud");
    public static final SoundType LARGE_AMETHYST_BUD = of("large_amethyst_bud");
    public static final SoundType METAL = of("metal");
    public static final SoundType COPPER = of("copper");
    public static final SoundType NETHERITE_BLOCK = of("netherite_block");
    public static final SoundType ANVIL = of("anvil");
    public static final SoundType LANTERN = of("lantern");
    public static final SoundType CHAIN = of("chain");
    public static final SoundType STONE = of("stone");
    public static final SoundType DEEPSLATE = of("deepslate");
    public static final SoundType TUFF = of("tuff");
    public static final SoundType CALCITE = of("calcite");
    public static final SoundType BASALT = of("basalt");
    public static final SoundType NETHERRACK = of("netherrack");
    public static final SoundType GILDED_BLACKSTONE = of("gilded_blackstone");
    public static final SoundType AZALEA_LEAVES = of("azalea_leaves");

    private final float volume;
    private final float pitch;
    private final SoundEvent breakSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;

    /**
     * The step and fall sounds are taken but not kept, and there are no getters for them, unlike
     * Minecraft's SoundType.
     */
    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound,
                     SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
    }

    /**
     * Every constant here gets volume and pitch 1.0; Minecraft sets some otherwise, such as the
     * anvil's lower volume.
     */
    private static SoundType of(String name) {
        return new SoundType(1.0f, 1.0f, sound(name, "break"), sound(name, "step"), sound(name, "place"),
                sound(name, "hit"), sound(name, "fall"));
    }

    private static SoundEvent sound(String block, String action) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace("block." + block + "." + action);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    public SoundEvent getBreakSound() {
        return breakSound;
    }

    public SoundEvent getPlaceSound() {
        return placeSound;
    }

    public SoundEvent getHitSound() {
        return hitSound;
    }
}
