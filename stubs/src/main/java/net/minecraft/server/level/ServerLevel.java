// Stands in for Minecraft's ServerLevel: flat ground (grass at y 63 over dirt, air above) plus the blocks set in it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel {
    private static final int MIN_Y = -64;
    private static final int GROUND_Y = 63;

    private final MinecraftServer server;
    private final ResourceKey dimension;
    private final Map<BlockPos, BlockState> placed = new HashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey dimension) {
        this.server = server;
        this.dimension = dimension;
    }

    public boolean isClientSide() { return false; }

    public MinecraftServer getServer() { return server; }

    public ResourceKey dimension() { return dimension; }

    public List<ServerPlayer> players() { return players; }

    public int getMinY() { return MIN_Y; }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = placed.get(pos);
        if (state != null) return state;
        // Outside the height range this gives plain air, where Minecraft gives void air.
        if (pos.y() < MIN_Y || pos.y() > GROUND_Y) return Blocks.AIR.defaultBlockState();
        // Every dimension, nether included, gets the same grass-over-dirt ground here.
        return (pos.y() == GROUND_Y ? Blocks.GRASS_BLOCK : Blocks.DIRT).defaultBlockState();
    }

    // Sets the block and prints the change.
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        placed.put(pos, state);
        server.out.printf("[block] %d %d %d: %s -> %s%n", pos.x(), pos.y(), pos.z(),
                BuiltInRegistries.BLOCK.getKey(old.getBlock()), BuiltInRegistries.BLOCK.getKey(state.getBlock()));
        return true;
    }
}
