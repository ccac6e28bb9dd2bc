// Stand-in for Mojang brigadier's CommandDispatcher: registers literal trees and runs a typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private static final String UNKNOWN_COMMAND = "Unknown or incomplete command";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    /**
     * Unlike brigadier, which returns the node it just built, this returns the one kept in the
     * tree.
     */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        this.root.addChild(built);
        // A repeated name was merged into the earlier node; hand back the node that is in the tree.
        return (LiteralCommandNode<S>) this.root.getChild(built.getName());
    }

    public CommandNode<S> getRoot() {
        return this.root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String line = input.strip();
        if (line.isEmpty()) {
            throw new CommandSyntaxException(UNKNOWN_COMMAND);
        }
        CommandNode<S> node = this.root;
        for (String word : line.split("\\s+")) {
            CommandNode<S> child = node.getChild(word);
            // A node the source may not use is hidden from it, exactly as if it were not registered.
            if (child == null || !child.canUse(source)) {
                throw new CommandSyntaxException(UNKNOWN_COMMAND);
            }
            node = child;
        }
        Command<S> command = node.getCommand();
        if (command == null) {
            throw new CommandSyntaxException(UNKNOWN_COMMAND);
        }
        return command.run(new CommandContext<>(source));
    }
}
