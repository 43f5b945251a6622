// Stands in for Minecraft's ResourceKey: names a dimension, a creative tab, or a block or item.
package net.minecraft.resources;

public record ResourceKey(Identifier identifier) {
    public static ResourceKey create(ResourceKey registry, Identifier identifier) {
        // The registry argument is dropped here, unlike Minecraft, whose keys keep it.
        return new ResourceKey(identifier);
    }
}
