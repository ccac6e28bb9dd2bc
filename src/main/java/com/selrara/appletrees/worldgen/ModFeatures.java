/*
 * Creates a deferred register for world-gen features in the appletrees namespace and queues
 * AppleTreeFeature under the name apple_tree.
 */
package com.selrara.appletrees.worldgen;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModFeatures {
    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(ForgeRegistries.FEATURES, "appletrees");

    /**
     * The RegistryObject resolves only after the register has been attached to the mod event bus
     * and registration has run.
     */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> APPLE_TREE = FEATURES.register("apple_tree",
            AppleTreeFeature::new);

    private ModFeatures() {
    }
}
