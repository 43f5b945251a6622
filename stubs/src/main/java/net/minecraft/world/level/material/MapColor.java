// Stands in for Minecraft's MapColor: a block's colour on maps; this game draws none.
package net.minecraft.world.level.material;

public enum MapColor { TERRACOTTA_BROWN }
