// Stands in for Minecraft's VoxelShape: a block-wide box from the block's bottom to a height, or nothing.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

public record VoxelShape(double height) {
    public boolean isEmpty() { return height <= 0; }

    public double max(Direction.Axis axis) {
        return axis == Direction.Axis.Y || isEmpty() ? height : 1;
    }
}
