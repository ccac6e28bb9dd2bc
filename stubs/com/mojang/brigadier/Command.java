// Stand-in for Mojang brigadier's Command: the action a literal node runs when a typed line ends on it.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

@FunctionalInterface
public interface Command<S> {
    // The result is passed back to whoever dispatched the line; throwing reports a failure.
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
