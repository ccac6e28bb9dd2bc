// Stand-in for Mojang brigadier's ArgumentBuilder: collects children, requirement and command before a node is built.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    // Children stay builders until build(), so a chain can keep adding to them in any order.
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    // Lets the fluent methods return the concrete builder type.
    protected abstract T getThis();

    public abstract CommandNode<S> build();

    public T then(ArgumentBuilder<S, ?> child) {
        // Brigadier builds the child here, at then(); this stub waits until build().
        this.children.add(Objects.requireNonNull(child, "child"));
        return this.getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = Objects.requireNonNull(requirement, "requirement");
        return this.getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return this.getThis();
    }

    protected Predicate<S> getRequirement() {
        return this.requirement;
    }

    protected Command<S> getCommand() {
        return this.command;
    }

    // Builds every child and hangs it under the given node (same names merge there).
    protected void buildChildrenInto(CommandNode<S> node) {
        for (ArgumentBuilder<S, ?> child : this.children) {
            node.addChild(child.build());
        }
    }
}
