// Stand-in for Forge EventBus 7's EventBus: the listeners of one event type, called in the order added.
package net.minecraftforge.eventbus.api.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class EventBus<T> {
    private final List<Consumer<T>> listeners = new CopyOnWriteArrayList<>();

    EventBus() {
    }

    public Consumer<T> addListener(Consumer<T> listener) {
        this.listeners.add(listener);
        return listener;
    }

    public T post(T event) {
        for (Consumer<T> listener : this.listeners) {
            listener.accept(event);
        }
        return event;
    }
}
