// Stands in for Minecraft's SoundType: the sounds a block makes; this game plays none.
package net.minecraft.world.level.block;

public enum SoundType { GRASS }
