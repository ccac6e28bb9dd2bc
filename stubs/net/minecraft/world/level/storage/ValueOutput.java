// Stand-in for Minecraft's ValueOutput: save data written as a plain keyed tree of maps and lists.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ValueOutput {
    private final Map<String, Object> values;

    public ValueOutput() {
        this(new LinkedHashMap<>());
    }

    private ValueOutput(Map<String, Object> values) {
        this.values = values;
    }

    public void putInt(String key, int value) {
        this.values.put(key, value);
    }

    public void putString(String key, String value) {
        this.values.put(key, value);
    }

    public void putDouble(String key, double value) {
        this.values.put(key, value);
    }

    public ValueOutput child(String key) {
        Map<String, Object> child = new LinkedHashMap<>();
        this.values.put(key, child);
        return new ValueOutput(child);
    }

    public ValueOutputList childrenList(String key) {
        List<Map<String, Object>> list = new ArrayList<>();
        this.values.put(key, list);
        return new ValueOutputList(list);
    }

    /** The host's part: what was written, to be read back as when a save is loaded. */
    public ValueInput asInput() {
        return new ValueInput(this.values);
    }

    public static final class ValueOutputList {
        private final List<Map<String, Object>> entries;

        private ValueOutputList(List<Map<String, Object>> entries) {
            this.entries = entries;
        }

        public ValueOutput addChild() {
            Map<String, Object> entry = new LinkedHashMap<>();
            this.entries.add(entry);
            return new ValueOutput(entry);
        }
    }
}
