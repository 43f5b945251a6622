// Stands in for Brigadier's CommandDispatcher: holds the registered literal trees and runs a typed line.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    // Walks the literal tree word by word and runs the command of the node it ends on.
    public int execute(String input, S source) throws CommandSyntaxException {
        List<LiteralArgumentBuilder<S>> options = roots;
        LiteralArgumentBuilder<S> node = null;
        int cursor = 0;
        for (String word : input.split(" ", -1)) {
            node = options.stream().filter(o -> o.getLiteral().equals(word)).findFirst().orElse(null);
            if (node == null) throw new CommandSyntaxException("Unknown command", input, cursor);
            cursor += word.length() + 1;
            options = node.getArguments();
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Incomplete command", input, input.length());
        return node.getCommand().run(new CommandContext<>(source));
    }
}
