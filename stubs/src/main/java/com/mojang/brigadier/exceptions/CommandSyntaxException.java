// Stands in for Brigadier's CommandSyntaxException: a command line that can't be run, and where it went wrong.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message + " at position " + cursor + ": " + input.substring(0, Math.min(cursor, input.length())) + "<--[HERE]");
    }
}
