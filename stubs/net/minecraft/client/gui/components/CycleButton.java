// Stand-in for Minecraft's CycleButton: a button that steps through a list of values, showing "Label: value".
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Component label;
    private final List<T> values;
    private final Function<T, Component> valueText;
    private final OnValueChange<T> onValueChange;
    private int index;

    private CycleButton(int x, int y, int width, int height, Component label, List<T> values, int index,
            Function<T, Component> valueText, OnValueChange<T> onValueChange) {
        super(x, y, width, height, Component.empty());
        this.label = label;
        this.values = values;
        this.index = index;
        this.valueText = valueText;
        this.onValueChange = onValueChange;
        this.updateMessage();
    }

    /** ON and OFF, starting at the given value. */
    public static Builder<Boolean> onOffBuilder(boolean initialValue) {
        return new Builder<>(List.of(Boolean.TRUE, Boolean.FALSE), initialValue,
                value -> value ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF);
    }

    /** A press moves to the next value, wrapping round, and reports it. */
    @Override
    public void onPress() {
        // This stub always steps forward; the game's CycleButton steps back through the values
        // when Shift is held during the press.
        this.index = (this.index + 1) % this.values.size();
        this.updateMessage();
        this.onValueChange.onValueChange(this, this.getValue());
    }

    public T getValue() {
        return this.values.get(this.index);
    }

    private void updateMessage() {
        this.setMessage(Component.empty().append(this.label).append(": ").append(this.valueText.apply(this.getValue())));
    }

    @FunctionalInterface
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final List<T> values;
        private final T initialValue;
        private final Function<T, Component> valueText;

        private Builder(List<T> values, T initialValue, Function<T, Component> valueText) {
            this.values = values;
            this.initialValue = initialValue;
            this.valueText = valueText;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component label, OnValueChange<T> onValueChange) {
            int index = Math.max(0, this.values.indexOf(this.initialValue));
            return new CycleButton<>(x, y, width, height, label, this.values, index, this.valueText, onValueChange);
        }
    }
}
