// Stands in for Minecraft's Registries: the keys that name the block and item registries.
package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registries {
    public static final ResourceKey BLOCK = new ResourceKey(Identifier.fromNamespaceAndPath("minecraft", "block"));
    public static final ResourceKey ITEM = new ResourceKey(Identifier.fromNamespaceAndPath("minecraft", "item"));
}
