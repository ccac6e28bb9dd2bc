// Stand-in for Minecraft's Feature: a kind of world structure placed at a spot.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    private final Codec<FC> configurationCodec;

    protected Feature(Codec<FC> configurationCodec) {
        this.configurationCodec = configurationCodec;
    }

    public abstract boolean place(FeaturePlaceContext<FC> context);

    // World generation places blocks with flag 3, updating neighbours and clients.
    protected void setBlock(WorldGenLevel level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state, 3);
    }
}
