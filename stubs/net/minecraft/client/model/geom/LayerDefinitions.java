// Stand-in for Minecraft's LayerDefinitions: the model layers the client knows, here the ones mods registered, built when renderers are made.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class LayerDefinitions {
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> REGISTERED = new LinkedHashMap<>();

    private LayerDefinitions() {
    }

    // The host's part: where the layer-definition event puts what mods register.
    public static void register(ModelLayerLocation location, Supplier<LayerDefinition> supplier) {
        REGISTERED.put(location, supplier);
    }

    /** Each registered layer definition, freshly created from its supplier. */
    public static Map<ModelLayerLocation, LayerDefinition> createRoots() {
        Map<ModelLayerLocation, LayerDefinition> roots = new LinkedHashMap<>();
        REGISTERED.forEach((location, supplier) -> roots.put(location, supplier.get()));
        // Minecraft returns an immutable map; callers here can change this one.
        return roots;
    }
}
