// Stand-in for Minecraft's Property: a named block-state property with its allowed values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> possibleValues;

    protected Property(String name, List<T> possibleValues) {
        this.name = name;
        this.possibleValues = List.copyOf(possibleValues);
    }

    public String getName() {
        return this.name;
    }

    public List<T> getPossibleValues() {
        return this.possibleValues;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
