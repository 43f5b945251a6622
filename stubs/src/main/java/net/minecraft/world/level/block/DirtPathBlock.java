// Stands in for Minecraft's DirtPathBlock: a block 15/16 high.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class DirtPathBlock extends Block {
    public DirtPathBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public double collisionHeight() { return 15 / 16.0; }
}
