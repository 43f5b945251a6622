// Stands in for Minecraft's Block: one state a block, and how high its collision box reaches.
package net.minecraft.world.level.block;

import java.util.Objects;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block implements ItemLike {
    protected final BlockBehaviour.Properties properties;
    private final BlockState defaultState = new BlockState(this);

    // Like the game, a block can't be made before its properties have its key.
    public Block(BlockBehaviour.Properties properties) {
        Objects.requireNonNull(properties.id, "Block id not set");
        this.properties = properties;
    }

    public BlockState defaultBlockState() { return defaultState; }

    public BlockBehaviour.Properties properties() { return properties; }

    // A full block, or none for blocks without collision.
    public double collisionHeight() {
        return properties.hasCollision ? 1 : 0;
    }

    @Override
    public Item asItem() { return Item.BY_BLOCK.get(this); }
}
