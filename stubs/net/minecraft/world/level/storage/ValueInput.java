// Stand-in for Minecraft's ValueInput: reads a keyed tree written by ValueOutput, with defaults for what is missing.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class ValueInput {
    private final Map<String, Object> values;

    ValueInput(Map<String, Object> values) {
        this.values = values;
    }

    public int getIntOr(String key, int defaultValue) {
        return this.values.get(key) instanceof Integer value ? value : defaultValue;
    }

    public double getDoubleOr(String key, double defaultValue) {
        return this.values.get(key) instanceof Double value ? value : defaultValue;
    }

    public Optional<String> getString(String key) {
        return this.values.get(key) instanceof String value ? Optional.of(value) : Optional.empty();
    }

    @SuppressWarnings("unchecked")
    public Optional<ValueInput> child(String key) {
        return this.values.get(key) instanceof Map<?, ?> child ? Optional.of(new ValueInput((Map<String, Object>) child)) : Optional.empty();
    }

    @SuppressWarnings("unchecked")
    public List<ValueInput> childrenListOrEmpty(String key) {
        List<ValueInput> children = new ArrayList<>();
        if (this.values.get(key) instanceof List<?> list) {
            for (Object entry : list) {
                children.add(new ValueInput((Map<String, Object>) entry));
            }
        }
        return children;
    }
}
