// Stand-in for Mojang brigadier's CommandNode: one word of the command tree with its children, requirement and command.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final String name;
    private final Predicate<S> requirement;
    // Keyed by name and kept in registration order, so listings come out as they were written.
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;

    protected CommandNode(String name, Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.requirement = requirement;
        this.command = command;
    }

    public String getName() {
        return this.name;
    }

    public Collection<CommandNode<S>> getChildren() {
        return Collections.unmodifiableCollection(this.children.values());
    }

    public CommandNode<S> getChild(String name) {
        return this.children.get(name);
    }

    public Command<S> getCommand() {
        return this.command;
    }

    public Predicate<S> getRequirement() {
        return this.requirement;
    }

    public boolean canUse(S source) {
        return this.requirement.test(source);
    }

    // A second node with a known name is folded into the first: its command (if any) wins and its
    // children merge in, so registering the same literal twice extends the tree instead of
    // dropping the earlier branches.
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = this.children.get(node.getName());
        if (existing == null) {
            this.children.put(node.getName(), node);
            return;
        }
        if (node.getCommand() != null) {
            existing.command = node.getCommand();
        }
        for (CommandNode<S> grandChild : node.getChildren()) {
            existing.addChild(grandChild);
        }
    }
}
