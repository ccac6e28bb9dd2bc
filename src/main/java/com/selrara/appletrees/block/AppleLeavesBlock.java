/*
 * Grows fruit on a leaf block through stages 0 to MAX_FRUIT_STAGE on a chain of scheduled block
 * ticks, and lets the fruit be harvested, sped up with bone meal or blaze-infused. Placing the
 * leaf starts the chain, and each tick advances the stage and asks scheduleGrowthIfNeeded for the
 * next tick until the leaf is mature. harvestFruit rolls drops through ModLootHelper and resets
 * the leaf to stage 0 with infusion cleared, which restarts the chain. Blaze powder infuses a
 * connected cluster of leaves found by a bounded breadth-first search. Infused leaves get a
 * shorter delay and two stages per tick. The static helpers read these states and estimate growth
 * times for other code.
 */
package com.selrara.appletrees.block;

import com.selrara.appletrees.registry.ModParticles;
import com.selrara.appletrees.registry.ModSounds;
import com.selrara.appletrees.util.DebugLogger;
import com.selrara.appletrees.util.ModLootHelper;
import com.mojang.serialization.MapCodec;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;

public class AppleLeavesBlock extends LeavesBlock implements BonemealableBlock {
    /**
     * performBonemeal compares nextFloat() against this, so about one application in five grows
     * two stages instead of one.
     */
    private static final float DOUBLE_BONEMEAL_CHANCE = 0.20F;
    /**
     * Applied per axis from the clicked leaf, so the search stays inside a 17x17x17 box centred on
     * it.
     */
    private static final int BLAZE_INFUSION_SCAN_RADIUS = 8;
    /**
     * Compared against the visited set, which counts positions already queued and not only those
     * processed.
     */
    private static final int BLAZE_INFUSION_MAX_PROCESSED_LEAVES = 160;
    private static final int BLAZE_INFUSION_MAX_INFUSED_LEAVES = 64;
    private static final int BLAZE_INFUSION_APPLY_PARTICLES = 200;
    private static final int BLAZE_INFUSION_PER_LEAF_PARTICLES = 18;
    private static final int BLAZE_INFUSION_IDLE_PARTICLES = 6;
    private static final int BLAZE_INFUSION_HARVEST_PARTICLES = 110;
    private static final float BLAZE_INFUSION_APPLY_VOLUME = 0.55F;
    private static final float BLAZE_INFUSION_HARVEST_VOLUME = 0.25F;
    /**
     * Ticks; at 20 ticks per second, 300 ticks is the 15 seconds returned by
     * getSecondsPerGrowthStage.
     */
    public static final int GROWTH_TICK_DELAY = 300;
    /**
     * 120 ticks is 6 seconds per growth step while infused.
     */
    private static final int BLAZE_INFUSED_GROWTH_TICK_DELAY = 120;
    public static final int MAX_FRUIT_STAGE = 4;
    public static final MapCodec<AppleLeavesBlock> CODEC = simpleCodec(AppleLeavesBlock::new);
    public static final BooleanProperty FRUITING_ENABLED = BooleanProperty.create("fruiting_enabled");
    public static final BooleanProperty BLAZE_INFUSED = BooleanProperty.create("blaze_infused");
    public static final IntegerProperty FRUIT_STAGE = IntegerProperty.create("fruit_stage", 0, MAX_FRUIT_STAGE);

    public AppleLeavesBlock(BlockBehaviour.Properties properties) {
        super(0.02F, properties);
        // New leaves start fruit-enabled, uninfused and at stage 0.
        this.registerDefaultState(this.defaultBlockState()
                .setValue(FRUITING_ENABLED, true)
                .setValue(BLAZE_INFUSED, false)
                .setValue(FRUIT_STAGE, 0));
    }

