/*
 * Registers one custom block, a DirtPathBlock that copies the vanilla dirt path's properties but
 * uses a terracotta-brown map colour and grass sounds, together with a block item under the same
 * id. The static field initializer does the registration, so it runs once, when the class is first
 * initialized. After that, registerModBlocks adds the block to the natural blocks creative tab.
 */
package net.zalvivel.tracks;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DirtPathBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/**
 * Handles registration of custom blocks for the Tracks mod.
 */
public class ModBlocks {
    /**
     * Custom "packed dirt path" block.
     */
    public static final Block PACKED_DIRT_PATH = registerBlock(
            "packed_dirt_path",
            new DirtPathBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DIRT_PATH).mapColor(MapColor.TERRACOTTA_BROWN).sound(SoundType.GRASS)
                    .setId(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath(Tracks.MOD_ID, "packed_dirt_path"))))
    );

    /**
     * The block and its item are registered under one shared id, so both resolve by the same name.
     * The block is returned so the field initializer can keep it.
     */
    private static Block registerBlock(String name, Block block) {
        Identifier id = Identifier.fromNamespaceAndPath(Tracks.MOD_ID, name);
        // Register block and its BlockItem
        Registry.register(BuiltInRegistries.BLOCK, id, block);
        Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
        return block;
    }

    /**
     * Called from Tracks to register all mod blocks and add to creative tab.
     */
    public static void registerModBlocks() {
        // Calling this static method initializes the class first, so PACKED_DIRT_PATH is already
        // registered before the tab listener below refers to it.
        Tracks.LOGGER.info("Registering ModBlocks for " + Tracks.MOD_ID);
        // The listener runs when the tab's entries are built and places the new block directly
        // after vanilla dirt path.
        ItemGroupEvents.modifyEntriesEvent(CreativeModeTabs.NATURAL_BLOCKS)
                .register(entries -> entries.addAfter(Blocks.DIRT_PATH, PACKED_DIRT_PATH));
    }
}
