/*
 * Places the mod's configured apple tree on a TestGame level at ORIGIN and scans the box around
 * it. The scan checks for a log trunk, more than 20 apple leaves whose DISTANCE matches what the
 * game works out from their neighbours, and at least 30% of them fruiting with a scheduled tick. A
 * second test puts a chest in the trunk's path and expects placement to report failure and leave
 * the spot empty.
 */
package com.selrara.appletrees.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrara.appletrees.TestGame;
import com.selrara.appletrees.block.AppleLeavesBlock;
import com.selrara.appletrees.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

import org.junit.jupiter.api.Test;

class AppleTreeFeatureTest {
    private static final BlockPos ORIGIN = new BlockPos(0, 64, 0);

    @Test
    void theConfiguredFeaturePlacesATreeWithCountedDistances() throws Exception {
        TestGame game = TestGame.start();

        // The feature is loaded by its key and placed with the level's own random, and place must
        // return true.
        assertTrue(ConfiguredFeature.load(ModConfiguredFeatures.APPLE_TREE).place(game.level, game.level.getRandom(), ORIGIN));

        assertTrue(game.level.getBlockState(ORIGIN.above(3)).is(Blocks.OAK_LOG));
        int leaves = 0;
        int fruiting = 0;
        // The scan covers a 5 × 8 × 5 box: x and z from -2 to 2 around the trunk, and y from 0 to
        // 7 above ORIGIN.
        for (int x = -2; x <= 2; x++) {
            for (int y = 0; y <= 7; y++) {
                for (int z = -2; z <= 2; z++) {
                    BlockPos pos = ORIGIN.offset(x, y, z);
                    BlockState state = game.level.getBlockState(pos);
                    if (!state.is(ModBlocks.APPLE_LEAVES.get())) {
                        continue;
                    }
                    leaves++;
                    // The stored DISTANCE must equal the one worked out from neighbouring blocks,
                    // and the position is shown on failure.
                    assertEquals(game.leafDistanceFromNeighbours(pos), state.getValue(LeavesBlock.DISTANCE), pos.toString());
                    if (state.getValue(AppleLeavesBlock.FRUITING_ENABLED)) {
                        fruiting++;
                        // Every fruiting leaf must have a scheduled tick for the apple-leaves
                        // block.
                        assertTrue(game.level.getBlockTicks().hasScheduledTick(pos, ModBlocks.APPLE_LEAVES.get()));
                    }
                }
            }
        }
        assertTrue(leaves > 20);
        // For example, 25 leaves need at least ceil(7.5) = 8 fruiting.
        assertTrue(fruiting >= Math.ceil(leaves * 0.3));
    }

    @Test
    void anOccupiedSpotPlacesNothing() throws Exception {
        TestGame game = TestGame.start();
        // A chest two blocks above ORIGIN stands where the trunk would go.
        game.level.setBlock(ORIGIN.above(2), Blocks.CHEST.defaultBlockState(), 3);

        assertFalse(ConfiguredFeature.load(ModConfiguredFeatures.APPLE_TREE).place(game.level, game.level.getRandom(), ORIGIN));

        assertTrue(game.level.getBlockState(ORIGIN).isAir());
        // Both the base and the block where the first test found a log are still air, so no part
        // of the tree was placed.
        assertTrue(game.level.getBlockState(ORIGIN.above(4)).isAir());
    }
}
