/*
 * A sapling grower that always returns the APPLE_TREE configured feature key, whatever the random
 * source or flowers flag.
 */
package com.selrara.appletrees.worldgen;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.grower.AbstractTreeGrower;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public class AppleTreeGrower extends AbstractTreeGrower {
    @Nullable
    @Override
    protected ResourceKey<ConfiguredFeature<?, ?>> m_213888_(RandomSource random, boolean hasFlowers) {
        return ModConfiguredFeatures.APPLE_TREE;
    }
}
