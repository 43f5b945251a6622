// Stands in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    // Each block's item, filled in as block items are made.
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    protected final Properties properties;

    // Like the game, an item can't be made before its properties have its key.
    public Item(Properties properties) {
        Objects.requireNonNull(properties.id, "Item id not set");
        this.properties = properties;
    }

    @Override
    public Item asItem() { return this; }

    public static class Properties {
        ResourceKey id;

        public Properties setId(ResourceKey key) {
            id = key;
            return this;
        }
    }
}
