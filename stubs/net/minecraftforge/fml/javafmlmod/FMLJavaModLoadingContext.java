// Stand-in for Forge's FMLJavaModLoadingContext: the mod's bus group, configs and extension points while it is built.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.config.ModConfig;

public final class FMLJavaModLoadingContext {
    // The context of the mod being constructed; Forge hands it out the same way during construction.
    private static FMLJavaModLoadingContext current;
    private static final Map<String, Map<Class<?>, Supplier<?>>> EXTENSION_POINTS = new HashMap<>();

    private final String modId;
    private final BusGroup modBusGroup;
    private final List<ModConfig> configs = new ArrayList<>();

    public FMLJavaModLoadingContext(String modId) {
        this.modId = modId;
        this.modBusGroup = BusGroup.create(modId);
    }

    public static FMLJavaModLoadingContext get() {
        if (current == null) {
            throw new IllegalStateException("No mod is being constructed");
        }
        return current;
    }

    /** The host's part: sets or clears the context of the mod under construction. */
    public static void setCurrent(FMLJavaModLoadingContext context) {
        current = context;
    }

    public String getModId() {
        return this.modId;
    }

    public BusGroup getModBusGroup() {
        return this.modBusGroup;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        this.configs.add(new ModConfig(type, spec, this.modId, fileName));
    }

    public List<ModConfig> getConfigs() {
        return List.copyOf(this.configs);
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        EXTENSION_POINTS.computeIfAbsent(this.modId, ignored -> new HashMap<>()).put(point, extension);
    }

    /** The host's part: what a mod registered for an extension point, as the Mods list asks for it. */
    public static <T> Optional<T> getExtensionPoint(String modId, Class<T> point) {
        Supplier<?> extension = EXTENSION_POINTS.getOrDefault(modId, Map.of()).get(point);
        return extension == null ? Optional.empty() : Optional.of(point.cast(extension.get()));
    }
}
