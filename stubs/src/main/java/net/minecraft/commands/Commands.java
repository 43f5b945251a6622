// Stands in for Minecraft's Commands: builds command literals.
package net.minecraft.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public class Commands {
    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    // Which kind of server the commands are registered for; this game is single-player.
    public enum CommandSelection { INTEGRATED }
}
