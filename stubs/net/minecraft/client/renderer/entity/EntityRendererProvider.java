// Stand-in for Minecraft's EntityRendererProvider: makes an entity type's renderer from a context that bakes model layers.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    class Context {
        private final Map<ModelLayerLocation, LayerDefinition> layers;

        public Context(Map<ModelLayerLocation, LayerDefinition> layers) {
            this.layers = Map.copyOf(layers);
        }

        /** A fresh part tree from the registered layer definition; a layer nobody registered fails, as in the game. */
        public ModelPart bakeLayer(ModelLayerLocation location) {
            LayerDefinition definition = this.layers.get(location);
            if (definition == null) {
                throw new IllegalArgumentException("No model for layer " + location);
            }
            return definition.bakeRoot();
        }
    }
}
