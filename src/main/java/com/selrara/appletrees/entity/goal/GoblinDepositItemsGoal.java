/*
 * Carries a harvester goblin's stored items to nearby containers and deposits them by item
 * category. canUse gates on stored items and a retry tick, then builds a plan of container
 * assignments from the positions the goblin reports and picks the first usable one; tick walks
 * there, switches to another assignment when the path ends or progress stalls, and deposits once
 * within working distance. A plan is label-driven when any container carries a category label;
 * otherwise categories are split over the first one to five containers by count. Attempts in tick
 * end through finishAttempt, which clears the plan and sets the cooldown that canUse checks, while
 * the goblin's waiting-for-storage flag records whether the last failure was full storage.
 */
package com.selrara.appletrees.entity.goal;

import com.selrara.appletrees.entity.GoblinHarvesterEntity;
import com.selrara.appletrees.entity.GoblinHarvesterEntity.StoredItemCategory;
import com.selrara.appletrees.util.DebugLogger;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

public class GoblinDepositItemsGoal extends Goal {
    /**
     * Both radii go to findSortedStorageContainers and hasUsableStorageForStoredItems, so the plan
     * search and the early-retry check cover the same area.
     */
    private static final int STORAGE_HORIZONTAL_RADIUS = 12;
    private static final int STORAGE_VERTICAL_RADIUS = 4;
    private static final double MOVE_SPEED = 1.0;
    /**
     * Deposits happen only once isWithinWorkingDistance accepts this distance; outside it tick
     * only steers movement.
     */
    private static final double INTERACTION_DISTANCE_BLOCKS = 4.0D;
    private static final int NAVIGATION_REFRESH_TICKS = 10;
    /**
     * Sixty consecutive ticks without measurable progress, about three seconds at twenty ticks per
     * second, count as stuck.
     */
    private static final int MAX_STALLED_APPROACH_TICKS = 60;
    /**
     * Cooldowns added to the current game time in finishAttempt: five seconds after a failure, one
     * second after a successful deposit so the next category's container is tried soon.
     */
    private static final long FAILED_SEARCH_RETRY_TICKS = 100L;
    private static final long SUCCESS_SEARCH_RETRY_TICKS = 20L;

    private final GoblinHarvesterEntity goblin;
    /**
     * Mirrors targetAssignment.pos() while a plan is active; null means idle, which makes
     * canContinueToUse false and tick return early.
     */
    private BlockPos storagePos;
    /**
     * Order comes from the goblin's search; fallback mode gives container roles by index, so
     * position 0 always receives plain apples when two or more containers are used.
     */
    private List<BlockPos> sortedContainers = List.of();
    /**
     * Replaced on every findLabeledContainers call and used only to drop conflicting containers
     * from the fallback list.
     */
    private Set<BlockPos> conflictedContainers = Set.of();
    private List<StorageAssignment> assignments = List.of();
    private StorageAssignment targetAssignment;
    /**
     * Game time before which canUse declines; zero, as set by requestImmediateRetry and
     * resetFromCommand, allows a search on the next check.
     */
    private long nextSearchTick;
    private int navigationRefreshTicks;
    /**
     * Throttles the empty-inventory log to once per 100 ticks.
     */
    private long nextStatusLogTick;
    /**
     * Written only by initializeStoragePlan and read by canUse to choose between the full-storage
     * and missing-storage responses.
     */
    private PlanFailureReason lastPlanFailureReason = PlanFailureReason.NONE;
    /**
     * Starts at the maximum so the first measured distance always counts as progress.
     */
    private double lastApproachDistanceSqr = Double.MAX_VALUE;
    private int stalledApproachTicks;

