/*
 * Sets up the client side of the mod. init must run during mod construction so its listeners are
 * on the mod bus before these events fire. It hooks client setup, entity renderer and layer
 * registration, and particle provider registration, and it registers the config screen factory.
 * The listeners give the apple leaves and sapling a cutout render layer, attach the goblin
 * harvester's renderer and model layer, and register the blaze infusion particle's sprite-set
 * provider.
 */
package com.selrara.appletrees.client;

import com.selrara.appletrees.client.model.GoblinHarvesterModel;
import com.selrara.appletrees.client.particle.BlazeInfusionParticle;
import com.selrara.appletrees.client.renderer.GoblinHarvesterRenderer;
import com.selrara.appletrees.registry.ModBlocks;
import com.selrara.appletrees.registry.ModEntities;
import com.selrara.appletrees.registry.ModParticles;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class AppleTreesClient {

    private AppleTreesClient() {
    }

    public static void init() {
        FMLJavaModLoadingContext context = FMLJavaModLoadingContext.get();
        BusGroup modBusGroup = context.getModBusGroup();
        FMLClientSetupEvent.getBus(modBusGroup).addListener(AppleTreesClient::onClientSetup);
        EntityRenderersEvent.RegisterRenderers.getBus(modBusGroup).addListener(AppleTreesClient::onRegisterRenderers);
        EntityRenderersEvent.RegisterLayerDefinitions.getBus(modBusGroup).addListener(AppleTreesClient::onRegisterLayerDefinitions);
        RegisterParticleProvidersEvent.getBus(modBusGroup).addListener(AppleTreesClient::onRegisterParticleProviders);
        ModClientHooks.registerConfigScreenFactory(context);
    }

    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the render-layer calls to the main thread after parallel setup,
        // because ItemBlockRenderTypes is not meant to be changed from the setup worker threads.
        event.enqueueWork(() -> {
            // The cutout layer lets fully transparent texture pixels show through, instead of
            // drawing them as solid faces.
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.APPLE_LEAVES.get(), ChunkSectionLayer.CUTOUT);
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.APPLE_SAPLING.get(), ChunkSectionLayer.CUTOUT);
        });
    }

    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.GOBLIN_HARVESTER.get(), GoblinHarvesterRenderer::new);
    }

    public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // The renderer bakes its model from this layer location, so the definition must be
        // registered under the same key that GoblinHarvesterModel uses.
        event.registerLayerDefinition(GoblinHarvesterModel.LAYER_LOCATION, GoblinHarvesterModel::createBodyLayer);
    }

    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // registerSpriteSet gives the provider the sprites listed in the particle's definition,
        // and the provider uses them to build each particle.
        event.registerSpriteSet(ModParticles.BLAZE_INFUSION.get(), BlazeInfusionParticle.Provider::new);
    }
}
