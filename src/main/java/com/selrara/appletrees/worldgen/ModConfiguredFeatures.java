/*
 * Declares only the registry key for the apple tree configured feature, which AppleTreeGrower
 * returns when a sapling grows.
 */
package com.selrara.appletrees.worldgen;

import com.selrara.appletrees.AppleTrees;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public final class ModConfiguredFeatures {
    public static final ResourceKey<ConfiguredFeature<?, ?>> APPLE_TREE = ResourceKey.create(
            Registries.CONFIGURED_FEATURE,
            AppleTrees.id("apple_tree"));

    private ModConfiguredFeatures() {
    }
}
