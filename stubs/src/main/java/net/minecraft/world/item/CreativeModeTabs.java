// Stands in for Minecraft's CreativeModeTabs: the keys of the creative tabs.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    public static final ResourceKey NATURAL_BLOCKS = new ResourceKey(Identifier.fromNamespaceAndPath("minecraft", "natural_blocks"));
}