    @Override
    public MapCodec<AppleLeavesBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // The super call adds the inherited leaf properties, such as WATERLOGGED and DISTANCE,
        // which updateShape reads and sets below.
        builder.add(FRUITING_ENABLED, BLAZE_INFUSED, FRUIT_STAGE);
    }

    @Override
    protected void spawnFallingLeavesParticle(Level level, BlockPos pos, RandomSource random) {
        // Remove vanilla falling leaf particles entirely.
    }

    @Override
    protected BlockState updateShape(
            BlockState state,
            LevelReader level,
            ScheduledTickAccess scheduledTickAccess,
            BlockPos pos,
            Direction direction,
            BlockPos neighborPos,
            BlockState neighborState,
            RandomSource random
    ) {
        // A waterlogged leaf schedules a water tick so the contained water keeps updating against
        // changed neighbours.
        if (state.getValue(WATERLOGGED)) {
            scheduledTickAccess.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }
        // The distance is recomputed directly in this call from the six neighbours rather than
        // through the inherited shape update.
        return updateLeafDistance(state, level, pos);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.onPlace(state, level, pos, oldState, isMoving);
        // Starts the growth tick chain for a newly placed fruit-enabled, immature leaf.
        this.scheduleGrowthIfNeeded(level, pos, state);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Reads the block now in the level; if it is no longer this block or fruiting is off, no
        // tick is rescheduled and the chain ends here.
        BlockState currentState = level.getBlockState(pos);
        if (!currentState.is(this) || !currentState.getValue(FRUITING_ENABLED)) {
            return;
        }

        int currentStage = this.getValidatedFruitStage(currentState, pos);
        if (currentStage >= MAX_FRUIT_STAGE) {
            return;
        }

        // Example: an infused leaf at stage 3 gives min(4, 3 + 2) = 4. At stage 4,
        // scheduleGrowthIfNeeded schedules nothing, so growth stops until a harvest resets the
        // stage.
        int nextStage = Math.min(MAX_FRUIT_STAGE, currentStage + getGrowthStagesPerTick(currentState));
        BlockState nextState = currentState.setValue(FRUIT_STAGE, nextStage);
        level.setBlock(pos, nextState, Block.UPDATE_ALL);
        // Uses the new state, so the next delay matches its infusion and a mature state schedules
        // nothing.
        this.scheduleGrowthIfNeeded(level, pos, nextState);
        DebugLogger.debug("Growth", "Leaf at " + DebugLogger.formatPos(pos) + " advanced from stage " + currentStage
                + " to stage " + nextStage + ", blazeInfused=" + isBlazeInfused(currentState));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // An empty hand only ever tries to harvest.
        return this.harvestFruitFromPlayer(state, level, pos);
    }

    @Override
    protected InteractionResult useItemOn(
            ItemStack stack,
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hitResult
    ) {
        // Blaze powder is checked first, so it infuses and never harvests.
        if (stack.is(Items.BLAZE_POWDER)) {
            return this.tryApplyBlazeInfusion(state, level, pos, player, hand);
        }

        if (stack.is(Items.BONE_MEAL)) {
            if (!state.getValue(FRUITING_ENABLED)) {
                DebugLogger.debug("BoneMeal", "Bone meal had no effect at " + DebugLogger.formatPos(pos)
                        + " because the leaf is not fruit-enabled");
            } else if (this.getValidatedFruitStage(state, pos) >= MAX_FRUIT_STAGE) {
                DebugLogger.debug("BoneMeal", "Bone meal had no effect at " + DebugLogger.formatPos(pos)
                        + " because the leaf is already mature");
            }
            // The messages only log why bone meal will do nothing; the bone meal handling itself
            // is left to the item. PASS skips the empty-hand use, which would harvest the fruit.
            return InteractionResult.PASS;
        }

        // Any other held item still harvests a mature leaf. If the harvest does not consume the
        // action, the inherited item handling runs instead.
        InteractionResult harvestResult = this.harvestFruitFromPlayer(state, level, pos);
        return harvestResult.consumesAction() ? harvestResult : super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        // Reads the raw stage. Bone meal is offered only to fruit-enabled leaves below the mature
        // stage.
        return state.is(this) && state.getValue(FRUITING_ENABLED) && state.getValue(FRUIT_STAGE) < MAX_FRUIT_STAGE;
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        // Every valid target counts as a success, so the randomness lies only in performBonemeal's
        // one-or-two-stage roll.
        return this.isValidBonemealTarget(level, pos, state);
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        int currentStage = this.getValidatedFruitStage(state, pos);
        if (currentStage >= MAX_FRUIT_STAGE) {
            DebugLogger.debug("BoneMeal", "Bone meal performBonemeal call was ignored at " + DebugLogger.formatPos(pos)
                    + " because the leaf is already mature");
            return;
        }

        int growthAmount = random.nextFloat() < DOUBLE_BONEMEAL_CHANCE ? 2 : 1;
        // Example: stage 3 with a double roll gives min(4, 5) = 4, so bone meal never passes
        // maturity.
        int nextStage = Math.min(MAX_FRUIT_STAGE, currentStage + growthAmount);
        BlockState nextState = state.setValue(FRUIT_STAGE, nextStage);
        level.setBlock(pos, nextState, Block.UPDATE_ALL);
        this.scheduleGrowthIfNeeded(level, pos, nextState);
        DebugLogger.debug("BoneMeal", "Bone meal used at " + DebugLogger.formatPos(pos)
                + " advanced the leaf from stage " + currentStage + " to stage " + nextStage);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        super.animateTick(state, level, pos, random);
        // Idle sparks appear only on fruit-enabled infused leaves.
        if (!state.getValue(FRUITING_ENABLED) || !isBlazeInfused(state)) {
            return;
        }
        // Lets roughly one in three animate calls emit particles.
        if (random.nextInt(3) != 0) {
            return;
        }

        for (int i = 0; i < BLAZE_INFUSION_IDLE_PARTICLES; i++) {
            // Positions span 0.08 to 0.92 across the block horizontally and 0.12 to 1.07
            // vertically, slightly above its top face, with a small upward drift.
            double x = pos.getX() + 0.08D + random.nextDouble() * 0.84D;
            double y = pos.getY() + 0.12D + random.nextDouble() * 0.95D;
            double z = pos.getZ() + 0.08D + random.nextDouble() * 0.84D;
            double xSpeed = (random.nextDouble() - 0.5D) * 0.08D;
            double ySpeed = 0.025D + random.nextDouble() * 0.06D;
            double zSpeed = (random.nextDouble() - 0.5D) * 0.08D;
            level.addParticle(ModParticles.BLAZE_INFUSION.get(), x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }

    /**
     * The client answers SUCCESS for a mature leaf from its own copy of the state without changing
     * anything. The server performs the harvest through harvestFruit and pops each drop at the
     * block. Immature or non-fruiting leaves return PASS on both sides.
     */
    private InteractionResult harvestFruitFromPlayer(BlockState state, Level level, BlockPos pos) {
        int currentStage = this.getValidatedFruitStage(state, pos);
        if (!level.isClientSide()) {
            DebugLogger.debug("Harvest", "source=" + ModLootHelper.HarvestContext.MANUAL.name() + " harvest attempt at "
                    + DebugLogger.formatPos(pos) + " with fruitingEnabled=" + state.getValue(FRUITING_ENABLED)
                    + ", fruitStage=" + currentStage + ", blazeInfused=" + isBlazeInfused(state));
        }
        if (!state.getValue(FRUITING_ENABLED)) {
            return InteractionResult.PASS;
        }

        if (currentStage < MAX_FRUIT_STAGE) {
            if (!level.isClientSide()) {
                DebugLogger.debug("Harvest", "source=" + ModLootHelper.HarvestContext.MANUAL.name() + " harvest attempt at "
                        + DebugLogger.formatPos(pos) + " did not succeed because the fruit was not mature");
            }
            return InteractionResult.PASS;
        }

        if (!level.isClientSide()) {
            // This branch runs only when the level is not client-side, which the ServerLevel cast
            // relies on.
            ModLootHelper.FruitDropResult dropResult = this.harvestFruit((ServerLevel) level, pos, state, ModLootHelper.HarvestContext.MANUAL);
            // harvestFruit returns null when it declines, for example if the state is no longer a
            // mature fruiting leaf.
            if (dropResult == null) {
                return InteractionResult.PASS;
            }

            for (ItemStack drop : dropResult.drops()) {
                Block.popResource(level, pos, drop);
            }
        }

        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }

    /**
     * Works only on the server side. It finds uninfused fruiting leaves connected to the clicked
     * one, marks them infused, reschedules their growth, uses one powder unless the player is in
     * creative mode, and plays the sound and particles. When no targets are found, it shows a
     * message and consumes the interaction without using the powder.
     */
    private InteractionResult tryApplyBlazeInfusion(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand) {
        if (!state.is(this)) {
            return InteractionResult.PASS;
        }

        if (!level.isClientSide()) {
            List<BlockPos> targets = findBlazeInfusionTargets(level, pos);
            if (targets.isEmpty()) {
                player.displayClientMessage(Component.literal("No uninfused fruiting apple leaves found in this cluster."), true);
                DebugLogger.debug("BlazeInfusion", "Blaze infusion skipped at " + DebugLogger.formatPos(pos)
                        + " because no uninfused fruiting leaves were found");
                return InteractionResult.CONSUME;
            }

            for (BlockPos targetPos : targets) {
                // Re-reads each target and applies the same test the search used before changing
                // it.
                BlockState targetState = level.getBlockState(targetPos);
                if (targetState.is(this) && targetState.getValue(FRUITING_ENABLED) && !isBlazeInfused(targetState)) {
                    BlockState infusedState = targetState.setValue(BLAZE_INFUSED, true);
                    level.setBlock(targetPos, infusedState, Block.UPDATE_ALL);
                    // scheduleGrowthIfNeeded adds nothing if a tick is already pending; the
                    // explicit call below then requests one at the shorter infused delay.
                    this.scheduleGrowthIfNeeded(level, targetPos, infusedState);
                    level.scheduleTick(targetPos, this, BLAZE_INFUSED_GROWTH_TICK_DELAY);
                }
            }

            if (!player.getAbilities().instabuild) {
                player.getItemInHand(hand).shrink(1);
            }

            level.playSound(
                    null,
                    pos,
                    ModSounds.BLAZE_INFUSION.get(),
                    SoundSource.BLOCKS,
                    BLAZE_INFUSION_APPLY_VOLUME,
                    0.9F + level.getRandom().nextFloat() * 0.2F
            );
            spawnBlazeInfusionApplyBurst((ServerLevel) level, pos);
            spawnBlazeInfusionTreeSpread((ServerLevel) level, targets);
            DebugLogger.debug("BlazeInfusion", "Blaze infusion applied at " + DebugLogger.formatPos(pos) + " to "
                    + targets.size() + " fruiting leaf/leaves in connected cluster");
        }

        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }

    /**
     * Breadth-first search over all 26 neighbours, diagonals included, walking only through blocks
     * of this type inside the scan box. Infused or non-fruiting leaves still carry the search
     * onward but are not collected. Collected leaves may be at any stage. The origin is queued
     * even if it is not this block; it is then skipped and nothing else is queued.
     */
    private List<BlockPos> findBlazeInfusionTargets(Level level, BlockPos origin) {
        List<BlockPos> targets = new ArrayList<>();
        Queue<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();
        BlockPos immutableOrigin = origin.immutable();
        queue.add(immutableOrigin);
        visited.add(immutableOrigin);

        // Each processed leaf can queue up to 26 neighbours, so visited can pass the limit by up
        // to 25 before this check ends the loop. Queued positions may be left unprocessed.
        while (!queue.isEmpty() && visited.size() <= BLAZE_INFUSION_MAX_PROCESSED_LEAVES) {
            BlockPos currentPos = queue.remove();
            BlockState currentState = level.getBlockState(currentPos);
            if (!currentState.is(this)) {
                continue;
            }

            if (currentState.getValue(FRUITING_ENABLED) && !isBlazeInfused(currentState)) {
                targets.add(currentPos);
                // Stops as soon as the infusion cap is reached, leaving the rest of the cluster
                // untouched.
                if (targets.size() >= BLAZE_INFUSION_MAX_INFUSED_LEAVES) {
                    break;
                }
            }

            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        if (x == 0 && y == 0 && z == 0) {
                            continue;
                        }

                        // Positions are stored as immutable keys in the visited set and the queue.
                        BlockPos nextPos = currentPos.offset(x, y, z).immutable();
                        if (visited.contains(nextPos) || !isWithinBlazeInfusionScanRadius(origin, nextPos)) {
                            continue;
                        }
                        // Only neighbours of this block are marked visited. Other blocks are
                        // checked again if they border another leaf, but they are never queued.
                        if (!level.getBlockState(nextPos).is(this)) {
                            continue;
                        }

                        visited.add(nextPos);
                        queue.add(nextPos);
                    }
                }
            }
        }

        return targets;
    }

    /**
     * Server side only. It schedules nothing for non-fruiting or mature leaves, or when a tick of
     * this block is already pending at the position, so repeated calls do not stack ticks. The
     * delay follows the state's infusion.
     */
    private void scheduleGrowthIfNeeded(Level level, BlockPos pos, BlockState state) {
        if (level.isClientSide() || !state.getValue(FRUITING_ENABLED) || state.getValue(FRUIT_STAGE) >= MAX_FRUIT_STAGE) {
            return;
        }
        if (!level.getBlockTicks().hasScheduledTick(pos, this)) {
            level.scheduleTick(pos, this, getGrowthTickDelay(state));
        }
    }

    private static int getGrowthTickDelay(BlockState state) {
        return isBlazeInfused(state) ? BLAZE_INFUSED_GROWTH_TICK_DELAY : GROWTH_TICK_DELAY;
    }

    private static int getGrowthStagesPerTick(BlockState state) {
        return isBlazeInfused(state) ? 2 : 1;
    }

    /**
     * Takes the smallest neighbour distance plus one, capped at 7. A neighbour without a distance
     * counts as 7, giving 8, which the cap holds at 7. Example: an adjacent log reports 0, so the
     * distance becomes 1 and the loop stops early, since nothing can be lower.
     */
    private static BlockState updateLeafDistance(BlockState state, LevelReader level, BlockPos pos) {
        int distance = 7;
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        for (Direction direction : Direction.values()) {
            mutablePos.setWithOffset(pos, direction);
            distance = Math.min(distance, LeavesBlock.getOptionalDistanceAt(level.getBlockState(mutablePos)).orElse(7) + 1);
            if (distance == 1) {
                break;
            }
        }
        return state.setValue(DISTANCE, distance);
    }

    public static boolean isFruitEnabled(BlockState state) {
        // Checks hasProperty first, so it returns false for other blocks' states instead of
        // throwing.
        return state.hasProperty(FRUITING_ENABLED) && state.getValue(FRUITING_ENABLED);
    }

    public static boolean isMature(BlockState state) {
        return isFruitEnabled(state) && state.hasProperty(FRUIT_STAGE) && state.getValue(FRUIT_STAGE) >= MAX_FRUIT_STAGE;
    }

    /**
     * Unlike isMature, this also requires the block itself to be an AppleLeavesBlock.
     */
    public static boolean isMatureFruitingLeaf(BlockState state) {
        return state.getBlock() instanceof AppleLeavesBlock
                && state.hasProperty(FRUITING_ENABLED)
                && state.hasProperty(FRUIT_STAGE)
                && state.getValue(FRUITING_ENABLED)
                && state.getValue(FRUIT_STAGE) >= MAX_FRUIT_STAGE;
    }

    public static int getFruitStage(BlockState state) {
        // Returns 0 for states that have no fruit stage.
        return state.hasProperty(FRUIT_STAGE) ? state.getValue(FRUIT_STAGE) : 0;
    }

    public static boolean isBlazeInfused(BlockState state) {
        return state.hasProperty(BLAZE_INFUSED) && state.getValue(BLAZE_INFUSED);
    }

    public static int getSecondsPerGrowthStage() {
        // Fixed at the uninfused rate of 300 / 20 ticks. It does not reflect infusion.
        return 15;
    }

    public static int getEstimatedSecondsToNextStage(BlockState state) {
        // Reports the full step delay, not the time left on a pending tick. Example: infused gives
        // 120 / 20 = 6, uninfused 15, and mature or non-fruiting 0.
        return isFruitEnabled(state) && !isMature(state) ? getGrowthTickDelay(state) / 20 : 0;
    }

    public static int getEstimatedSecondsToMature(BlockState state) {
        if (!isFruitEnabled(state)) {
            return 0;
        }
        int remainingStages = Math.max(0, MAX_FRUIT_STAGE - getFruitStage(state));
        // Rounds up because a two-stage step may overshoot and be capped at maturity. Example:
        // infused at stage 1 has 3 stages left, ceil(3 / 2) = 2 steps, times 6 seconds = 12.
        int growthSteps = Mth.positiveCeilDiv(remainingStages, getGrowthStagesPerTick(state));
        return growthSteps * (getGrowthTickDelay(state) / 20);
    }

    /**
     * Returns null without changing anything if the state is not this block, fruiting is off or
     * the leaf is immature, so callers must check for null. It never spawns the drops itself; the
     * caller decides what to do with them.
     */
    public ModLootHelper.FruitDropResult harvestFruit(ServerLevel level, BlockPos pos, BlockState state, ModLootHelper.HarvestContext harvestContext) {
        if (!state.is(this)) {
            return null;
        }
        int currentStage = this.getValidatedFruitStage(state, pos);
        if (!state.getValue(FRUITING_ENABLED) || currentStage < MAX_FRUIT_STAGE) {
            return null;
        }

        // Read before the reset below clears it, so the drop roll and effects still see the
        // infused state.
        boolean blazeInfused = isBlazeInfused(state);
        ModLootHelper.FruitDropResult dropResult = ModLootHelper.createFruitDrops(level.getRandom(), pos, harvestContext, blazeInfused);
        // Clearing infusion on harvest means regrowth runs at the normal delay, one stage per
        // tick.
        BlockState resetState = state.setValue(FRUIT_STAGE, 0).setValue(BLAZE_INFUSED, false);
        level.setBlock(pos, resetState, Block.UPDATE_ALL);
        // Restarts the growth chain from stage 0.
        this.scheduleGrowthIfNeeded(level, pos, resetState);

        if (blazeInfused) {
            spawnBlazeInfusionHarvestPop(level, pos);
            level.playSound(
                    null,
                    pos,
                    ModSounds.BLAZE_INFUSION.get(),
                    SoundSource.BLOCKS,
                    BLAZE_INFUSION_HARVEST_VOLUME,
                    1.2F + level.getRandom().nextFloat() * 0.15F
            );
            DebugLogger.debug("Harvest", "source=" + harvestContext.name() + " used blaze infused drop logic at "
                    + DebugLogger.formatPos(pos));
            DebugLogger.debug("Harvest", "Blaze infusion cleared after harvest at " + DebugLogger.formatPos(pos));
        }

        DebugLogger.debug("Harvest", "source=" + harvestContext.name() + " harvest succeeded at "
                + DebugLogger.formatPos(pos) + "; drops rolled: " + describeDrops(dropResult.drops()));
        DebugLogger.debug("Harvest", "source=" + harvestContext.name() + " harvest at " + DebugLogger.formatPos(pos)
                + " reset fruit stage to 0, blazeInfused=" + blazeInfused
                + ", regularAppleRoll=" + dropResult.regularAppleRoll() + ", goldenRoll=" + dropResult.goldenRoll()
                + ", enchantedGoldenRoll=" + dropResult.enchantedGoldenRoll()
                + ", amethystRoll=" + dropResult.amethystRoll() + ", netheriteRoll=" + dropResult.netheriteRoll());
        return dropResult;
    }

    private static void spawnBlazeInfusionApplyBurst(ServerLevel level, BlockPos pos) {
        // Widest and densest burst, centred on the clicked leaf.
        spawnBlazeParticles(level, pos, BLAZE_INFUSION_APPLY_PARTICLES, 1.35D, 0.18D);
    }

    private static void spawnBlazeInfusionHarvestPop(ServerLevel level, BlockPos pos) {
        spawnBlazeParticles(level, pos, BLAZE_INFUSION_HARVEST_PARTICLES, 0.92D, 0.13D);
    }

    /**
     * Emits a smaller burst on each infused leaf.
     */
    private static void spawnBlazeInfusionTreeSpread(ServerLevel level, List<BlockPos> targets) {
        for (BlockPos targetPos : targets) {
            spawnBlazeParticles(level, targetPos, BLAZE_INFUSION_PER_LEAF_PARTICLES, 0.72D, 0.09D);
        }
    }

    /**
     * Scatters particles in polar coordinates around the block centre, 0.35 up. A count of 0 makes
     * sendParticles treat the speed arguments as one particle's velocity, scaled by the final 1.0.
     * Each velocity points outward along its angle, with a tangential part of 0.65 times
     * speedScale whose spin direction is chosen at random. Example: the apply burst uses spread
     * 1.35, so the height range is 0.65 + 0.6075 blocks.
     */
    private static void spawnBlazeParticles(ServerLevel level, BlockPos pos, int count, double spread, double speedScale) {
        RandomSource random = level.getRandom();
        for (int i = 0; i < count; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            double radius = random.nextDouble() * spread;
            double x = pos.getX() + 0.5D + Math.cos(angle) * radius;
            double y = pos.getY() + 0.35D + random.nextDouble() * (0.65D + spread * 0.45D);
            double z = pos.getZ() + 0.5D + Math.sin(angle) * radius;

            double swirl = random.nextBoolean() ? 1.0D : -1.0D;
            double xSpeed = Math.cos(angle) * speedScale + Math.sin(angle) * speedScale * 0.65D * swirl;
            double ySpeed = 0.04D + random.nextDouble() * speedScale * 1.55D;
            double zSpeed = Math.sin(angle) * speedScale - Math.cos(angle) * speedScale * 0.65D * swirl;

            level.sendParticles(ModParticles.BLAZE_INFUSION.get(), x, y, z, 0, xSpeed, ySpeed, zSpeed, 1.0D);
        }
    }

    private static boolean isWithinBlazeInfusionScanRadius(BlockPos origin, BlockPos pos) {
        // Per-axis distance, so the scan area is a cube and not a sphere.
        return Math.abs(pos.getX() - origin.getX()) <= BLAZE_INFUSION_SCAN_RADIUS
                && Math.abs(pos.getY() - origin.getY()) <= BLAZE_INFUSION_SCAN_RADIUS
                && Math.abs(pos.getZ() - origin.getZ()) <= BLAZE_INFUSION_SCAN_RADIUS;
    }

    /**
     * Returns the stage when it is within 0 to MAX_FRUIT_STAGE. Otherwise it logs a warning and
     * clamps the value, so for example 6 becomes 4.
     */
    private int getValidatedFruitStage(BlockState state, BlockPos pos) {
        int fruitStage = state.getValue(FRUIT_STAGE);
        if (fruitStage >= 0 && fruitStage <= MAX_FRUIT_STAGE) {
            return fruitStage;
        }

        int clampedStage = Mth.clamp(fruitStage, 0, MAX_FRUIT_STAGE);
        DebugLogger.warn("Invalid fruit stage " + fruitStage + " detected at " + DebugLogger.formatPos(pos)
                + "; clamping to " + clampedStage);
        return clampedStage;
    }

    /**
     * Formats each stack as count, "x " and its registry id, for example "2x minecraft:apple".
     * Entries are joined with commas, and an empty list gives "none".
     */
    private static String describeDrops(List<ItemStack> drops) {
        return drops.stream()
                .map(drop -> drop.getCount() + "x " + BuiltInRegistries.ITEM.getKey(drop.getItem()))
                .reduce((left, right) -> left + ", " + right)
                .orElse("none");
    }
}
