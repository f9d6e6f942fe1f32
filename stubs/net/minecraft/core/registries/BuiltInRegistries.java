// Stand-in for Minecraft 1.21.1: BuiltInRegistries. Filled by Bootstrap.bootStrap().
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = new MappedRegistry<>(null);
    public static final Registry<Block> BLOCK = new MappedRegistry<>(ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<Item> ITEM = new MappedRegistry<>(ResourceLocation.withDefaultNamespace("air"));

    private BuiltInRegistries() {}
}
