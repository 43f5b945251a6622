// Stands in for Minecraft's BlockState: a block as placed; each block has one.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() { return block; }

    public boolean is(Block other) { return block == other; }

    public boolean isAir() { return block == Blocks.AIR; }

    public VoxelShape getCollisionShape(ServerLevel level, BlockPos pos) {
        // Level and position are ignored; Minecraft hands them to the block.
        return new VoxelShape(block.collisionHeight());
    }
}
