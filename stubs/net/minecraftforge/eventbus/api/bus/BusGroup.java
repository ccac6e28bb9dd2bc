// Stand-in for Forge EventBus 7's BusGroup: one bus per event type; DEFAULT is the global game bus.
package net.minecraftforge.eventbus.api.bus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BusGroup {
    public static final BusGroup DEFAULT = new BusGroup("default");

    private final String name;
    private final Map<Class<?>, EventBus<?>> buses = new ConcurrentHashMap<>();

    public BusGroup(String name) {
        this.name = name;
    }

    public static BusGroup create(String name) {
        return new BusGroup(name);
    }

    public String name() {
        return this.name;
    }

    @SuppressWarnings("unchecked")
    public <T> EventBus<T> getBus(Class<T> eventType) {
        return (EventBus<T>) this.buses.computeIfAbsent(eventType, ignored -> new EventBus<>());
    }
}
