// Stand-in for Mojang brigadier's RootCommandNode: the nameless top of the tree that holds the registered literals.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        // Everyone may reach the root; the registered literals carry the real requirements.
        super("", source -> true, null);
    }
}
