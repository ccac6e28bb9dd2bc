/*
 * JEI finds this plugin through @JeiPlugin and calls registerRecipes. The plugin adds no recipes;
 * it attaches translated information pages to the apple sapling and apple leaves items.
 */
package com.selrara.appletrees.compat.jei;

import com.selrara.appletrees.AppleTrees;
import com.selrara.appletrees.registry.ModItems;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

@JeiPlugin
public class AppleTreesJeiPlugin implements IModPlugin {
    /**
     * JEI uses this id to identify the plugin.
     */
    private static final Identifier PLUGIN_UID = AppleTrees.id("jei_plugin");

    @Override
    public Identifier getPluginUid() {
        return PLUGIN_UID;
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        registration.addItemStackInfo(new ItemStack(ModItems.APPLE_SAPLING.get()),
                Component.translatable("jei.appletrees.apple_sapling"));

        // The two components become two separate paragraphs on the leaves' information page.
        registration.addItemStackInfo(new ItemStack(ModItems.APPLE_LEAVES.get()),
                Component.translatable("jei.appletrees.apple_leaves.line1"),
                Component.translatable("jei.appletrees.apple_leaves.line2"));
    }
}
