// Stands in for Minecraft's Attributes: the movement speed attribute.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

public final class Attributes {
    public static final Identifier MOVEMENT_SPEED = Identifier.fromNamespaceAndPath("minecraft", "movement_speed");
}