    public GoblinDepositItemsGoal(GoblinHarvesterEntity goblin) {
        this.goblin = goblin;
        // MOVE and LOOK keep this goal from running beside other goals that claim the same
        // controls.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        long gameTime = this.goblin.level().getGameTime();
        // With nothing to carry there is nothing to wait for, so the waiting flag is cleared even
        // during a cooldown.
        if (!this.goblin.hasStoredItems()) {
            this.goblin.setWaitingForStorage(false);
            if (gameTime >= this.nextStatusLogTick) {
                this.nextStatusLogTick = gameTime + 100L;
                DebugLogger.debug("GoblinAI", "Deposit skipped because inventory empty near " + DebugLogger.formatPos(this.goblin.blockPosition()));
            }
            return false;
        }
        // During a cooldown the only way through is an early retry: the goblin must already be
        // waiting on full storage and now see room, for example after a player empties a chest.
        if (gameTime < this.nextSearchTick) {
            if (!this.goblin.isWaitingForStorage() || !this.goblin.hasUsableStorageForStoredItems(STORAGE_HORIZONTAL_RADIUS, STORAGE_VERTICAL_RADIUS)) {
                return false;
            }

            DebugLogger.debug("GoblinAI", "Usable storage detected while waiting; retrying deposit early near " + DebugLogger.formatPos(this.goblin.blockPosition()));
        }
        if (this.goblin.isInventoryFullForHarvest()) {
            DebugLogger.debug("GoblinAI", "Inventory full, attempting deposit near " + DebugLogger.formatPos(this.goblin.blockPosition()));
        }
        DebugLogger.debug("GoblinAI", "Searching for storage near " + DebugLogger.formatPos(this.goblin.blockPosition()));
        // Builds a fresh plan on every start; the waiting flag is set only when containers exist
        // but none can take the held items, and only that case plays the frustrated sound and
        // notifies a player.
        if (!this.initializeStoragePlan()) {
            this.goblin.setWaitingForStorage(this.lastPlanFailureReason == PlanFailureReason.STORAGE_FULL);
            if (this.lastPlanFailureReason == PlanFailureReason.STORAGE_FULL) {
                DebugLogger.debug("GoblinAI", "Deposit waiting because storage full near " + DebugLogger.formatPos(this.goblin.blockPosition()));
                this.goblin.triggerFrustratedSound();
                this.goblin.notifyNearbyPlayerInventoryFull();
            } else {
                DebugLogger.debug("GoblinAI", "Deposit waiting because storage missing near " + DebugLogger.formatPos(this.goblin.blockPosition()));
            }
            DebugLogger.debug("GoblinAI", "Waiting before next deposit attempt near " + DebugLogger.formatPos(this.goblin.blockPosition()));
            DebugLogger.debug("GoblinAI", "Returning to harvest scan near " + DebugLogger.formatPos(this.goblin.blockPosition()));
            this.nextSearchTick = gameTime + FAILED_SEARCH_RETRY_TICKS;
            return false;
        }
        this.goblin.setWaitingForStorage(false);
        DebugLogger.debug("GoblinAI", "Storage found at " + DebugLogger.formatPos(this.storagePos));
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // finishAttempt nulls storagePos and targetAssignment, so any finished attempt ends the
        // goal on the next check; emptying the inventory ends it too.
        return this.storagePos != null && this.goblin.hasStoredItems() && this.targetAssignment != null;
    }

    @Override
    public void start() {
        // Zero means the first out-of-range tick also re-issues the path before the periodic
        // refresh begins.
        this.navigationRefreshTicks = 0;
        this.resetApproachTracking();
        this.moveToStorage();
    }

    @Override
    public void stop() {
        // Clears the plan but keeps nextSearchTick, so a goal stopped from outside can search
        // again at once.
        this.goblin.getNavigation().stop();
        this.storagePos = null;
        this.assignments = List.of();
        this.targetAssignment = null;
        this.sortedContainers = List.of();
        this.conflictedContainers = Set.of();
        this.navigationRefreshTicks = 0;
        this.resetApproachTracking();
    }

