// Stand-in for Minecraft 1.21.1: Registry.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    /** The value under id; a defaulted registry gives its default for an unknown id, any other null. */
    T get(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    ResourceLocation getKey(T value);

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }
}
