// Stands in for Minecraft's WorldData: the saved world's properties; only its name is read.
package net.minecraft.world.level.storage;

public interface WorldData {
    String getLevelName();
}