    @Override
    public void tick() {
        if (this.storagePos == null) {
            return;
        }
        // A target stops being usable when the goblin no longer holds any of its categories or the
        // container can no longer accept them; the replacement is the first usable assignment in
        // plan order.
        if (!this.isAssignmentUsable(this.targetAssignment)) {
            DebugLogger.debug("GoblinAI", "Storage target at " + DebugLogger.formatPos(this.storagePos) + " is no longer valid");
            this.targetAssignment = this.findNextAssignment();
            if (this.targetAssignment == null) {
                // The plan is kept rather than rebuilt, so determinePlanFailureReason judges full
                // versus missing against the existing assignments.
                this.goblin.setWaitingForStorage(this.determinePlanFailureReason() == PlanFailureReason.STORAGE_FULL);
                DebugLogger.debug("GoblinAI", "No storage found near " + DebugLogger.formatPos(this.goblin.blockPosition()));
                this.finishAttempt(FAILED_SEARCH_RETRY_TICKS);
                return;
            }
            this.storagePos = this.targetAssignment.pos();
            DebugLogger.debug("GoblinAI", "Storage found at " + DebugLogger.formatPos(this.storagePos));
            this.resetApproachTracking();
            this.moveToStorage();
        }
        if (!this.goblin.isWithinWorkingDistance(this.storagePos, INTERACTION_DISTANCE_BLOCKS)) {
            // Navigation reporting done while still out of range means the path ended short of the
            // container or could not be built.
            if (this.goblin.getNavigation().isDone()) {
                if (!this.tryAlternateAssignment("path failed")) {
                    this.goblin.setWaitingForStorage(this.determinePlanFailureReason() == PlanFailureReason.STORAGE_FULL);
                    this.finishAttempt(FAILED_SEARCH_RETRY_TICKS);
                }
                return;
            }
            if (this.trackStalledApproach(this.storagePos)) {
                if (!this.tryAlternateAssignment("stuck movement")) {
                    this.goblin.setWaitingForStorage(this.determinePlanFailureReason() == PlanFailureReason.STORAGE_FULL);
                    this.finishAttempt(FAILED_SEARCH_RETRY_TICKS);
                }
                return;
            }
            // Post-decrement: from 10 the checks see 10 down to 1 without refreshing and refresh
            // when they see 0, so the path is re-issued every eleventh out-of-range tick.
            if (this.navigationRefreshTicks-- <= 0) {
                this.navigationRefreshTicks = NAVIGATION_REFRESH_TICKS;
                this.moveToStorage();
            }
            return;
        }
        // Only the target assignment's categories are deposited here; items of other categories
        // wait for a later attempt with the next assignment.
        int insertedCount = 0;
        for (StoredItemCategory category : this.targetAssignment.categories()) {
            if (!this.goblin.hasStoredItemsInCategory(category)) {
                continue;
            }
            DebugLogger.debug("GoblinAI", "Attempting insert: " + GoblinHarvesterEntity.describeCategory(category) + " -> " + this.targetAssignment.label());
            // Each call returns how many items it moved, summed so one nonzero category counts as
            // success.
            insertedCount += this.goblin.depositCategoryInto(this.storagePos, category);
        }
        int remainingItems = this.goblin.countStoredItems();
        DebugLogger.debug("GoblinAI", "Inserted " + insertedCount + " items");
        DebugLogger.debug("GoblinAI", "Remaining " + remainingItems + " items in inventory");
        // Any insertion counts as success, even when items remain, and the short cooldown brings
        // the goal back to pick the next container.
        if (insertedCount > 0) {
            this.goblin.setWaitingForStorage(false);
            this.goblin.triggerDepositAnimation(this.storagePos);
            this.goblin.triggerDepositContainerFeedback(this.storagePos);
            this.finishAttempt(SUCCESS_SEARCH_RETRY_TICKS);
            return;
        } else {
            // Arriving and inserting nothing is treated as full storage, the same response canUse
            // gives for a full plan.
            this.goblin.setWaitingForStorage(true);
            DebugLogger.debug("GoblinAI", "No items inserted, skipping container feedback");
            DebugLogger.debug("GoblinAI", "Deposit waiting because storage full near " + DebugLogger.formatPos(this.goblin.blockPosition()));
            this.goblin.triggerFrustratedSound();
            this.goblin.notifyNearbyPlayerInventoryFull();
        }
        DebugLogger.debug("GoblinAI", "Waiting before next deposit attempt near " + DebugLogger.formatPos(this.goblin.blockPosition()));
        // Reached only when nothing was inserted, since the success branch returns.
        this.finishAttempt(FAILED_SEARCH_RETRY_TICKS);
    }

