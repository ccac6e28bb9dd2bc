/*
 * Registers a config screen factory on the mod loading context, so the mod's config entry opens
 * AppleTreesConfigScreen with the calling screen as its parent.
 */
package com.selrara.appletrees.client;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ModClientHooks {
    private ModClientHooks() {
    }

    public static void registerConfigScreenFactory(FMLJavaModLoadingContext context) {
        context.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(AppleTreesConfigScreen::new));
    }
}
