/*
 * Registers the goblin harvester entity type and supplies its attributes.
 */
package com.selrara.appletrees.registry;

import com.selrara.appletrees.entity.GoblinHarvesterEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final String GOBLIN_HARVESTER_ID = "goblin_harvester";

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "appletrees");

    /**
     * A creature-category mob with a hitbox 0.6 blocks wide and 1.4 tall; build takes the registry
     * key so the type carries its own id.
     */
    public static final RegistryObject<EntityType<GoblinHarvesterEntity>> GOBLIN_HARVESTER = ENTITY_TYPES.register(GOBLIN_HARVESTER_ID,
            () -> EntityType.Builder.of(GoblinHarvesterEntity::new, MobCategory.CREATURE)
                    .sized(0.6F, 1.4F)
                    .build(ENTITY_TYPES.key(GOBLIN_HARVESTER_ID)));

    private ModEntities() {
    }

    /**
     * Must be subscribed to the attribute creation event. It pairs the registered goblin type with
     * the attribute set from createAttributes, which a living entity type needs before it can be
     * spawned.
     */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(GOBLIN_HARVESTER.get(), GoblinHarvesterEntity.createAttributes().build());
    }
}
