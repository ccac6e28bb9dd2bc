// Stand-in for Forge's ModConfigEvent: a config was loaded, or its file changed while the game runs.
package net.minecraftforge.fml.event.config;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.fml.config.ModConfig;

/**
 * This stub has only Loading and Reloading; Forge also fires ModConfigEvent.Unloading when a
 * config unloads.
 */
public abstract class ModConfigEvent {
    private final ModConfig config;

    protected ModConfigEvent(ModConfig config) {
        this.config = config;
    }

    public ModConfig getConfig() {
        return this.config;
    }

    public static final class Loading extends ModConfigEvent {
        public Loading(ModConfig config) {
            super(config);
        }

        public static EventBus<Loading> getBus(BusGroup group) {
            return group.getBus(Loading.class);
        }
    }

    public static final class Reloading extends ModConfigEvent {
        public Reloading(ModConfig config) {
            super(config);
        }

        public static EventBus<Reloading> getBus(BusGroup group) {
            return group.getBus(Reloading.class);
        }
    }
}
