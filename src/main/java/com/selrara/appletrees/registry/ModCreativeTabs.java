/*
 * Registers one creative tab that lists the mod's items.
 */
package com.selrara.appletrees.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
    public static final String MAIN_ID = "main";

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "appletrees");

    /**
     * The tab is placed after the vanilla natural blocks tab. Its icon supplier is evaluated
     * lazily, once the items already exist.
     */
    public static final RegistryObject<CreativeModeTab> MAIN = CREATIVE_MODE_TABS.register(MAIN_ID, () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.appletrees.main"))
            .withTabsBefore(CreativeModeTabs.NATURAL_BLOCKS)
            .icon(() -> new ItemStack(ModItems.APPLE_SAPLING.get()))
            .displayItems((parameters, output) -> {
                output.accept(ModItems.APPLE_LEAVES.get());
                output.accept(ModItems.APPLE_SAPLING.get());
                output.accept(ModItems.AMETHYST_APPLE.get());
                output.accept(ModItems.NETHERITE_APPLE.get());
                output.accept(ModItems.GOBLIN_HARVESTER_SPAWN_EGG.get());
            })
            .build());

    private ModCreativeTabs() {
    }
}
