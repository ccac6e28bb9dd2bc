// Stand-in for Forge's DeferredRegister: collects a mod's entries and creates them when their registry's event fires.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.bus.BusGroup;

public final class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String modId;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;

    private DeferredRegister(Registry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String modId) {
        return new DeferredRegister<>(BuiltInRegistries.byKey(registryKey), modId);
    }

    public ResourceKey<T> key(String name) {
        return ResourceKey.create(this.registry.key(), Identifier.fromNamespaceAndPath(this.modId, name));
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (this.seenRegisterEvent) {
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        }
        RegistryObject<I> object = new RegistryObject<>(Identifier.fromNamespaceAndPath(this.modId, name));
        if (this.entries.putIfAbsent(object, supplier) != null) {
            throw new IllegalArgumentException("Duplicate registration " + name);
        }
        return object;
    }

    /** Attaches to the mod bus: the entries are made when this register's registry event fires. */
    public void register(BusGroup modBus) {
        // Unlike Forge, which throws when one DeferredRegister is attached to a second bus, this
        // stub adds one more listener on each call.
        RegisterEvent.getBus(modBus).addListener(event -> {
            if (event.getRegistry() == this.registry) {
                this.addEntries();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void addEntries() {
        this.seenRegisterEvent = true;
        for (Map.Entry<RegistryObject<? extends T>, Supplier<? extends T>> entry : this.entries.entrySet()) {
            T value = Registry.register(this.registry, entry.getKey().getId(), entry.getValue().get());
            ((RegistryObject<T>) entry.getKey()).bind(value);
        }
    }
}
