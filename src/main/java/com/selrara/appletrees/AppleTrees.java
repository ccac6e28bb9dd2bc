/*
 * Mod entry point that the loader constructs once, attaching every registry and listener to the
 * mod's bus group. It hooks the block, item, creative tab, entity, particle, sound and feature
 * registries to that bus, then registers the common config. Config load and reload events both
 * re-sync runtime values and the debug logger. Commands go on the global bus, and client setup
 * runs only on the client. id builds identifiers in the mod's namespace.
 */
package com.selrara.appletrees;

import com.selrara.appletrees.client.AppleTreesClient;
import com.selrara.appletrees.command.AppleTreesCommands;
import com.selrara.appletrees.config.AppleTreesConfig;
import com.selrara.appletrees.registry.ModBlocks;
import com.selrara.appletrees.registry.ModCreativeTabs;
import com.selrara.appletrees.registry.ModEntities;
import com.selrara.appletrees.registry.ModItems;
import com.selrara.appletrees.registry.ModParticles;
import com.selrara.appletrees.registry.ModSounds;
import com.selrara.appletrees.util.DebugLogger;
import com.selrara.appletrees.worldgen.ModFeatures;

import net.minecraft.resources.Identifier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(AppleTrees.MOD_ID)
public final class AppleTrees {
    /**
     * Serves as the identifier namespace and as the filter that picks this mod's config events out
     * of all others.
     */
    public static final String MOD_ID = "appletrees";

    public AppleTrees(FMLJavaModLoadingContext context) {
        BusGroup modBus = context.getModBusGroup();

        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modBus);
        ModEntities.ENTITY_TYPES.register(modBus);
        ModParticles.PARTICLE_TYPES.register(modBus);
        ModSounds.SOUND_EVENTS.register(modBus);
        ModFeatures.FEATURES.register(modBus);

        context.registerConfig(ModConfig.Type.COMMON, AppleTreesConfig.SPEC, "appletrees-common.toml");
        ModConfigEvent.Loading.getBus(modBus).addListener(AppleTrees::onConfigLoading);
        ModConfigEvent.Reloading.getBus(modBus).addListener(AppleTrees::onConfigReloading);
        EntityAttributeCreationEvent.getBus(modBus).addListener(ModEntities::registerAttributes);
        // Command registration is a global-bus event, so it uses RegisterCommandsEvent.BUS rather
        // than modBus.
        RegisterCommandsEvent.BUS.addListener(AppleTreesCommands::registerCommands);

        // Passing a supplier of the method reference keeps AppleTreesClient from being loaded on a
        // dedicated server.
        DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> AppleTreesClient::init);
    }

    /**
     * For example, id("apple_leaves") yields appletrees:apple_leaves.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    private static void onConfigLoading(ModConfigEvent.Loading event) {
        // Config events fire for every mod's config files, so those owned by other mods are
        // ignored.
        if (MOD_ID.equals(event.getConfig().getModId())) {
            AppleTreesConfig.syncRuntimeValues();
            DebugLogger.initializeIfDebugEnabled();
        }
    }

    private static void onConfigReloading(ModConfigEvent.Reloading event) {
        // Reloading repeats the loading steps so edits to the config file take effect while the
        // game runs.
        if (MOD_ID.equals(event.getConfig().getModId())) {
            AppleTreesConfig.syncRuntimeValues();
            DebugLogger.initializeIfDebugEnabled();
        }
    }
}
