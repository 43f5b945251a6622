// Stands in for Minecraft's Blocks: the vanilla blocks this game's world and actions use, each with its item.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().noCollision()));
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().sound(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(Properties.of()));
    public static final Block DIRT_PATH = register("dirt_path", new DirtPathBlock(Properties.of()));
    public static final Block SHORT_GRASS = register("short_grass", new VegetationBlock(Properties.of().sound(SoundType.GRASS)));

    private static Block register(String name, Block block) {
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", name);
        Registry.register(BuiltInRegistries.BLOCK, id, block);
        Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties()));
        return block;
    }
}
