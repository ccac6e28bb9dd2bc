// Stand-in for Minecraft's EntityRenderers: the renderer provider of each entity type, and renderers made from them.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.LayerDefinitions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    private EntityRenderers() {
    }

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /**
     * The host's part: a new renderer from the type's provider, with a context that bakes the
     * registered model layers; a type without a provider fails, as the game does on loading.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T, ?> createEntityRenderer(EntityType<T> type) {
        EntityRendererProvider<T> provider = (EntityRendererProvider<T>) PROVIDERS.get(type);
        if (provider == null) {
            throw new IllegalStateException("No renderer registered for " + BuiltInRegistries.ENTITY_TYPE.getKey(type));
        }
        return provider.create(new EntityRendererProvider.Context(LayerDefinitions.createRoots()));
    }
}
