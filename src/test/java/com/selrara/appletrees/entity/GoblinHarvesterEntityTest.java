/*
 * Tests the goblin harvester on a TestGame by setting up goblins, ripe leaves, chests, item frames
 * and inventories, ticking the server, and then checking stored items, container contents,
 * targets, action-bar messages and played sounds. Positions are placed relative to HOME, one block
 * above GROUND, because the first test shows that a goblin spawned on GROUND is anchored there.
 * giveItems fills a goblin's inventory by writing slots into its saved data and loading that data
 * back. tickUntil runs the server one tick at a time until its condition holds, and fails the test
 * once the tick limit is used up.
 */
package com.selrara.appletrees.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrara.appletrees.TestGame;
import com.selrara.appletrees.block.AppleLeavesBlock;
import com.selrara.appletrees.registry.ModBlocks;
import com.selrara.appletrees.registry.ModEntities;
import com.selrara.appletrees.registry.ModItems;
import com.selrara.appletrees.registry.ModSounds;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class GoblinHarvesterEntityTest {
    /**
     * GROUND is (0, 63, 0), so HOME is (0, 64, 0), the anchor a goblin spawned on GROUND reports.
     */
    private static final BlockPos GROUND = new BlockPos(0, 63, 0);
    private static final BlockPos HOME = GROUND.above();

    /** Gives the goblin items the way a save does: the goblin reads them back from its saved data. */
    static void giveItems(GoblinHarvesterEntity goblin, ItemStack... stacks) {
        // Saving first gives a full record of the goblin, so the load below still has all its
        // other fields.
        ValueOutput saved = new ValueOutput();
        goblin.saveWithoutId(saved);
        ValueOutput.ValueOutputList items = saved.childrenList("Items");
        // Slot numbers follow argument order, so (apple ×10, golden apple ×2) puts the apples in
        // slot 0 and the golden apples in slot 1.
        for (int slot = 0; slot < stacks.length; slot++) {
            ValueOutput entry = items.addChild();
            entry.putInt("Slot", slot);
            stacks[slot].save(entry);
        }
        // Without this load, the edited record never reaches the goblin.
        goblin.load(saved.asInput());
    }

    /**
     * Lays out size leaves in rows of three along x, moving one step in z after every third. For
     * example, size 4 fills offsets (0,0,0), (1,0,0), (2,0,0) and (0,0,1). All of them are at
     * fruit stage 4, which the harvest test expects to fall to 0 once picked.
     */
    static void matureCluster(TestGame game, BlockPos base, int size) {
        for (int i = 0; i < size; i++) {
            game.level.setBlock(base.offset(i % 3, 0, i / 3), ModBlocks.APPLE_LEAVES.get().defaultBlockState()
                    .setValue(AppleLeavesBlock.FRUIT_STAGE, 4), 3);
        }
    }

    static int countIn(Container container, Item item) {
        int count = 0;
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            // Adds the counts of every matching stack across all slots, so an empty container or a
            // missing item gives 0.
            count += container.getItem(slot).is(item) ? container.getItem(slot).getCount() : 0;
        }
        return count;
    }

    static void tickUntil(TestGame game, int maxTicks, BooleanSupplier done) {
        // The condition is checked before each tick, so one that already holds costs no ticks.
        for (int tick = 0; tick < maxTicks && !done.getAsBoolean(); tick++) {
            game.server.tick();
        }
        // Asserts again after the loop, so reaching maxTicks without the condition fails the test
        // with the limit in the message.
        assertTrue(done.getAsBoolean(), "not reached in " + maxTicks + " ticks");
    }

    @Test
    void theSpawnEggSpawnsAnAnchoredGoblinThatStays() {
        TestGame game = TestGame.start();
        GoblinHarvesterEntity goblin = game.spawnGoblin(new BlockPos(5, 63, 5));
        // Puts the only player far away, so the test checks that the goblin is not removed when
        // nobody is near.
        game.player.setPos(5000.0D, 64.0D, 5000.0D);

        game.server.tick(20);

        // The anchor is the spawn position one block up: (5,63,5) gives (5,64,5).
        assertEquals(new BlockPos(5, 64, 5), goblin.getWorkAnchor());
        assertEquals(10, goblin.getHomeRadius());
        assertFalse(goblin.isRemoved());
    }

    @Test
    void aGoblinHarvestsRipeLeavesIntoItsInventory() {
        TestGame game = TestGame.start();
        // The cluster starts at (6, 66, 0), two blocks above home height and six to the east.
        BlockPos cluster = HOME.offset(6, 2, 0);
        matureCluster(game, cluster, 4);
        GoblinHarvesterEntity goblin = game.spawnGoblin(GROUND);

        tickUntil(game, 600, () -> goblin.countStoredItems() >= 4);

        // Only the first leaf of the cluster is checked, and it must be back at stage 0.
        assertEquals(0, game.level.getBlockState(cluster).getValue(AppleLeavesBlock.FRUIT_STAGE));
        assertTrue(goblin.describeInventorySummary().contains("Apple="));
    }

    @Test
    void twoGoblinsNeverClaimTheSameCluster() {
        TestGame game = TestGame.start();
        // Six leaves make two rows of three, spanning offsets (0..2, 0, 0..1).
        matureCluster(game, HOME.offset(0, 2, 6), 6);
        GoblinHarvesterEntity first = game.spawnGoblin(GROUND);
        GoblinHarvesterEntity second = game.spawnGoblin(GROUND.offset(3, 0, 0));

        for (int tick = 0; tick < 40; tick++) {
            game.server.tick();
            BlockPos firstTarget = first.getActiveHarvestTarget();
            BlockPos secondTarget = second.getActiveHarvestTarget();
            // On every tick, two targets must be more than 4 blocks apart (distSqr above 16). Two
            // leaves in this cluster are at most distSqr 2²+1² = 5 apart, so only one goblin may
            // target it at a time.
            assertFalse(firstTarget != null && secondTarget != null && firstTarget.distSqr(secondTarget) <= 16.0D);
        }
    }

    @Test
    void regularApplesAreCappedAtSixtyFour() {
        TestGame game = TestGame.start();
        GoblinHarvesterEntity goblin = game.spawnGoblin(GROUND);
        giveItems(goblin, new ItemStack(Items.APPLE, 63));
        // The leaves are far from home because harvestLeafToInventory is called directly, with no
        // walking.
        BlockPos leaves = new BlockPos(40, 70, 40);
        matureCluster(game, leaves, 2);

        assertTrue(goblin.harvestLeafToInventory(leaves));
        assertTrue(goblin.harvestLeafToInventory(leaves.offset(1, 0, 0)));

        // Both harvests had to return true, yet the summary must read exactly Apple=64, whether it
        // comes first or after another entry. So the 63 starting apples stop at 64.
        assertTrue(goblin.describeInventorySummary().startsWith("Apple=64") || goblin.describeInventorySummary().contains(", Apple=64"));
    }

    @Test
    void withoutLabelsTwoChestsSplitPlainApplesFromTheRest() {
        TestGame game = TestGame.start();
        GoblinHarvesterEntity goblin = game.spawnGoblin(GROUND);
        // The chests are 2 and 4 blocks from home, so they are easy to tell apart by distance.
        BlockPos nearChest = HOME.offset(2, 0, 0);
        BlockPos farChest = HOME.offset(-4, 0, 0);
        game.level.setBlock(nearChest, Blocks.CHEST.defaultBlockState(), 3);
        game.level.setBlock(farChest, Blocks.CHEST.defaultBlockState(), 3);
        giveItems(goblin, new ItemStack(Items.APPLE, 10), new ItemStack(Items.GOLDEN_APPLE, 2));

        ChestBlockEntity near = (ChestBlockEntity) game.level.getBlockEntity(nearChest);
        // The lid of the near chest opening shows that the goblin is depositing there.
        tickUntil(game, 600, near::isLidOpen);
        game.server.tick(12);
        // Twelve ticks later the lid must be shut again, so one visit keeps it open for no more
        // than that.
        assertFalse(near.isLidOpen());
        tickUntil(game, 600, () -> !goblin.hasStoredItems());

        // With no labels, all 10 plain apples go to the nearer chest and both golden apples go to
        // the farther one.
        assertEquals(10, countIn(near, Items.APPLE));
        assertEquals(2, countIn((Container) game.level.getBlockEntity(farChest), Items.GOLDEN_APPLE));
    }

    @Test
    void aGoblinHeldShortOfItsChestTurnsToTheOtherOne() {
        TestGame game = TestGame.start();
        GoblinHarvesterEntity goblin = game.spawnGoblin(GROUND);
        // The chests are 7 blocks east and 9 blocks west of home.
        game.level.setBlock(HOME.offset(7, 0, 0), Blocks.CHEST.defaultBlockState(), 3);
        game.level.setBlock(HOME.offset(-9, 0, 0), Blocks.CHEST.defaultBlockState(), 3);
        giveItems(goblin, new ItemStack(Items.APPLE, 10), new ItemStack(Items.GOLDEN_APPLE, 2));
        tickUntil(game, 200, () -> goblin.getActiveStorageTarget() != null);
        BlockPos firstTarget = goblin.getActiveStorageTarget();

        // Held in place, as by a wall: the path never finishes and the goblin never gets closer.
        for (int tick = 0; tick < 100 && firstTarget.equals(goblin.getActiveStorageTarget()); tick++) {
            // Resetting to the centre of HOME before each tick stops any progress toward the
            // target. The loop runs for at most 100 ticks, ending as soon as the target changes.
            goblin.setPos(0.5D, 64.0D, 0.5D);
            game.server.tick();
        }

        // Within those 100 ticks, the goblin must have picked a different storage target.
        assertFalse(firstTarget.equals(goblin.getActiveStorageTarget()));
    }

    @Test
    void labelledStorageTakesOnlyItsLabelAndConflictsAreSkipped() {
        TestGame game = TestGame.start();
        GoblinHarvesterEntity goblin = game.spawnGoblin(GROUND);
        BlockPos plainChest = HOME.offset(3, 0, 0);
        BlockPos goldenChest = HOME.offset(-3, 0, 0);
        BlockPos conflicted = HOME.offset(0, 0, 3);
        game.level.setBlock(plainChest, Blocks.CHEST.defaultBlockState(), 3);
        game.level.setBlock(goldenChest, Blocks.CHEST.defaultBlockState(), 3);
        game.level.setBlock(conflicted, Blocks.BARREL.defaultBlockState(), 3);
        // The golden chest gets one golden-apple frame. The barrel gets frames for both plain and
        // golden apples, which is the conflict.
        hangFrame(game, goldenChest.relative(Direction.NORTH), Direction.NORTH, Items.GOLDEN_APPLE);
        hangFrame(game, conflicted.relative(Direction.SOUTH), Direction.SOUTH, Items.APPLE);
        hangFrame(game, conflicted.relative(Direction.EAST), Direction.EAST, Items.GOLDEN_APPLE);
        giveItems(goblin, new ItemStack(Items.GOLDEN_APPLE, 3), new ItemStack(Items.APPLE, 4));

        // After the golden apples are gone, 200 more ticks give the plain apples time to be
        // placed, if anywhere.
        tickUntil(game, 600, () -> !goblin.hasStoredItemsInCategory(GoblinHarvesterEntity.StoredItemCategory.GOLDEN_APPLE));
        game.server.tick(200);

        assertEquals(3, countIn((Container) game.level.getBlockEntity(goldenChest), Items.GOLDEN_APPLE));
        // The barrel's labels match both carried items, yet it receives nothing.
        assertTrue(((Container) game.level.getBlockEntity(conflicted)).isEmpty());
        // Once any container is labelled, unlabelled ones get nothing: the plain apples stay.
        assertTrue(((Container) game.level.getBlockEntity(plainChest)).isEmpty());
        // Only the 4 plain apples are left with the goblin.
        assertEquals("Apple=4", goblin.describeInventorySummary());
    }

    private static void hangFrame(TestGame game, BlockPos pos, Direction facing, Item item) {
        // The frame sits in the block next to the container on the facing side, facing away from
        // it, and its single item is the label.
        ItemFrame frame = new ItemFrame(game.level, pos, facing);
        frame.setItem(new ItemStack(item));
        game.level.addFreshEntity(frame);
    }

    @Test
    void aGoblinWithFullStorageWaitsAndTellsTheNearestPlayer() {
        TestGame game = TestGame.start();
        GoblinHarvesterEntity goblin = game.spawnGoblin(GROUND);
        BlockPos barrel = HOME.offset(2, 0, 0);
        game.level.setBlock(barrel, Blocks.BARREL.defaultBlockState(), 3);
        Container storage = (Container) game.level.getBlockEntity(barrel);
        for (int slot = 0; slot < storage.getContainerSize(); slot++) {
            // Every slot holds a full stack of an item the goblin does not carry, so nothing can
            // be stored.
            storage.setItem(slot, new ItemStack(Items.BLAZE_POWDER, 64));
        }
        // The player stands 3 blocks from home, within reach of the message and sound.
        game.player.setPos(0.5D, 64.0D, 3.5D);
        giveItems(goblin, new ItemStack(Items.APPLE, 5));

        tickUntil(game, 200, goblin::isWaitingForStorage);
        // The 500 extra ticks are there to check that the message is not repeated while the goblin
        // keeps waiting.
        game.server.tick(500);

        // Exactly one matching message must have been shown over all those ticks.
        assertEquals(1, game.player.actionBarMessages.stream()
                .filter(message -> message.getString().equals("Goblin inventory full - needs more storage")).count());
        assertTrue(game.level.playedSounds.stream().anyMatch(sound -> sound.sound() == ModSounds.GOBLIN_FRUSTRATED.get()));
        // Freeing one slot is enough for all 5 apples and ends the waiting.
        storage.setItem(0, ItemStack.EMPTY);
        tickUntil(game, 200, () -> !goblin.hasStoredItems());
        assertFalse(goblin.isWaitingForStorage());
        assertEquals(5, countIn(storage, Items.APPLE));
    }

    @Test
    void anIdleGoblinPatrolsNearItsAnchor() {
        TestGame game = TestGame.start();
        GoblinHarvesterEntity goblin = game.spawnGoblin(GROUND);

        // Within 2000 ticks the goblin must start patrolling, and an alert sound must have been
        // played by then.
        tickUntil(game, 2000, goblin::isIdlePatrolling);
        assertTrue(game.level.playedSounds.stream().anyMatch(sound -> sound.sound() == ModSounds.GOBLIN_ALERT.get()));
        for (int tick = 0; tick < 2000; tick++) {
            game.server.tick();
            // For another 2000 ticks, the goblin must stay within 12 blocks of HOME (distSqr up to
            // 144).
            assertTrue(goblin.blockPosition().distSqr(HOME) <= 12.0D * 12.0D, goblin.blockPosition().toString());
        }
    }

    @Test
    void shiftUseWithAnEmptyHandEmptiesTheGoblin() {
        TestGame game = TestGame.start();
        GoblinHarvesterEntity goblin = game.spawnGoblin(GROUND);
        giveItems(goblin, new ItemStack(ModItems.AMETHYST_APPLE.get(), 2));
        GoblinHarvesterEntity emptyGoblin = game.spawnGoblin(GROUND.offset(4, 0, 0));
        // The pair of empty-hand uses needs shift held, which is why it is set here.
        game.player.setShiftKeyDown(true);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);

        game.player.interactOn(goblin, InteractionHand.MAIN_HAND);
        // Both amethyst apples move into the player's inventory.
        assertEquals(2, game.player.getInventory().countItem(ModItems.AMETHYST_APPLE.get()));
        assertFalse(goblin.hasStoredItems());
        // The hand is emptied again, so the second use also runs with an empty hand.
        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        game.player.interactOn(emptyGoblin, InteractionHand.MAIN_HAND);

        List<String> shown = game.player.actionBarMessages.stream().map(message -> message.getString()).toList();
        // The last two messages must be the cleared one for the loaded goblin, then the empty one
        // for the goblin that held nothing.
        assertEquals(List.of("Goblin inventory cleared", "Goblin inventory is empty"), shown.subList(shown.size() - 2, shown.size()));
        game.player.setShiftKeyDown(false);
    }

    @Test
    void savingAndLoadingKeepsInventoryAnchorAndWaiting() {
        TestGame game = TestGame.start();
        GoblinHarvesterEntity goblin = game.spawnGoblin(GROUND);
        giveItems(goblin, new ItemStack(ModItems.NETHERITE_APPLE.get()));
        goblin.setWorkAnchor(new BlockPos(7, 64, -3));
        goblin.setWaitingForStorage(true);
        ValueOutput saved = new ValueOutput();

        goblin.saveWithoutId(saved);
        // A fresh goblin from the entity type receives the save, so every checked value has to
        // come from the data.
        GoblinHarvesterEntity loaded = ModEntities.GOBLIN_HARVESTER.get().create(game.level);
        loaded.load(saved.asInput());

        assertEquals("Netherite Apple=1", loaded.describeInventorySummary());
        assertEquals(new BlockPos(7, 64, -3), loaded.getWorkAnchor());
        assertTrue(loaded.isWaitingForStorage());
    }
}
