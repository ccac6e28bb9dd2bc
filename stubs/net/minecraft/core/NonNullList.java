// Stand-in for Minecraft's NonNullList: a fixed-size list that refuses nulls.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * clear() throws here, unlike Minecraft's, which refills with defaults.
 */
public class NonNullList<E> extends AbstractList<E> {
    private final List<E> delegate;

    private NonNullList(List<E> delegate) {
        this.delegate = delegate;
    }

    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Objects.requireNonNull(defaultValue);
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, defaultValue)));
    }

    @Override
    public E get(int index) {
        return this.delegate.get(index);
    }

    @Override
    public E set(int index, E value) {
        return this.delegate.set(index, Objects.requireNonNull(value));
    }

    @Override
    public int size() {
        return this.delegate.size();
    }
}
