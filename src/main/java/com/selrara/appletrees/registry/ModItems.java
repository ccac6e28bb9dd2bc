/*
 * Registers the mod's items through a deferred register: block items for the leaves and sapling,
 * two special apples and a goblin harvester spawn egg.
 */
package com.selrara.appletrees.registry;

import com.selrara.appletrees.item.AmethystAppleItem;
import com.selrara.appletrees.item.NetheriteAppleItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final String GOBLIN_HARVESTER_SPAWN_EGG_ID = "goblin_harvester_spawn_egg";
    public static final String AMETHYST_APPLE_ID = "amethyst_apple";
    public static final String NETHERITE_APPLE_ID = "netherite_apple";

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "appletrees");

    /**
     * Reuses the block ids so that item and block share one name. The block is fetched inside the
     * supplier, when the item registry fires, because it must already be registered by then.
     */
    public static final RegistryObject<Item> APPLE_LEAVES = ITEMS.register(ModBlocks.APPLE_LEAVES_ID,
            () -> new BlockItem(ModBlocks.APPLE_LEAVES.get(), new Item.Properties().setId(ITEMS.key(ModBlocks.APPLE_LEAVES_ID))));

    public static final RegistryObject<Item> APPLE_SAPLING = ITEMS.register(ModBlocks.APPLE_SAPLING_ID,
            () -> new BlockItem(ModBlocks.APPLE_SAPLING.get(), new Item.Properties().setId(ITEMS.key(ModBlocks.APPLE_SAPLING_ID))));

    /**
     * Rare rarity, and stacks only to 16.
     */
    public static final RegistryObject<Item> AMETHYST_APPLE = ITEMS.register(AMETHYST_APPLE_ID,
            () -> new AmethystAppleItem(new Item.Properties()
                    .stacksTo(16)
                    .rarity(Rarity.RARE)
                    .setId(ITEMS.key(AMETHYST_APPLE_ID))));

    /**
     * Epic rarity with the default stack size; fireResistant keeps the dropped item from burning
     * up in fire or lava.
     */
    public static final RegistryObject<Item> NETHERITE_APPLE = ITEMS.register(NETHERITE_APPLE_ID,
            () -> new NetheriteAppleItem(new Item.Properties()
                    .rarity(Rarity.EPIC)
                    .fireResistant()
                    .setId(ITEMS.key(NETHERITE_APPLE_ID))));

    /**
     * A method reference, so the spawn egg, like the other entries, is built only when the
     * registry fires.
     */
    public static final RegistryObject<SpawnEggItem> GOBLIN_HARVESTER_SPAWN_EGG = ITEMS.register(GOBLIN_HARVESTER_SPAWN_EGG_ID, ModItems::createGoblinHarvesterSpawnEgg);

    private ModItems() {
    }

    /**
     * Binds the egg to the goblin harvester type through the item properties; the entity type is
     * looked up when this runs, so it must be registered by then.
     */
    private static SpawnEggItem createGoblinHarvesterSpawnEgg() {
        return new SpawnEggItem(new Item.Properties()
                .spawnEgg(ModEntities.GOBLIN_HARVESTER.get())
                .setId(ITEMS.key(GOBLIN_HARVESTER_SPAWN_EGG_ID)));
    }
}
