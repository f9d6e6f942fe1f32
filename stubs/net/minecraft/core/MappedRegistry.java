// Stand-in for Minecraft 1.21.1: MappedRegistry.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class MappedRegistry<T> implements Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    /**
     * Defaulted and plain registries share this class, unlike Minecraft.
     */
    private final ResourceLocation defaultId;

    /** defaultId names the value an unknown id gives; null for none. */
    public MappedRegistry(ResourceLocation defaultId) {
        this.defaultId = defaultId;
    }

    /**
     * Never freezes; Minecraft throws once built-in registries are frozen.
     */
    void register(ResourceLocation id, T value) {
        if (byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration of " + id);
        byValue.put(value, id);
    }

    @Override
    public T get(ResourceLocation id) {
        T value = byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public ResourceLocation getKey(T value) {
        return byValue.getOrDefault(value, defaultId);
    }
}