    private void moveToStorage() {
        if (this.storagePos == null) {
            return;
        }

        DebugLogger.debug("GoblinAI", "Moving to storage at " + DebugLogger.formatPos(this.storagePos));
        // Stall tracking is restarted by the callers that choose a new target, not here, so the
        // periodic path refresh doesn't keep a blocked goblin from ever counting as stuck.
        // Targets the block centre horizontally so the path ends beside the container, not at its
        // corner.
        this.goblin.getNavigation().moveTo(this.storagePos.getX() + 0.5D, this.storagePos.getY(), this.storagePos.getZ() + 0.5D, MOVE_SPEED);
    }

    /**
     * Rebuilds assignments and the failure reason from a new container search; returns true only
     * when a usable target exists, leaving storagePos set to it.
     */
    private boolean initializeStoragePlan() {
        this.sortedContainers = this.goblin.findSortedStorageContainers(STORAGE_HORIZONTAL_RADIUS, STORAGE_VERTICAL_RADIUS);
        this.assignments = List.of();
        this.lastPlanFailureReason = PlanFailureReason.NONE;

        DebugLogger.debug("GoblinAI", "Storage plan initialized:");
        DebugLogger.debug("GoblinAI", "Container count: " + this.sortedContainers.size());

        // With no containers the label scan is skipped and the failure is always STORAGE_MISSING.
        if (this.sortedContainers.isEmpty()) {
            this.targetAssignment = null;
            this.storagePos = null;
            this.lastPlanFailureReason = PlanFailureReason.STORAGE_MISSING;
            return false;
        }
        this.assignments = this.createAssignments();
        this.targetAssignment = this.findNextAssignment();

        if (this.targetAssignment == null) {
            this.storagePos = null;
            this.lastPlanFailureReason = this.determinePlanFailureReason();
            return false;
        }

        this.storagePos = this.targetAssignment.pos();
        return true;
    }

    /**
     * Returns the first usable assignment in list order, so list order sets priority.
     */
    private StorageAssignment findNextAssignment() {
        for (StorageAssignment assignment : this.assignments) {
            if (this.isAssignmentUsable(assignment)) {
                return assignment;
            }
        }
        return null;
    }

