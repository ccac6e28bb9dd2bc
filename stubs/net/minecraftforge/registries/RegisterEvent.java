// Stand-in for Forge's RegisterEvent: fired on the mod bus once per registry, in registration order.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class RegisterEvent {
    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry) {
        this.registry = registry;
    }

    public static EventBus<RegisterEvent> getBus(BusGroup group) {
        return group.getBus(RegisterEvent.class);
    }

    public Registry<?> getRegistry() {
        return this.registry;
    }
}
