// Stands in for Minecraft's Blocks: the vanilla blocks this game's world and actions use, each with its item.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    /**
     * Air is a plain Block here; Minecraft makes it an AirBlock.
     */
    public static final Block AIR = register("air", Block::new, Properties.of().noCollision());
    public static final Block STONE = register("stone", Block::new, Properties.of());
    public static final Block GRASS_BLOCK = register("grass_block", Block::new, Properties.of().sound(SoundType.GRASS));
    public static final Block DIRT = register("dirt", Block::new, Properties.of());
    public static final Block DIRT_PATH = register("dirt_path", DirtPathBlock::new, Properties.of());
    public static final Block SHORT_GRASS = register("short_grass", VegetationBlock::new, Properties.of().sound(SoundType.GRASS));

    private static Block register(String name, Function<Properties, Block> factory, Properties properties) {
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", name);
        Block block = factory.apply(properties.setId(ResourceKey.create(Registries.BLOCK, id)));
        Registry.register(BuiltInRegistries.BLOCK, id, block);
        // Registers the block's item here too; Minecraft registers block items in Items, not
        // Blocks.
        Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
        return block;
    }
}
