// Stands in for Minecraft's ResourceKey: names a dimension or a creative tab.
package net.minecraft.resources;

public record ResourceKey(Identifier identifier) {
}
