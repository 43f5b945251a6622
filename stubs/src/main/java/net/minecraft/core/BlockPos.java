// Stands in for Minecraft's BlockPos: a block's integer position, packable into one long.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    // 26 bits for x and z, 12 for y.
    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public long asLong() {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
    }

    public int getY() { return y; }

    public BlockPos below() {
        return new BlockPos(x, y - 1, z);
    }
}
