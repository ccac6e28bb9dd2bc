// Stand-in for Minecraft's Registry: an ordered id-to-value map, shared by BuiltInRegistries and ForgeRegistries.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return this.key;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + registry.key.location());
        }
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        return value;
    }

    public Identifier getKey(T value) {
        return this.byValue.get(value);
    }

    /**
     * An unknown id gives null here in every registry, unlike the game's defaulted registries such
     * as blocks and items, which give their default entry.
     */
    public T getValue(Identifier id) {
        return this.byId.get(id);
    }

    public boolean containsKey(Identifier id) {
        return this.byId.containsKey(id);
    }

    public Set<Identifier> keySet() {
        return this.byId.keySet();
    }

    public Stream<T> stream() {
        return this.byId.values().stream();
    }
}
