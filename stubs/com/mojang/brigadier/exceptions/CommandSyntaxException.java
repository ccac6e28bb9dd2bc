// Stand-in for Mojang brigadier's CommandSyntaxException: a bad command line or a command that refused to run.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    // The message is what the player is shown as the failure, so it is the whole payload.
    public CommandSyntaxException(String message) {
        super(message);
    }
}
