/*
 * Places an apple tree. It first builds a layout of trunk and canopy positions around the origin,
 * then gives up without writing anything if any of those positions holds a block that is not air,
 * replaceable or leaves. Otherwise it writes oak logs and apple leaves. About 30% of the leaves,
 * with a small floor, are picked at random to bear fruit. Each leaf gets a DISTANCE found by
 * breadth-first search out from the logs. Randomness is drawn in a fixed order: trunk height, then
 * corner trimming, then the shuffle.
 */
package com.selrara.appletrees.worldgen;

import com.selrara.appletrees.block.AppleLeavesBlock;
import com.selrara.appletrees.registry.ModBlocks;
import com.selrara.appletrees.util.DebugLogger;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class AppleTreeFeature extends Feature<NoneFeatureConfiguration> {
    public AppleTreeFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        RandomSource random = context.random();

        // The trunk height is either 4 or 5.
        int trunkHeight = 4 + random.nextInt(2);
        TreeLayout layout = createLayout(origin, trunkHeight, random);

        // The whole layout is checked before any block is set, so a blocked tree leaves no partial
        // trunk or canopy.
        if (!hasSpace(level, layout)) {
            DebugLogger.warn("Tree generation blocked at " + DebugLogger.formatPos(origin) + " because there was not enough space");
            return false;
        }

        for (BlockPos logPos : layout.logPositions()) {
            this.setBlock(level, logPos, Blocks.OAK_LOG.defaultBlockState());
        }

        List<BlockPos> fruitLeafPositions = chooseFruitLeaves(layout.leafPositions(), random);
        // The list is copied into a set so that the contains check for each leaf does not scan a
        // list.
        Set<BlockPos> fruitLeafSet = Set.copyOf(fruitLeafPositions);
        Map<BlockPos, Integer> leafDistances = calculateLeafDistances(layout.logPositions(), layout.leafPositions());

        for (BlockPos leafPos : layout.leafPositions()) {
            boolean fruiting = fruitLeafSet.contains(leafPos);
            // Leaves the search did not reach, either more than 6 steps away or not connected, get
            // 7. For non-persistent vanilla leaves, 7 is the distance at which they decay.
            int distance = leafDistances.getOrDefault(leafPos, 7);

            // PERSISTENT is false so these leaves keep the natural decay rules, and every leaf
            // starts at fruit stage 0.
            BlockState leafState = ModBlocks.APPLE_LEAVES.get().defaultBlockState()
                    .setValue(LeavesBlock.PERSISTENT, false)
                    .setValue(LeavesBlock.WATERLOGGED, false)
                    .setValue(LeavesBlock.DISTANCE, distance)
                    .setValue(AppleLeavesBlock.FRUITING_ENABLED, fruiting)
                    .setValue(AppleLeavesBlock.FRUIT_STAGE, 0);

            this.setBlock(level, leafPos, leafState);

            if (fruiting) {
                // Only fruiting leaves get a tick, scheduled one growth delay ahead, to start fruit
                // growth.
                level.scheduleTick(leafPos, ModBlocks.APPLE_LEAVES.get(), AppleLeavesBlock.GROWTH_TICK_DELAY);
            }
        }

        DebugLogger.debug("TreeGen", "Generated apple tree at " + DebugLogger.formatPos(origin)
                + " with trunkHeight=" + trunkHeight
                + ", totalLeaves=" + layout.leafPositions().size()
                + ", fruitLeaves=" + fruitLeafPositions.size());
        return true;
    }

    /**
     * Logs run from the origin up to trunkHeight-1. Leaves form two radius-2 layers at
     * trunkHeight-2 and trunkHeight-1, with the trunk column skipped, then a full 3x3 layer at
     * trunkHeight and one tip leaf above that. With trunkHeight 4, for example, there are 20 to 24
     * leaves in each wide layer, 9 in the top layer and 1 tip, so 50 to 58 leaves in all.
     */
    private TreeLayout createLayout(BlockPos origin, int trunkHeight, RandomSource random) {
        List<BlockPos> logPositions = new ArrayList<>();
        // Insertion order is kept so the shuffle sees the same list order each time, which lets
        // the same random sequence give the same fruit choice.
        LinkedHashSet<BlockPos> leafPositions = new LinkedHashSet<>();

        for (int y = 0; y < trunkHeight; y++) {
            logPositions.add(origin.above(y).immutable());
        }

        for (int y = trunkHeight - 2; y <= trunkHeight; y++) {
            int radius = y == trunkHeight ? 1 : 2;
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    // The trunk column is skipped in the lower layers only; at y == trunkHeight
                    // there is no log, so the centre becomes a leaf.
                    if (y < trunkHeight && x == 0 && z == 0) {
                        continue;
                    }

                    // Randomly trim the outer corners of the wider layers
                    if (Math.abs(x) == radius && Math.abs(z) == radius && radius > 1 && random.nextBoolean()) {
                        // Each of the four corners of a radius-2 layer is dropped on its own coin
                        // flip; the radius-1 top layer is never trimmed.
                        continue;
                    }

                    leafPositions.add(origin.offset(x, y, z).immutable());
                }
            }
        }

        // This adds the single leaf at the crown's tip, one block above the 3x3 layer.
        leafPositions.add(origin.above(trunkHeight + 1).immutable());
        return new TreeLayout(logPositions, List.copyOf(leafPositions));
    }

    private boolean hasSpace(WorldGenLevel level, TreeLayout layout) {
        for (BlockPos logPos : layout.logPositions()) {
            if (!canReplace(level.getBlockState(logPos))) {
                return false;
            }
        }

        for (BlockPos leafPos : layout.leafPositions()) {
            if (!canReplace(level.getBlockState(leafPos))) {
                return false;
            }
        }

        return true;
    }

    private boolean canReplace(BlockState state) {
        // Existing leaves count as replaceable, so a canopy may overwrite a neighbouring tree's
        // leaves, though not its logs.
        return state.isAir() || state.canBeReplaced() || state.is(BlockTags.LEAVES);
    }

    private List<BlockPos> chooseFruitLeaves(List<BlockPos> leafPositions, RandomSource random) {
        List<BlockPos> shuffledLeaves = new ArrayList<>(leafPositions);
        shuffle(shuffledLeaves, random);

        int targetFruitLeaves = calculateTargetFruitLeaves(shuffledLeaves.size());
        // After the shuffle, the first N entries are a uniform random pick of N leaves. The result
        // is a subList view of the local shuffled copy.
        return shuffledLeaves.subList(0, targetFruitLeaves);
    }

    /**
     * Examples: 3 leaves gives min(3,4)=3, which is all of them; 10 leaves gives ceil(3.0)=3,
     * raised to the floor of 4; 58 leaves gives ceil(17.4)=18. The result never exceeds the number
     * of leaves.
     */
    private int calculateTargetFruitLeaves(int validFruitLeafCount) {
        if (validFruitLeafCount <= 0) {
            return 0;
        }

        int minimumFruitLeaves = Math.min(validFruitLeafCount, 4);
        int scaledTarget = Mth.ceil(validFruitLeafCount * 0.30F);

        if (validFruitLeafCount >= 16) {
            scaledTarget = Math.max(scaledTarget, 5);
        }

        if (validFruitLeafCount >= 20) {
            scaledTarget = Math.max(scaledTarget, 6);
        }

        return Math.min(validFruitLeafCount, Math.max(minimumFruitLeaves, scaledTarget));
    }

    // Breadth-first search outward from the logs, capped at distance 6
    private Map<BlockPos, Integer> calculateLeafDistances(List<BlockPos> logPositions, List<BlockPos> leafPositions) {
        // The search only walks through this tree's own leaves, starting from every log at
        // distance 0.
        Set<BlockPos> leafSet = Set.copyOf(leafPositions);
        Map<BlockPos, Integer> distances = new HashMap<>();
        ArrayDeque<SearchNode> frontier = new ArrayDeque<>();

        for (BlockPos logPos : logPositions) {
            frontier.addLast(new SearchNode(logPos, 0));
        }

        while (!frontier.isEmpty()) {
            SearchNode node = frontier.removeFirst();
            // Nodes at distance 6 are not expanded, so stored distances range from 1 to 6.
            if (node.distance() >= 6) {
                continue;
            }

            for (Direction direction : Direction.values()) {
                BlockPos nextPos = node.pos().relative(direction).immutable();
                if (!leafSet.contains(nextPos)) {
                    continue;
                }

                int nextDistance = node.distance() + 1;
                Integer currentDistance = distances.get(nextPos);
                // Every step adds exactly 1 and the queue is first-in first-out, so the first
                // distance given to a leaf is already its shortest. Because of this, each leaf is
                // queued at most once.
                if (currentDistance != null && currentDistance <= nextDistance) {
                    continue;
                }

                distances.put(nextPos, nextDistance);
                frontier.addLast(new SearchNode(nextPos, nextDistance));
            }
        }

        return distances;
    }

    /**
     * A Fisher–Yates shuffle driven by the feature's RandomSource, so the fruit choice follows the
     * same random sequence as the rest of the tree's placement.
     */
    private void shuffle(List<BlockPos> positions, RandomSource random) {
        for (int index = positions.size() - 1; index > 0; index--) {
            int swapIndex = random.nextInt(index + 1);
            BlockPos current = positions.get(index);
            positions.set(index, positions.get(swapIndex));
            positions.set(swapIndex, current);
        }
    }

    private record TreeLayout(List<BlockPos> logPositions, List<BlockPos> leafPositions) {
    }

    private record SearchNode(BlockPos pos, int distance) {
    }
}
