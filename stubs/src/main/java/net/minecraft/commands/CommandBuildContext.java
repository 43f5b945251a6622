// Stands in for Minecraft's CommandBuildContext: the registries a command may look up; no command here needs one.
package net.minecraft.commands;

public final class CommandBuildContext {
}
