/*
 * Exercises the apple leaves block in a running level: fruit ripening on scheduled ticks, bone
 * meal, leaf distance updates, hand harvesting, the golden apple drop toggle and blaze powder
 * infusion. Each test places leaves at LEAF or at offsets from it with flag 3, drives the server
 * through tick or the player's use, then reads FRUIT_STAGE, BLAZE_INFUSED or the item entities
 * near LEAF. A test that changes a config flag sets it back before it ends.
 */
package com.selrara.appletrees.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrara.appletrees.TestGame;
import com.selrara.appletrees.config.AppleTreesConfig;
import com.selrara.appletrees.registry.ModBlocks;
import com.selrara.appletrees.registry.ModSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class AppleLeavesBlockTest {
    private static final BlockPos LEAF = new BlockPos(0, 70, 0);

    /**
     * Only the fruit stage is set here; the other properties keep their defaults unless a test
     * overrides them with setValue.
     */
    private static BlockState fruitingLeaf(int stage) {
        return ModBlocks.APPLE_LEAVES.get().defaultBlockState().setValue(AppleLeavesBlock.FRUIT_STAGE, stage);
    }

    private static int stage(TestGame game, BlockPos pos) {
        return game.level.getBlockState(pos).getValue(AppleLeavesBlock.FRUIT_STAGE);
    }

    /**
     * Only item entities within one block of LEAF are counted, so leaves placed five or ten blocks
     * away add nothing.
     */
    private static List<ItemEntity> drops(TestGame game) {
        return game.level.getEntitiesOfClass(ItemEntity.class, new AABB(LEAF).inflate(1.0D));
    }

    @Test
    void fruitRipensOnScheduledTicksAndFasterWhenInfused() {
        TestGame game = TestGame.start();
        BlockPos infused = LEAF.offset(10, 0, 0);
        game.level.setBlock(LEAF, fruitingLeaf(0), 3);
        game.level.setBlock(infused, fruitingLeaf(0).setValue(AppleLeavesBlock.BLAZE_INFUSED, true), 3);

        // The plain leaf is still at stage 0 after 299 ticks and at stage 1 after 300, so one
        // stage takes 300 ticks. Stage 4 arrives by 1200 ticks (300 + 900), and 600 more ticks
        // leave it at 4, showing that 4 is the cap. The infused leaf is already at 4 before the
        // plain one has moved at all.
        game.server.tick(299);
        assertEquals(0, stage(game, LEAF));
        assertEquals(4, stage(game, infused));
        game.server.tick(1);
        assertEquals(1, stage(game, LEAF));
        game.server.tick(900);
        assertEquals(4, stage(game, LEAF));
        game.server.tick(600);
        assertEquals(4, stage(game, LEAF));
    }

    @Test
    void boneMealGrowsAnUnripeLeafOnly() {
        TestGame game = TestGame.start();
        BlockPos bare = LEAF.offset(10, 0, 0);
        game.level.setBlock(LEAF, fruitingLeaf(0), 3);
        game.level.setBlock(bare, fruitingLeaf(0).setValue(AppleLeavesBlock.FRUITING_ENABLED, false), 3);

        // Bone meal on a stage 0 leaf advances it one or two stages, so the check accepts either
        // result.
        game.use(new ItemStack(Items.BONE_MEAL), LEAF);
        int grown = stage(game, LEAF);
        assertTrue(grown == 1 || grown == 2);

        // A ripe leaf and one with FRUITING_ENABLED false both refuse bone meal: neither stage
        // changes, the two-item stack keeps its count, and nothing drops.
        game.level.setBlock(LEAF, fruitingLeaf(4), 3);
        ItemStack meal = new ItemStack(Items.BONE_MEAL, 2);
        game.use(meal, LEAF);
        game.use(meal, bare);
        assertEquals(4, stage(game, LEAF));
        assertEquals(0, stage(game, bare));
        assertEquals(2, meal.getCount());
        assertTrue(drops(game).isEmpty());
    }

    @Test
    void distanceFollowsTheNearestLog() {
        TestGame game = TestGame.start();
        game.level.setBlock(LEAF, fruitingLeaf(0), 3);
        game.level.setBlock(LEAF.below(), Blocks.OAK_LOG.defaultBlockState(), 3);
        // Placing the log with flag 3 updates the leaf next to it at once, giving distance 1 with
        // no tick needed. Removing the log raises it to 7, the value for no log in reach.
        assertEquals(1, game.level.getBlockState(LEAF).getValue(LeavesBlock.DISTANCE));

        game.level.removeBlock(LEAF.below(), false);

        assertEquals(7, game.level.getBlockState(LEAF).getValue(LeavesBlock.DISTANCE));
    }

    @Test
    void handHarvestDropsAnAppleFromARipeLeafOnly() {
        TestGame game = TestGame.start();
        game.level.setBlock(LEAF, fruitingLeaf(3), 3);
        // At stage 3 an empty hand passes and drops nothing. Only stage 4 returns CONSUME, resets
        // the leaf to stage 0 and drops an apple.
        assertEquals(InteractionResult.PASS, game.use(ItemStack.EMPTY, LEAF));
        assertTrue(drops(game).isEmpty());

        game.level.setBlock(LEAF, fruitingLeaf(4), 3);
        assertEquals(InteractionResult.CONSUME, game.use(ItemStack.EMPTY, LEAF));

        assertEquals(0, stage(game, LEAF));
        assertTrue(drops(game).stream().anyMatch(drop -> drop.getItem().is(Items.APPLE)));
    }

    @Test
    void disabledGoldenApplesNeverDrop() {
        TestGame game = TestGame.start();
        AppleTreesConfig.setAndSaveGoldenAppleDropsEnabled(false);

        // At 2.5% a harvest, 400 harvests would drop about ten golden apples if they were enabled.
        for (int harvest = 0; harvest < 400; harvest++) {
            // The leaf is ripened again on every pass so the same spot can be harvested 400 times.
            // Using it with an apple held still harvests, as the 400 apple drops show.
            game.level.setBlock(LEAF, fruitingLeaf(4), 3);
            game.use(new ItemStack(Items.APPLE), LEAF);
        }

        assertEquals(400, drops(game).stream().filter(drop -> drop.getItem().is(Items.APPLE)).count());
        assertFalse(drops(game).stream().anyMatch(drop -> drop.getItem().is(Items.GOLDEN_APPLE)));
        // Puts the saved flag back so the file ends with drops enabled again.
        AppleTreesConfig.setAndSaveGoldenAppleDropsEnabled(true);
    }

    @Test
    void blazePowderInfusesTheConnectedFruitingLeaves() {
        TestGame game = TestGame.start();
        // second sits diagonally above LEAF and still counts as part of its cluster. apart, five
        // blocks away with no leaves between, forms a separate cluster.
        BlockPos second = LEAF.offset(1, 1, 0);
        BlockPos apart = LEAF.offset(5, 0, 0);
        game.level.setBlock(LEAF, fruitingLeaf(4), 3);
        game.level.setBlock(second, fruitingLeaf(0), 3);
        game.level.setBlock(apart, fruitingLeaf(0), 3);
        ItemStack powder = new ItemStack(Items.BLAZE_POWDER, 3);

        // One powder infuses the whole cluster, both the ripe LEAF and the stage 0 second. It uses
        // up one item and sends particles and the infusion sound.
        assertEquals(InteractionResult.CONSUME, game.use(powder, LEAF));

        assertTrue(AppleLeavesBlock.isBlazeInfused(game.level.getBlockState(LEAF)));
        assertTrue(AppleLeavesBlock.isBlazeInfused(game.level.getBlockState(second)));
        assertFalse(AppleLeavesBlock.isBlazeInfused(game.level.getBlockState(apart)));
        assertEquals(2, powder.getCount());
        assertFalse(game.level.sentParticles.isEmpty());
        assertTrue(game.level.playedSounds.stream().anyMatch(sound -> sound.sound() == ModSounds.BLAZE_INFUSION.get()));

        // With no uninfused fruiting leaf left in the cluster, a second use takes no powder and
        // gives the reason on the action bar.
        game.use(powder, LEAF);
        assertEquals(2, powder.getCount());
        assertEquals("No uninfused fruiting apple leaves found in this cluster.",
                game.player.actionBarMessages.get(game.player.actionBarMessages.size() - 1).getString());

        // Harvesting the ripe LEAF by hand also clears its infusion.
        game.use(ItemStack.EMPTY, LEAF);
        assertFalse(AppleLeavesBlock.isBlazeInfused(game.level.getBlockState(LEAF)));

        // With instabuild on, the infusion still works but the stack stays at 2. The flag is
        // turned off right after so later uses in this test consume items again.
        game.player.getAbilities().instabuild = true;
        game.use(powder, apart);
        game.player.getAbilities().instabuild = false;
        assertTrue(AppleLeavesBlock.isBlazeInfused(game.level.getBlockState(apart)));
        assertEquals(2, powder.getCount());
    }
}
