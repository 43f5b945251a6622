// Stands in for Minecraft's Registry: values by id, and each value's id.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, T> byId = new HashMap<>();
    private final Map<T, Identifier> keys = new HashMap<>();

    public static <T> T register(Registry<? super T> registry, Identifier id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration: " + id);
        registry.byId.put(id, value);
        registry.keys.put(value, id);
        return value;
    }

    /**
     * Unknown ids give null; Minecraft's block and item registries give air.
     */
    public T getValue(Identifier id) { return byId.get(id); }

    public Identifier getKey(T value) { return keys.get(value); }
}