    /**
     * Usable means at least one category is both held by the goblin and accepted by the container
     * right now; a null assignment is never usable.
     */
    private boolean isAssignmentUsable(StorageAssignment assignment) {
        if (assignment == null) {
            return false;
        }

        for (StoredItemCategory category : assignment.categories()) {
            if (this.goblin.hasStoredItemsInCategory(category) && this.goblin.canDepositCategoryInto(assignment.pos(), category)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Label mode takes over whenever at least one container has a single valid label; unlabeled
     * containers then get no assignment at all.
     */
    private List<StorageAssignment> createAssignments() {
        Map<StoredItemCategory, List<BlockPos>> labeledContainers = this.findLabeledContainers();
        if (!labeledContainers.isEmpty()) {
            DebugLogger.debug("GoblinAI", "Sorting mode selected: LABELED");
            return this.createLabeledAssignments(labeledContainers);
        }

        // Conflicting containers are dropped before counting, so they take no fallback slot: three
        // containers with one conflict give the two-container split.
        if (!this.conflictedContainers.isEmpty()) {
            this.sortedContainers = this.sortedContainers.stream()
                    .filter(containerPos -> !this.conflictedContainers.contains(containerPos))
                    .toList();
        }

        // Only the first five containers are used; a sixth and later ones get no assignment.
        StorageMode storageMode = this.getFallbackStorageMode();
        DebugLogger.debug("GoblinAI", "Sorting mode selected: " + storageMode.logName());
        List<StorageAssignment> fallbackAssignments = switch (storageMode) {
            case NONE -> List.of();
            // One container accepts all five categories, tried in the listed order inside tick.
            case SINGLE_CONTAINER -> List.of(new StorageAssignment("A", this.sortedContainers.get(0), List.of(
                    StoredItemCategory.NETHERITE_APPLE,
                    StoredItemCategory.ENCHANTED_GOLDEN_APPLE,
                    StoredItemCategory.AMETHYST_APPLE,
                    StoredItemCategory.GOLDEN_APPLE,
                    StoredItemCategory.APPLE)));
            case DUAL_CONTAINER -> List.of(
                    new StorageAssignment("A", this.sortedContainers.get(0), List.of(StoredItemCategory.APPLE)),
                    new StorageAssignment("B", this.sortedContainers.get(1), List.of(
                            StoredItemCategory.NETHERITE_APPLE,
                            StoredItemCategory.ENCHANTED_GOLDEN_APPLE,
                            StoredItemCategory.AMETHYST_APPLE,
                            StoredItemCategory.GOLDEN_APPLE)));
            case TRIPLE_CONTAINER -> List.of(
                    new StorageAssignment("A", this.sortedContainers.get(0), List.of(StoredItemCategory.APPLE)),
                    new StorageAssignment("B", this.sortedContainers.get(1), List.of(StoredItemCategory.GOLDEN_APPLE)),
                    new StorageAssignment("C", this.sortedContainers.get(2), List.of(
                            StoredItemCategory.NETHERITE_APPLE,
                            StoredItemCategory.ENCHANTED_GOLDEN_APPLE,
                            StoredItemCategory.AMETHYST_APPLE)));
            case QUAD_CONTAINER -> List.of(
                    new StorageAssignment("A", this.sortedContainers.get(0), List.of(StoredItemCategory.APPLE)),
                    new StorageAssignment("B", this.sortedContainers.get(1), List.of(StoredItemCategory.GOLDEN_APPLE)),
                    new StorageAssignment("C", this.sortedContainers.get(2), List.of(StoredItemCategory.ENCHANTED_GOLDEN_APPLE)),
                    new StorageAssignment("D", this.sortedContainers.get(3), List.of(
                            StoredItemCategory.NETHERITE_APPLE,
                            StoredItemCategory.AMETHYST_APPLE)));
            case FIVE_PLUS_CONTAINER -> List.of(
                    new StorageAssignment("A", this.sortedContainers.get(0), List.of(StoredItemCategory.APPLE)),
                    new StorageAssignment("B", this.sortedContainers.get(1), List.of(StoredItemCategory.GOLDEN_APPLE)),
                    new StorageAssignment("C", this.sortedContainers.get(2), List.of(StoredItemCategory.ENCHANTED_GOLDEN_APPLE)),
                    new StorageAssignment("D", this.sortedContainers.get(3), List.of(StoredItemCategory.AMETHYST_APPLE)),
                    new StorageAssignment("E", this.sortedContainers.get(4), List.of(StoredItemCategory.NETHERITE_APPLE)));
        };

        for (StorageAssignment assignment : fallbackAssignments) {
            DebugLogger.debug("GoblinAI", assignment.label() + " = " + DebugLogger.formatPos(assignment.pos()));
        }

        return fallbackAssignments;
    }

    /**
     * findContainerLabel yields NONE for unlabeled, CONFLICT for an ambiguous label, or a single
     * category; conflicts are stored as a side effect for createAssignments.
     */
    private Map<StoredItemCategory, List<BlockPos>> findLabeledContainers() {
        Map<StoredItemCategory, List<BlockPos>> labeledContainers = new EnumMap<>(StoredItemCategory.class);
        Set<BlockPos> conflicts = new HashSet<>();

        for (BlockPos containerPos : this.sortedContainers) {
            StoredItemCategory category = this.goblin.findContainerLabel(containerPos);
            if (category == StoredItemCategory.NONE) {
                continue;
            }
            if (category == StoredItemCategory.CONFLICT) {
                conflicts.add(containerPos);
                DebugLogger.debug("GoblinAI", "Skipping conflicting labeled container at " + DebugLogger.formatPos(containerPos));
                continue;
            }

            // Several containers may share a category; each list keeps the search order.
            labeledContainers.computeIfAbsent(category, ignored -> new ArrayList<>()).add(containerPos);
            DebugLogger.debug("GoblinAI", "Labeled " + GoblinHarvesterEntity.describeCategory(category) + " container found at " + DebugLogger.formatPos(containerPos));
        }

        this.conflictedContainers = conflicts;
        return labeledContainers;
    }

    /**
     * Walks the container list again rather than the map, so assignments follow search order and
     * every labeled container becomes its own one-category assignment.
     */
    private List<StorageAssignment> createLabeledAssignments(Map<StoredItemCategory, List<BlockPos>> labeledContainers) {
        List<StorageAssignment> labeledAssignments = new ArrayList<>();
        for (BlockPos containerPos : this.sortedContainers) {
            StoredItemCategory category = this.goblin.findContainerLabel(containerPos);
            if (category == StoredItemCategory.NONE || category == StoredItemCategory.CONFLICT) {
                continue;
            }
            // Keeps only categories findLabeledContainers recorded, so a label that reads
            // differently on this second pass is skipped.
            if (!labeledContainers.containsKey(category)) {
                continue;
            }

            String labeledName = getLabeledContainerName(category);
            DebugLogger.debug("GoblinAI", "Routing " + GoblinHarvesterEntity.describeCategory(category) + " -> " + labeledName + " at " + DebugLogger.formatPos(containerPos));
            labeledAssignments.add(new StorageAssignment(labeledName, containerPos, List.of(category)));
        }

        return labeledAssignments;
    }

    /**
     * The count taken after conflicts are filtered decides the split; after the empty check, size
     * at most one means exactly one container.
     */
    private StorageMode getFallbackStorageMode() {
        if (this.sortedContainers.isEmpty()) {
            return StorageMode.NONE;
        }
        if (this.sortedContainers.size() <= 1) {
            return StorageMode.SINGLE_CONTAINER;
        }
        if (this.sortedContainers.size() == 2) {
            return StorageMode.DUAL_CONTAINER;
        }
        if (this.sortedContainers.size() == 3) {
            return StorageMode.TRIPLE_CONTAINER;
        }
        if (this.sortedContainers.size() == 4) {
            return StorageMode.QUAD_CONTAINER;
        }
        return StorageMode.FIVE_PLUS_CONTAINER;
    }

    /**
     * Unlike stop, this also sets the retry cooldown from the current game time and clears the
     * failure reason; clearing storagePos is what ends the goal via canContinueToUse.
     */
    private void finishAttempt(long cooldownTicks) {
        this.nextSearchTick = this.goblin.level().getGameTime() + cooldownTicks;
        this.goblin.getNavigation().stop();
        this.storagePos = null;
        this.assignments = List.of();
        this.targetAssignment = null;
        this.sortedContainers = List.of();
        this.conflictedContainers = Set.of();
        this.lastPlanFailureReason = PlanFailureReason.NONE;
        this.resetApproachTracking();
    }

    /**
     * Null whenever no attempt is in progress.
     */
    public BlockPos getStorageTargetPos() {
        return this.storagePos;
    }

    /**
     * Only lifts the cooldown; any plan in progress is left as it is.
     */
    public void requestImmediateRetry() {
        this.nextSearchTick = 0L;
    }

    /**
     * Clears the log throttle as well as the plan and cooldown; the goblin's waiting flag is left
     * untouched.
     */
    public void resetFromCommand() {
        this.nextSearchTick = 0L;
        this.nextStatusLogTick = 0L;
        this.goblin.getNavigation().stop();
        this.storagePos = null;
        this.assignments = List.of();
        this.targetAssignment = null;
        this.sortedContainers = List.of();
        this.conflictedContainers = Set.of();
        this.lastPlanFailureReason = PlanFailureReason.NONE;
        this.resetApproachTracking();
    }

    /**
     * Only the current position is excluded, so the alternate is the first other usable assignment
     * in plan order; false leaves the current target in place for the caller to finish the
     * attempt.
     */
    private boolean tryAlternateAssignment(String reason) {
        DebugLogger.debug("GoblinAI", "Storage target " + DebugLogger.formatPos(this.storagePos) + " was skipped because of " + reason);
        StorageAssignment alternate = this.findNextAssignmentExcluding(this.storagePos);
        if (alternate == null) {
            DebugLogger.debug("GoblinAI", "No alternate storage target available after skipping " + DebugLogger.formatPos(this.storagePos));
            return false;
        }

        this.targetAssignment = alternate;
        this.storagePos = alternate.pos();
        // A usable alternate exists, so the goblin is no longer waiting on full storage.
        this.goblin.setWaitingForStorage(false);
        DebugLogger.debug("GoblinAI", "Switching to alternate storage target at " + DebugLogger.formatPos(this.storagePos));
        this.resetApproachTracking();
        this.moveToStorage();
        return true;
    }

    /**
     * BlockPos equality compares coordinates, so every assignment at the excluded container is
     * skipped, not just the current one.
     */
    private StorageAssignment findNextAssignmentExcluding(BlockPos excludedPos) {
        for (StorageAssignment assignment : this.assignments) {
            if (assignment.pos().equals(excludedPos) || !this.isAssignmentUsable(assignment)) {
                continue;
            }

            return assignment;
        }

        return null;
    }

    /**
     * Progress counts only when squared distance to the block centre drops by more than 0.25 below
     * the best seen: from 25.0, a reading of 24.8 is a stalled tick, while 24.7 resets the
     * counter. Because the best value moves only on progress, slow drift still accumulates and
     * resets it.
     */
    private boolean trackStalledApproach(BlockPos pos) {
        double distanceSqr = this.goblin.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D);
        if (distanceSqr + 0.25D < this.lastApproachDistanceSqr) {
            this.lastApproachDistanceSqr = distanceSqr;
            this.stalledApproachTicks = 0;
            return false;
        }

        this.stalledApproachTicks++;
        return this.stalledApproachTicks >= MAX_STALLED_APPROACH_TICKS;
    }

    /**
     * Called whenever a new target is chosen or the goal starts or ends, so stall time never
     * carries over between targets.
     */
    private void resetApproachTracking() {
        this.lastApproachDistanceSqr = Double.MAX_VALUE;
        this.stalledApproachTicks = 0;
    }

    /**
     * FULL when some assignment covers a category the goblin holds, meaning a container exists but
     * cannot take it; otherwise MISSING, including an empty plan. Holding golden apples with only
     * Apple-labeled containers gives MISSING.
     */
    private PlanFailureReason determinePlanFailureReason() {
        boolean hasRoutableItems = false;
        for (StorageAssignment assignment : this.assignments) {
            for (StoredItemCategory category : assignment.categories()) {
                if (this.goblin.hasStoredItemsInCategory(category)) {
                    hasRoutableItems = true;
                    break;
                }
            }
            if (hasRoutableItems) {
                break;
            }
        }

        return hasRoutableItems ? PlanFailureReason.STORAGE_FULL : PlanFailureReason.STORAGE_MISSING;
    }

    /**
     * NONE means no failure has been recorded for the current plan.
     */
    private enum PlanFailureReason {
        NONE,
        STORAGE_MISSING,
        STORAGE_FULL
    }

    /**
     * Names the fallback split in the sorting-mode log.
     */
    private enum StorageMode {
        NONE("no-container"),
        SINGLE_CONTAINER("1-container"),
        DUAL_CONTAINER("2-container"),
        TRIPLE_CONTAINER("3-container"),
        QUAD_CONTAINER("4-container"),
        FIVE_PLUS_CONTAINER("5+-container");

        private final String logName;

        StorageMode(String logName) {
            this.logName = logName;
        }

        public String logName() {
            return this.logName;
        }
    }

    /**
     * The CONFLICT and NONE branches exist because the switch expression must cover every
     * constant; createLabeledAssignments filters both out before calling this.
     */
    private static String getLabeledContainerName(StoredItemCategory category) {
        return switch (category) {
            case APPLE -> "labeled Apple container";
            case GOLDEN_APPLE -> "labeled Golden container";
            case ENCHANTED_GOLDEN_APPLE -> "labeled Enchanted container";
            case AMETHYST_APPLE -> "labeled Amethyst Apple container";
            case NETHERITE_APPLE -> "labeled Netherite Apple container";
            case CONFLICT -> "conflicting labeled container";
            case NONE -> "unlabeled container";
        };
    }

    /**
     * The label serves only logging; the categories' order is the order tick tries them at this
     * container.
     */
    private record StorageAssignment(String label, BlockPos pos, List<StoredItemCategory> categories) {
    }
}
