/*
 * Tests apple sapling growth: bone meal turning it into a tree of oak logs and apple leaves,
 * growth on random ticks needing open sky, and a blocked sapling growing nothing. leavesAround
 * collects the apple leaves in a box over the sapling, and the tests use it to count or check the
 * grown canopy.
 */
package com.selrara.appletrees.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrara.appletrees.TestGame;
import com.selrara.appletrees.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class AppleSaplingBlockTest {
    private static final BlockPos SAPLING = new BlockPos(0, 64, 0);

    @Test
    void boneMealGrowsAFruitingAppleTree() {
        TestGame game = TestGame.start();
        game.level.setBlock(SAPLING, ModBlocks.APPLE_SAPLING.get().defaultBlockState(), 3);

        // Each use advances with 45% odds: the first success sets stage 1, the second grows the tree.
        for (int tries = 0; tries < 200 && game.level.getBlockState(SAPLING).is(ModBlocks.APPLE_SAPLING.get()); tries++) {
            game.use(new ItemStack(Items.BONE_MEAL), SAPLING);
        }

        // Counts the trunk upward from the sapling's own block until the first block that is not a
        // log.
        int logs = 0;
        while (game.level.getBlockState(SAPLING.above(logs)).is(Blocks.OAK_LOG)) {
            logs++;
        }
        assertTrue(logs == 4 || logs == 5, "trunk of " + logs);
        List<BlockPos> fruiting = leavesAround(game).stream()
                .filter(pos -> game.level.getBlockState(pos).getValue(AppleLeavesBlock.FRUITING_ENABLED)).toList();
        // Besides having more than 20 leaves, the tree must have at least four fruiting leaves,
        // and each one must already have a scheduled tick, since ripening runs on scheduled ticks.
        // Every leaf's DISTANCE must also equal what leafDistanceFromNeighbours works out from its
        // neighbours.
        assertTrue(leavesAround(game).size() > 20);
        assertTrue(fruiting.size() >= 4);
        for (BlockPos pos : fruiting) {
            assertTrue(game.level.getBlockTicks().hasScheduledTick(pos, ModBlocks.APPLE_LEAVES.get()));
        }
        for (BlockPos pos : leavesAround(game)) {
            assertEquals(game.leafDistanceFromNeighbours(pos), game.level.getBlockState(pos).getValue(LeavesBlock.DISTANCE), pos.toString());
        }
    }

    @Test
    void onlyASaplingUnderOpenSkyAdvancesOnRandomTicks() {
        TestGame game = TestGame.start();
        BlockPos covered = new BlockPos(100, 64, 100);
        game.level.setBlock(SAPLING, ModBlocks.APPLE_SAPLING.get().defaultBlockState(), 3);
        game.level.setBlock(covered, ModBlocks.APPLE_SAPLING.get().defaultBlockState(), 3);
        // A log three blocks up blocks the sky only for covered. The loop ticks until the open
        // sapling reaches stage 1 or 300000 ticks pass, then checks that covered stayed at stage
        // 0.
        game.level.setBlock(covered.above(3), Blocks.OAK_LOG.defaultBlockState(), 3);

        for (int ticks = 0; ticks < 300_000 && game.level.getBlockState(SAPLING).getValue(AppleSaplingBlock.STAGE) == 0; ticks++) {
            game.server.tick();
        }

        assertEquals(1, game.level.getBlockState(SAPLING).getValue(AppleSaplingBlock.STAGE));
        assertEquals(0, game.level.getBlockState(covered).getValue(AppleSaplingBlock.STAGE));
    }

    @Test
    void aBlockedSaplingGrowsNothing() {
        TestGame game = TestGame.start();
        BlockState grown = ModBlocks.APPLE_SAPLING.get().defaultBlockState().setValue(AppleSaplingBlock.STAGE, 1);
        game.level.setBlock(SAPLING, grown, 3);
        // A log at offset 1,4,1 stands where the tree would grow, so 40 bone meal uses leave the
        // stage 1 state unchanged and no leaves appear.
        game.level.setBlock(SAPLING.offset(1, 4, 1), Blocks.OAK_LOG.defaultBlockState(), 3);

        for (int tries = 0; tries < 40; tries++) {
            game.use(new ItemStack(Items.BONE_MEAL), SAPLING);
        }

        assertEquals(grown, game.level.getBlockState(SAPLING));
        assertTrue(leavesAround(game).isEmpty());
    }

    /**
     * The box spans x and z from -3 to 3 and y from 0, the sapling's own level, up to 8: 7 by 9 by
     * 7 blocks.
     */
    static List<BlockPos> leavesAround(TestGame game) {
        List<BlockPos> leaves = new ArrayList<>();
        for (int x = -3; x <= 3; x++) {
            for (int y = 0; y <= 8; y++) {
                for (int z = -3; z <= 3; z++) {
                    if (game.level.getBlockState(SAPLING.offset(x, y, z)).is(ModBlocks.APPLE_LEAVES.get())) {
                        leaves.add(SAPLING.offset(x, y, z));
                    }
                }
            }
        }
        return leaves;
    }
}
