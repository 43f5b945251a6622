// Stands in for Minecraft's Direction: only its axes are used.
package net.minecraft.core;

public final class Direction {
    public enum Axis { X, Y, Z }
}
