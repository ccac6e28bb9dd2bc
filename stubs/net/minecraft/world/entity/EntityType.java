// Stand-in for Minecraft's EntityType: how to make an entity of a type, its size and its id.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> ITEM = vanilla("item", ItemEntity::new, 0.25F, 0.25F);
    public static final EntityType<ItemFrame> ITEM_FRAME = vanilla("item_frame", ItemFrame::new, 0.5F, 0.5F);
    public static final EntityType<Player> PLAYER = vanilla("player", null, 0.6F, 1.8F);

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final ResourceKey<EntityType<?>> id;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, ResourceKey<EntityType<?>> id) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.id = id;
    }

    // Players are made by the server when one joins, not by their type.
    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> factory, float width, float height) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key.location(),
                Builder.of(factory, MobCategory.MISC).sized(width, height).build(key));
    }

    /**
     * For PLAYER the factory is null, so this throws NullPointerException, where the game's empty
     * factory gives null; there is no feature check either.
     */
    public T create(Level level) {
        return this.factory.create(this, level);
    }

    /** Made at the bottom centre of the block and added to the level, as a spawn egg does. */
    public T spawn(ServerLevel level, BlockPos pos) {
        // Yaw stays zero here, while the game gives a fresh entity a random yaw and runs spawn
        // setup for mobs.
        T entity = this.create(level);
        entity.setPos(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
        level.addFreshEntity(entity);
        return entity;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public ResourceKey<EntityType<?>> id() {
        return this.id;
    }

    public Component getDescription() {
        return Component.translatable("entity." + this.id.location().getNamespace() + "." + this.id.location().getPath());
    }

    @Override
    public String toString() {
        return this.id.location().toString();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public EntityType<T> build(ResourceKey<EntityType<?>> id) {
            return new EntityType<>(this.factory, this.category, this.width, this.height, id);
        }
    }
}
