/*
 * Grows an apple tree from a two-stage sapling. Random ticks (light 9 or more and a 1 in 7 roll)
 * and bone meal (45% chance) both call advanceTree, which first sets the stage from 0 to 1 and on
 * the next advance tries to build the tree. growTree checks the whole volume first, places an oak
 * trunk and an apple-leaf canopy, then hands the placed leaf positions to assignFruitLeaves.
 * assignFruitLeaves flood-fills across touching apple leaves, picks a random share of them and
 * turns on fruiting with a scheduled growth tick.
 */
package com.selrara.appletrees.block;

import com.selrara.appletrees.registry.ModBlocks;
import com.selrara.appletrees.util.DebugLogger;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class AppleSaplingBlock extends BushBlock implements BonemealableBlock {
    /**
     * Only values 0 and 1 are used: 0 means the next advance only bumps the stage, and 1 means the
     * next advance tries to grow the tree.
     */
    public static final IntegerProperty STAGE = BlockStateProperties.STAGE;

    public AppleSaplingBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new sapling starts at stage 0, so it needs two successful advances before a tree can
        // appear.
        this.registerDefaultState(this.defaultBlockState().setValue(STAGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // STAGE has to be added to the builder here, or every setValue(STAGE, ...) on this block's
        // states would throw.
        builder.add(STAGE);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Random ticks are always on, and randomTick decides whether the sapling grows.
        return true;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Growth needs light level 9 or more above the sapling, with the night's sky darkening
        // taken off, then a 1 in 7 chance per random tick.
        if (level.getRawBrightness(pos.above(), level.getSkyDarken()) < 9) {
            return;
        }
        if (random.nextInt(7) != 0) {
            return;
        }
        advanceTree(level, pos, state, random);
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        // Bone meal is always accepted here, and isBonemealSuccess rolls whether it does anything.
        return true;
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        // Each application succeeds with a 45% chance and then advances exactly like a successful
        // random tick.
        return random.nextFloat() < 0.45f;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        advanceTree(level, pos, state, random);
    }

    private void advanceTree(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        if (state.getValue(STAGE) == 0) {
            // Flag 2 sends the change to clients without updating neighbours.
            level.setBlock(pos, state.setValue(STAGE, 1), 2);
            DebugLogger.debug("TreeGen",
                    "Apple sapling at " + DebugLogger.formatPos(pos) + " advanced to sapling stage 1");
        } else {
            growTree(level, pos, random);
        }
    }

    private void growTree(ServerLevel level, BlockPos pos, RandomSource random) {
        // The trunk is 4 or 5 logs tall.
        int trunkHeight = 4 + random.nextInt(2);

        // The space is checked before anything is placed, so a blocked tree leaves the world
        // untouched and the sapling stays at stage 1, and the next advance tries again with a new
        // height roll.
        if (!canPlaceTree(level, pos, trunkHeight)) {
            DebugLogger.warn("Tree generation blocked at " + DebugLogger.formatPos(pos)
                    + " because there was not enough space for trunk height " + trunkHeight);
            return;
        }

        BlockState logState = Blocks.OAK_LOG.defaultBlockState();
        // Every leaf is placed without fruit, and assignFruitLeaves later enables fruit on a
        // chosen subset.
        BlockState leavesState = ModBlocks.APPLE_LEAVES.get()
                .defaultBlockState()
                .setValue(AppleLeavesBlock.FRUITING_ENABLED, false)
                .setValue(AppleLeavesBlock.BLAZE_INFUSED, false)
                .setValue(AppleLeavesBlock.FRUIT_STAGE, 0);

        int placedLeafCount = 0;
        int skippedLeafCount = 0;
        List<BlockPos> placedLeafPositions = new ArrayList<>();

        for (int y = 0; y < trunkHeight; y++) {
            // The trunk starts at offset 0, so the first log replaces the sapling itself.
            level.setBlock(pos.above(y), logState, Block.UPDATE_ALL);
        }

        // With trunkHeight 4, logs fill y 0..3. Leaves form 5x5 layers at y 2 and 3 around the
        // trunk, then a 3x3 layer at y 4 over the trunk top, and the single block at y 5 is added
        // below.
        for (int y = trunkHeight - 2; y <= trunkHeight; y++) {
            int radius = y == trunkHeight ? 1 : 2;
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    // Skip the trunk column below the top layer
                    if (y < trunkHeight && x == 0 && z == 0) {
                        continue;
                    }

                    // On the radius-2 layers each corner is dropped with a 50% chance. Corners of
                    // the radius-1 top layer are always placed.
                    if (Math.abs(x) == radius && Math.abs(z) == radius) {
                        if (radius > 1 && random.nextBoolean()) {
                            continue;
                        }
                    }

                    // canPlaceTree checks only radius 1 at offset trunkHeight-2, so the outer ring
                    // of that lowest leaf layer can still hit a solid block. Such a leaf is
                    // counted as skipped and not recorded.
                    if (placeLeaf(level, pos.offset(x, y, z), leavesState)) {
                        placedLeafCount++;
                        placedLeafPositions.add(pos.offset(x, y, z).immutable());
                    } else {
                        skippedLeafCount++;
                    }
                }
            }
        }

        if (placeLeaf(level, pos.above(trunkHeight + 1), leavesState)) {
            placedLeafCount++;
            placedLeafPositions.add(pos.above(trunkHeight + 1).immutable());
        } else {
            skippedLeafCount++;
        }

        FruitDistributionResult fruitDistribution = assignFruitLeaves(level, pos, trunkHeight, placedLeafPositions, random);

        DebugLogger.debug("TreeGen",
                "Generated apple tree at " + DebugLogger.formatPos(pos)
                        + " with trunkHeight=" + trunkHeight
                        + ", leavesPlaced=" + placedLeafCount
                        + ", totalLeavesFound=" + fruitDistribution.totalLeavesFound()
                        + ", validFruitableLeaves=" + fruitDistribution.validFruitableLeaves()
                        + ", fruitLeavesAssigned=" + fruitDistribution.assignedFruitLeaves()
                        + ", targetFruitLeaves=" + fruitDistribution.targetFruitLeaves()
                        + ", skippedLeafPlacements=" + skippedLeafCount);

        // The target is never below min(valid, 4), so this warning only fires when some chosen
        // positions were no longer apple leaves.
        if (fruitDistribution.assignedFruitLeaves() < fruitDistribution.expectedMinimumFruitLeaves()) {
            DebugLogger.warn("Tree only assigned " + fruitDistribution.assignedFruitLeaves()
                    + " fruit leaves at " + DebugLogger.formatPos(pos)
                    + ", expected at least " + fruitDistribution.expectedMinimumFruitLeaves());
        }
    }

    private boolean canPlaceTree(LevelReader level, BlockPos pos, int trunkHeight) {
        for (int y = 0; y <= trunkHeight + 1; y++) {
            // For trunkHeight 5, offsets 0..3 are checked as 3x3 squares and offsets 4..6 as 5x5
            // squares. The sapling's own block passes through canReplace's state.is(this).
            int radius = y >= trunkHeight - 1 ? 2 : 1;
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos targetPos = pos.offset(x, y, z);
                    if (!canReplace(level.getBlockState(targetPos))) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    private boolean placeLeaf(ServerLevel level, BlockPos pos, BlockState leavesState) {
        if (canReplace(level.getBlockState(pos))) {
            // Placing updates only the neighbours' shapes, so the leaf takes its own distance here.
            level.setBlock(pos, Block.updateFromNeighbourShapes(leavesState, level, pos), Block.UPDATE_ALL);
            return true;
        } else {
            return false;
        }
    }

    private boolean canReplace(BlockState state) {
        // Because leaves count as replaceable, a new canopy can overwrite the leaves of
        // neighbouring trees.
        return state.isAir() || state.is(this) || state.canBeReplaced() || state.is(BlockTags.LEAVES);
    }

    private FruitDistributionResult assignFruitLeaves(ServerLevel level, BlockPos treeBasePos, int trunkHeight,
            List<BlockPos> placedLeafPositions, RandomSource random) {
        // The flood fill starts from the leaves just placed, so older apple leaves that touch them
        // inside the scan box are also counted and can be chosen for fruit.
        List<BlockPos> connectedLeaves = collectConnectedAppleLeaves(level, treeBasePos, trunkHeight, placedLeafPositions);
        // Working on a copy means the shuffle leaves connectedLeaves in order. The two lists hold
        // the same entries, so both counts are equal.
        List<BlockPos> validFruitableLeaves = new ArrayList<>(connectedLeaves);

        int totalLeavesFound = connectedLeaves.size();
        int validFruitLeafCount = validFruitableLeaves.size();
        int expectedMinimumFruitLeaves = Math.min(validFruitLeafCount, 4);
        int targetFruitLeaves = calculateTargetFruitLeaves(validFruitLeafCount);

        if (validFruitLeafCount == 0) {
            DebugLogger.warn("Tree generation at " + DebugLogger.formatPos(treeBasePos)
                    + " found 0 valid fruitable leaves after canopy scan");
            return new FruitDistributionResult(totalLeavesFound, 0, 0, 0, expectedMinimumFruitLeaves);
        }

        // After the shuffle, the first targetFruitLeaves entries form a random sample with no
        // repeats, and the target never exceeds the list size.
        shuffle(validFruitableLeaves, random);

        int assignedFruitLeaves = 0;
        for (int i = 0; i < targetFruitLeaves; i++) {
            BlockPos leafPos = validFruitableLeaves.get(i);
            BlockState leafState = level.getBlockState(leafPos);

            // A position that no longer holds apple leaves is skipped and not counted, so
            // assignedFruitLeaves can end up below the target.
            if (!leafState.is(ModBlocks.APPLE_LEAVES.get())) {
                continue;
            }

            // BLAZE_INFUSED keeps whatever value the existing block has, which matters for older
            // leaves found by the scan, while the fruit stage restarts at 0.
            BlockState fruitLeafState = leafState
                    .setValue(AppleLeavesBlock.FRUITING_ENABLED, true)
                    .setValue(AppleLeavesBlock.FRUIT_STAGE, 0);
            level.setBlock(leafPos, fruitLeafState, Block.UPDATE_ALL);

            // This check stops a second tick from being queued when the leaf already has one
            // pending.
            if (!level.getBlockTicks().hasScheduledTick(leafPos, ModBlocks.APPLE_LEAVES.get())) {
                level.scheduleTick(leafPos, ModBlocks.APPLE_LEAVES.get(), AppleLeavesBlock.GROWTH_TICK_DELAY);
            }

            assignedFruitLeaves++;
        }

        return new FruitDistributionResult(
                totalLeavesFound,
                validFruitLeafCount,
                assignedFruitLeaves,
                targetFruitLeaves,
                expectedMinimumFruitLeaves);
    }

    private List<BlockPos> collectConnectedAppleLeaves(ServerLevel level, BlockPos treeBasePos, int trunkHeight,
            List<BlockPos> placedLeafPositions) {
        List<BlockPos> connectedLeaves = new ArrayList<>();
        Set<BlockPos> visited = new HashSet<>();
        // The breadth-first search is seeded with every placed leaf and spreads to all six face
        // neighbours of each apple leaf it finds.
        ArrayDeque<BlockPos> frontier = new ArrayDeque<>(placedLeafPositions);

        // The canopy spans ±2 horizontally and offsets trunkHeight-2..trunkHeight+1, and this box
        // reaches one block further on every side.
        int minX = treeBasePos.getX() - 3;
        int maxX = treeBasePos.getX() + 3;
        int minY = treeBasePos.getY() + trunkHeight - 3;
        int maxY = treeBasePos.getY() + trunkHeight + 2;
        int minZ = treeBasePos.getZ() - 3;
        int maxZ = treeBasePos.getZ() + 3;

        while (!frontier.isEmpty()) {
            BlockPos currentPos = frontier.removeFirst();
            // Out-of-bounds positions are dropped before they are marked visited, so the search
            // never spreads beyond the box.
            if (!isWithinFruitScanBounds(currentPos, minX, maxX, minY, maxY, minZ, maxZ)) {
                continue;
            }

            BlockPos immutablePos = currentPos.immutable();
            // Visited records every in-bounds position it reads, leaf or not, so each block state
            // is fetched at most once.
            if (!visited.add(immutablePos)) {
                continue;
            }

            BlockState state = level.getBlockState(immutablePos);
            if (!state.is(ModBlocks.APPLE_LEAVES.get())) {
                continue;
            }

            connectedLeaves.add(immutablePos);

            for (Direction direction : Direction.values()) {
                frontier.addLast(immutablePos.relative(direction));
            }
        }

        return connectedLeaves;
    }

    private boolean isWithinFruitScanBounds(BlockPos pos, int minX, int maxX, int minY, int maxY, int minZ, int maxZ) {
        return pos.getX() >= minX && pos.getX() <= maxX
                && pos.getY() >= minY && pos.getY() <= maxY
                && pos.getZ() >= minZ && pos.getZ() <= maxZ;
    }

    /**
     * Example: 13 leaves gives ceil(13 × 0.30) = 4, the same as the minimum, so 4 leaves fruit. 2
     * leaves gives min(2, 4) = 2, so both fruit. 0 or fewer gives 0.
     */
    private int calculateTargetFruitLeaves(int validFruitLeafCount) {
        if (validFruitLeafCount <= 0) {
            return 0;
        }

        int minimumFruitLeaves = Math.min(validFruitLeafCount, 4);
        int scaledTarget = Mth.ceil(validFruitLeafCount * 0.30f);

        if (validFruitLeafCount >= 16) {
            scaledTarget = Math.max(scaledTarget, 5);
        }

        if (validFruitLeafCount >= 20) {
            scaledTarget = Math.max(scaledTarget, 6);
        }

        return Math.min(validFruitLeafCount, Math.max(minimumFruitLeaves, scaledTarget));
    }

    private void shuffle(List<BlockPos> positions, RandomSource random) {
        for (int i = positions.size() - 1; i > 0; i--) {
            // The index runs up to i inclusive, so an element can stay in place. This Fisher–Yates
            // pass gives every order the same chance for a uniform random source.
            int swapIndex = random.nextInt(i + 1);
            BlockPos current = positions.get(i);
            positions.set(i, positions.get(swapIndex));
            positions.set(swapIndex, current);
        }
    }

    /**
     * These are the counts from one fruit assignment. growTree logs them and warns when
     * assignedFruitLeaves falls below expectedMinimumFruitLeaves.
     */
    private record FruitDistributionResult(int totalLeavesFound, int validFruitableLeaves, int assignedFruitLeaves,
            int targetFruitLeaves, int expectedMinimumFruitLeaves) {
    }
}
