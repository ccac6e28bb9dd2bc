/*
 * Keeps a goblin harvesting mature leaves near its work anchor and uses a static claim table so
 * that goblins in the same dimension spread out over different spots. Each tick it first checks
 * the inventory and prunes expired claims. With no target, once the cooldown has passed, it scans
 * around the anchor, claims the nearest unclaimed mature leaf and walks to it. With a target, it
 * drops that target if it is stale, the path fails or the goblin stalls; once in working range it
 * harvests the surrounding cluster. Whenever a target is cleared it releases the claim and
 * schedules the next scan.
 */
package com.selrara.appletrees.entity.goal;

import com.selrara.appletrees.entity.GoblinHarvesterEntity;
import com.selrara.appletrees.util.DebugLogger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

public class GoblinHarvestAppleGoal extends Goal {
    /**
     * The scan box is 33 blocks wide on x and z and 17 blocks tall around the anchor, so one scan
     * checks 33*17*33 = 18513 positions.
     */
    private static final int SCAN_HORIZONTAL_RADIUS = 16;
    private static final int SCAN_VERTICAL_RADIUS = 8;
    /**
     * The cluster harvested around a target, and used to decide whether the target is still worth
     * keeping, spans 9x9x9 blocks.
     */
    private static final int HARVEST_HORIZONTAL_RADIUS = 4;
    private static final int HARVEST_VERTICAL_RADIUS = 4;
    /**
     * Any candidate within squared distance 16 of an existing claim's position counts as covered
     * by that claim.
     */
    private static final int CLAIM_RADIUS = 4;
    /**
     * A new claim lasts between 200 and 400 ticks, inclusive, chosen at random.
     */
    private static final int CLAIM_MIN_TICKS = 200;
    private static final int CLAIM_MAX_TICKS = 400;

    private static final double MOVE_SPEED = 1.0D;
    private static final double WORKING_DISTANCE_BLOCKS = 4.0D;
    private static final int NAVIGATION_REFRESH_TICKS = 10;

    /**
     * The goblin may go this many consecutive out-of-range ticks without getting closer before the
     * target is dropped.
     */
    private static final int MAX_STALLED_APPROACH_TICKS = 60;
    private static final long IDLE_SCAN_COOLDOWN_TICKS = 40L;
    private static final long FAST_RETRY_COOLDOWN_TICKS = 12L;
    private static final long IDLE_LOG_COOLDOWN_TICKS = 120L;

    /**
     * Shared by every instance of this goal and keyed first by dimension, then by claimed
     * position. An inner map is removed as soon as it becomes empty, so a missing map means there
     * are no claims.
     */
    private static final Map<ResourceKey<Level>, Map<BlockPos, ClaimInfo>> ACTIVE_CLAIMS = new HashMap<>();

    private final GoblinHarvesterEntity goblin;
    private BlockPos targetLeafPos;
    /**
     * This can differ from targetLeafPos when the goblin reuses one of its own nearby claims,
     * because it then holds the existing claim's position.
     */
    private BlockPos claimedTargetPos;
    /**
     * An absolute game tick. Scans happen only while no target is held and the game time has
     * reached this value.
     */
    private long nextScanTick;
    private int navigationRefreshTicks;
    private long nextIdleLogTick;
    /**
     * Holds -1 until start() records a real baseline.
     */
    private int previousInventoryCount = -1;
    private double lastApproachDistanceSqr = Double.MAX_VALUE;
    private int stalledApproachTicks;

    public GoblinHarvestAppleGoal(GoblinHarvesterEntity goblin) {
        this.goblin = goblin;
        // Only the LOOK flag is reserved, so goals that need MOVE are not excluded by this one,
        // even though it drives navigation.
        this.setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // The goal stays eligible for as long as the goblin lives. Pacing is handled inside tick()
        // through cooldowns.
        return goblin.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        return goblin.isAlive();
    }

    @Override
    public void start() {
        this.navigationRefreshTicks = 0;
        // Taking the baseline here keeps the first tick from reading a difference from -1 as a
        // deposit.
        this.previousInventoryCount = goblin.countStoredItems();
        this.resetApproachTracking();
        DebugLogger.debug("GoblinAI", "Harvest goal active at " + DebugLogger.formatPos(goblin.blockPosition()));
        // Does nothing on a fresh start, because no target is set yet.
        this.moveToTargetTree();
    }

    @Override
    public void stop() {
        // Releasing the claim here lets other goblins take the spot once this goal is interrupted.
        this.clearClaim("goal stopped");
        this.goblin.getNavigation().stop();
        this.targetLeafPos = null;
        this.navigationRefreshTicks = 0;
        this.resetApproachTracking();
    }

    @Override
    public void tick() {
        long gameTime = goblin.level().getGameTime();
        int inventoryCount = goblin.countStoredItems();
        boolean depositBlocked = goblin.isInventoryFullForHarvest();
        boolean inventoryFull = depositBlocked;

        // A drop in stored items while no target is held means items were deposited, so the next
        // scan is pulled forward. For example, a count going from 10 to 4 turns a scan due at
        // now+40 into one due at now+12; Math.min never pushes a scan later.
        if (this.previousInventoryCount > inventoryCount && this.targetLeafPos == null) {
            this.nextScanTick = Math.min(this.nextScanTick, gameTime + FAST_RETRY_COOLDOWN_TICKS);
            DebugLogger.debug("GoblinAI", "Returning to harvest scan after deposit near " + DebugLogger.formatPos(goblin.blockPosition()));
        }
        this.previousInventoryCount = inventoryCount;

        // While full, the goal keeps its target and claim but does nothing else, so the claim can
        // expire through pruning in the meantime.
        if (inventoryFull) {
            if (gameTime >= this.nextIdleLogTick) {
                this.nextIdleLogTick = gameTime + IDLE_LOG_COOLDOWN_TICKS;
                DebugLogger.debug("GoblinAI", "Harvest goal waiting/idling near " + DebugLogger.formatPos(goblin.blockPosition())
                   + ": reason=inventory full, inventoryCount=" + inventoryCount
                   + ", depositBlocked=" + depositBlocked
                   + ", inventoryFull=" + inventoryFull);
            }
            return;
        }

        if (goblin.level() instanceof ServerLevel serverLevel) {
            // Pruning runs before any claim lookup this tick, so expired or ownerless claims never
            // block candidates.
            pruneExpiredClaims(serverLevel);
        }

        if (this.targetLeafPos == null) {
            if (gameTime < this.nextScanTick) {
                if (gameTime >= this.nextIdleLogTick) {
                    this.nextIdleLogTick = gameTime + IDLE_LOG_COOLDOWN_TICKS;
                    DebugLogger.debug("GoblinAI", "Harvest goal waiting/idling near " + DebugLogger.formatPos(goblin.blockPosition())
                       + ": reason=waiting cooldown"
                       + ", inventoryCount=" + inventoryCount
                       + ", depositBlocked=" + depositBlocked
                       + ", inventoryFull=" + inventoryFull);
                }
                return;
            }

            // On the client the scan returns early and the target stays null.
            this.scanForTarget(serverLevelOrNull(), inventoryCount, depositBlocked, inventoryFull);
            if (this.targetLeafPos != null) {
                this.navigationRefreshTicks = 0;
                this.moveToTargetTree();
            }
            return;
        }

        // A target survives while either the leaf itself is still mature or any mature leaf
        // remains in its cluster.
        if (!goblin.isValidMatureLeaf(this.targetLeafPos) && !goblin.hasMatureLeavesAround(this.targetLeafPos, HARVEST_HORIZONTAL_RADIUS, HARVEST_VERTICAL_RADIUS)) {
            DebugLogger.debug("GoblinAI", "Target stale, clearing at " + DebugLogger.formatPos(this.targetLeafPos));
            this.clearTargetAndSchedule(FAST_RETRY_COOLDOWN_TICKS, "target stale");
            return;
        }

        if (!goblin.isWithinWorkingDistance(this.targetLeafPos, WORKING_DISTANCE_BLOCKS)) {
            // Navigation that has finished while the goblin is still out of range is treated as a
            // failed path.
            if (this.goblin.getNavigation().isDone()) {
                DebugLogger.debug("GoblinAI", "Target path failed, clearing at " + DebugLogger.formatPos(this.targetLeafPos));
                this.clearTargetAndSchedule(FAST_RETRY_COOLDOWN_TICKS, "path failed");
                return;
            }
            if (this.trackStalledApproach(this.targetLeafPos)) {
                DebugLogger.debug("GoblinAI", "Target stuck, clearing at " + DebugLogger.formatPos(this.targetLeafPos));
                this.clearTargetAndSchedule(FAST_RETRY_COOLDOWN_TICKS, "stuck movement");
                return;
            }
            // The post-decrement reissues moveTo when the counter reaches 0, then resets it to 10,
            // so the path is refreshed every 11 ticks while approaching.
            if (this.navigationRefreshTicks-- <= 0) {
                this.navigationRefreshTicks = NAVIGATION_REFRESH_TICKS;
                this.moveToTargetTree();
            }
            return;
        }

        List<BlockPos> matureLeaves = goblin.findMatureLeavesAround(this.targetLeafPos, HARVEST_HORIZONTAL_RADIUS, HARVEST_VERTICAL_RADIUS);
        if (matureLeaves.isEmpty()) {
            DebugLogger.debug("GoblinAI", "Target stale, clearing at " + DebugLogger.formatPos(this.targetLeafPos) + " because no mature cluster remained");
            this.clearTargetAndSchedule(FAST_RETRY_COOLDOWN_TICKS, "target stale");
            return;
        }

        // The animation plays once per cluster, before any leaf is harvested.
        goblin.triggerHarvestAnimation(this.targetLeafPos);

        int harvestedCount = 0;
        for (BlockPos matureLeaf : matureLeaves) {
            // The check runs before each leaf, so a partial harvest still counts if it took at
            // least one leaf.
            if (goblin.isInventoryFullForHarvest()) {
                DebugLogger.debug("GoblinAI", "Inventory full while harvesting cluster near " + DebugLogger.formatPos(this.targetLeafPos));
                break;
            }
            if (goblin.harvestLeafToInventory(matureLeaf)) {
                harvestedCount++;
            }
        }

        if (harvestedCount <= 0) {
            DebugLogger.debug("GoblinAI", "Harvest failed at " + DebugLogger.formatPos(this.targetLeafPos) + "; retrying soon");
            this.clearTargetAndSchedule(FAST_RETRY_COOLDOWN_TICKS, "failed harvest");
            return;
        }

        DebugLogger.debug("GoblinAI", "Harvest executed at " + DebugLogger.formatPos(this.targetLeafPos) + " for " + harvestedCount + " leaf/leaves");
        // A harvested cluster ends this target. The next scan, 12 ticks later, may pick another
        // leaf of the same tree.
        this.clearTargetAndSchedule(FAST_RETRY_COOLDOWN_TICKS, "harvested cluster");
    }

    private void moveToTargetTree() {
        if (this.targetLeafPos == null) {
            return;
        }
        DebugLogger.debug("GoblinAI", "Moving to target at " + DebugLogger.formatPos(this.targetLeafPos));
        // The goblin is sent to the centre of the leaf block's column, at the block's own y level.
        this.goblin.getNavigation().moveTo(this.targetLeafPos.getX() + 0.5D, this.targetLeafPos.getY(), this.targetLeafPos.getZ() + 0.5D, MOVE_SPEED);
    }

    private void scanForTarget(ServerLevel serverLevel, int inventoryCount, boolean depositBlocked, boolean inventoryFull) {
        long gameTime = goblin.level().getGameTime();
        if (serverLevel == null) {
            return;
        }
        // Pruning again right before scanning keeps the claim filter current even if this method
        // is reached without tick()'s earlier prune.
        this.pruneExpiredClaims(serverLevel);
        ScanResult scanResult = findClaimableTargets(serverLevel);

        DebugLogger.debug("GoblinAI", "Periodic scan started near " + DebugLogger.formatPos(goblin.blockPosition())
           + " with anchor=" + DebugLogger.formatPos(scanResult.scanOrigin())
           + ", inventoryCount=" + inventoryCount
           + ", matureLeavesFound=" + scanResult.matureLeavesFound()
           + ", claimFilteredTargetCount=" + scanResult.validTargets().size()
           + ", depositBlocked=" + depositBlocked
           + ", inventoryFull=" + inventoryFull);

        // Candidates come sorted nearest first, and the first one createOrAcceptClaim accepts
        // becomes the target.
        for (BlockPos candidatePos : scanResult.validTargets()) {
            if (createOrAcceptClaim(serverLevel, candidatePos)) {
                this.targetLeafPos = candidatePos;
                // This only matters once the target is cleared; clearTargetAndSchedule then
                // overwrites it anyway.
                this.nextScanTick = gameTime + FAST_RETRY_COOLDOWN_TICKS;
                this.resetApproachTracking();
                DebugLogger.debug("GoblinAI", "Target selected at " + DebugLogger.formatPos(candidatePos));
                return;
            }
            DebugLogger.debug("GoblinAI", "Target skipped because claimed by another goblin at " + DebugLogger.formatPos(candidatePos));
        }

        this.targetLeafPos = null;
        // With no mature leaf in range at all, the goal backs off for 40 ticks. Any other failure
        // retries after 12.
        if (scanResult.matureLeavesFound() == 0) {
            this.nextScanTick = gameTime + IDLE_SCAN_COOLDOWN_TICKS;
            DebugLogger.debug("GoblinAI", "No valid target after claim filtering near " + DebugLogger.formatPos(goblin.blockPosition())
               + ": reason=no mature leaves");
        } else if (scanResult.validTargets().isEmpty()) {
            this.nextScanTick = gameTime + FAST_RETRY_COOLDOWN_TICKS;
            DebugLogger.debug("GoblinAI", "No valid target after claim filtering near " + DebugLogger.formatPos(goblin.blockPosition())
               + ": reason=all targets claimed");
        } else {
            this.nextScanTick = gameTime + FAST_RETRY_COOLDOWN_TICKS;
            DebugLogger.debug("GoblinAI", "No valid target after claim filtering near " + DebugLogger.formatPos(goblin.blockPosition())
               + ": reason=claim conflict");
        }

        if (gameTime >= this.nextIdleLogTick) {
            this.nextIdleLogTick = gameTime + IDLE_LOG_COOLDOWN_TICKS;
            DebugLogger.debug("GoblinAI", "Harvest goal waiting/idling near " + DebugLogger.formatPos(goblin.blockPosition()));
        }
    }

    private ScanResult findClaimableTargets(ServerLevel serverLevel) {
        // The scan is centred on the work anchor rather than on the goblin's current position.
        BlockPos origin = goblin.getWorkAnchor();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        List<BlockPos> validTargets = new ArrayList<>();
        int matureLeavesFound = 0;

        for (int x = origin.getX() - SCAN_HORIZONTAL_RADIUS; x <= origin.getX() + SCAN_HORIZONTAL_RADIUS; x++) {
            for (int y = origin.getY() - SCAN_VERTICAL_RADIUS; y <= origin.getY() + SCAN_VERTICAL_RADIUS; y++) {
                for (int z = origin.getZ() - SCAN_HORIZONTAL_RADIUS; z <= origin.getZ() + SCAN_HORIZONTAL_RADIUS; z++) {
                    cursor.set(x, y, z);
                    if (!goblin.isValidMatureLeaf(cursor)) {
                        continue;
                    }

                    // Counted before claim filtering, so leaves blocked by other goblins still
                    // count as found.
                    matureLeavesFound++;
                    // The cursor is mutated on each iteration, so only an immutable copy can be
                    // stored.
                    BlockPos candidatePos = cursor.immutable();
                    ClaimDecision claimDecision = getClaimDecision(serverLevel, candidatePos);
                    if (claimDecision == ClaimDecision.BLOCKED_BY_OTHER) {
                        DebugLogger.debug("GoblinAI", "Target skipped because claimed by another goblin at " + DebugLogger.formatPos(candidatePos));
                        continue;
                    }
                    if (claimDecision == ClaimDecision.OWNED_BY_SELF) {
                        DebugLogger.debug("GoblinAI", "Claim accepted for owner " + goblin.getUUID() + " at " + DebugLogger.formatPos(candidatePos));
                    }
                    validTargets.add(candidatePos);
                }
            }
        }

        // The sort uses squared distance from the goblin's current position to each block's
        // centre.
        validTargets.sort(Comparator.comparingDouble(this::distanceToGoblin));
        return new ScanResult(origin, matureLeavesFound, List.copyOf(validTargets));
    }

    private boolean createOrAcceptClaim(ServerLevel serverLevel, BlockPos claimPos) {
        ClaimMatch claimMatch = findMatchingClaim(serverLevel, claimPos);
        if (claimMatch != null) {
            // The goblin reuses its own claim that covers this candidate instead of creating a
            // second one, and records the claim's own position so that clearClaim can find it
            // later.
            if (claimMatch.claimInfo().ownerUuid().equals(goblin.getUUID())) {
                this.claimedTargetPos = claimMatch.claimPos().immutable();
                DebugLogger.debug("GoblinAI", "Claim accepted for owner " + goblin.getUUID() + " at " + DebugLogger.formatPos(this.claimedTargetPos));
                return true;
            }
            DebugLogger.debug("GoblinAI", "Claim ignored by other goblin at " + DebugLogger.formatPos(claimMatch.claimPos()));
            return false;
        }

        // nextInt(201) yields 0 to 200, so the duration falls between 200 and 400 ticks.
        int claimDuration = CLAIM_MIN_TICKS + goblin.getRandom().nextInt(CLAIM_MAX_TICKS - CLAIM_MIN_TICKS + 1);

        ClaimInfo claimInfo = new ClaimInfo(goblin.getUUID(), serverLevel.getGameTime() + claimDuration);
        // No claim lies within the radius of claimPos here, so this put never replaces an existing
        // entry.
        ACTIVE_CLAIMS.computeIfAbsent(serverLevel.dimension(), ignored -> new HashMap<>()).put(claimPos.immutable(), claimInfo);
        this.claimedTargetPos = claimPos.immutable();
        DebugLogger.debug("GoblinAI", "Claim created by " + goblin.getUUID() + " at " + DebugLogger.formatPos(this.claimedTargetPos));
        return true;
    }

    private ClaimDecision getClaimDecision(ServerLevel serverLevel, BlockPos candidatePos) {
        ClaimMatch claimMatch = findMatchingClaim(serverLevel, candidatePos);
        if (claimMatch == null) {
            return ClaimDecision.AVAILABLE;
        }

        // When several claims are within range, only the one that findMatchingClaim returns first
        // decides the outcome.
        return claimMatch.claimInfo().ownerUuid().equals(goblin.getUUID()) ? ClaimDecision.OWNED_BY_SELF : ClaimDecision.BLOCKED_BY_OTHER;
    }

    private ClaimMatch findMatchingClaim(ServerLevel serverLevel, BlockPos candidatePos) {
        Map<BlockPos, ClaimInfo> claims = ACTIVE_CLAIMS.get(serverLevel.dimension());
        if (claims == null || claims.isEmpty()) {
            return null;
        }

        // Works out to 16.0. The comparison below is inclusive, so a claim exactly 4 blocks away
        // still matches.
        double maxClaimDistanceSqr = CLAIM_RADIUS * CLAIM_RADIUS;
        for (Map.Entry<BlockPos, ClaimInfo> entry : claims.entrySet()) {
            // Returns the first match in HashMap iteration order, which is not necessarily the
            // closest claim.
            if (entry.getKey().distSqr(candidatePos) <= maxClaimDistanceSqr) {
                return new ClaimMatch(entry.getKey(), entry.getValue());
            }
        }
        return null;
    }

    private void clearTargetAndSchedule(long cooldownTicks, String reason) {
        // The reason string only affects logging. The same cleanup runs for every reason.
        if (this.targetLeafPos != null && "harvested cluster".equals(reason)) {
            DebugLogger.debug("GoblinAI", "Target cleared after harvest at " + DebugLogger.formatPos(this.targetLeafPos));
        }
        this.clearClaim(reason);
        this.targetLeafPos = null;
        // The cooldown is counted from the current game time, not from the previous nextScanTick.
        this.nextScanTick = goblin.level().getGameTime() + cooldownTicks;
        this.goblin.getNavigation().stop();
        this.resetApproachTracking();
    }

    public BlockPos getTargetLeafPos() {
        return this.targetLeafPos;
    }

    /**
     * Setting the value to zero makes the next tick scan, provided no target is held and the
     * inventory is not full.
     */
    public void requestImmediateScan() {
        this.nextScanTick = 0L;
    }

    public void resetFromCommand() {
        this.clearClaim("command reset");
        this.targetLeafPos = null;
        this.nextScanTick = 0L;
        this.navigationRefreshTicks = 0;
        this.nextIdleLogTick = 0L;
        // Re-baselining the count keeps items removed by the reset from being read as a deposit on
        // the next tick.
        this.previousInventoryCount = goblin.countStoredItems();
        this.goblin.getNavigation().stop();
        this.resetApproachTracking();
    }

    private void clearClaim(String reason) {
        // On the client, or with no claim held, nothing changes and claimedTargetPos is kept.
        if (this.claimedTargetPos == null || !(goblin.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        Map<BlockPos, ClaimInfo> claims = ACTIVE_CLAIMS.get(serverLevel.dimension());
        if (claims == null) {
            this.claimedTargetPos = null;
            return;
        }

        ClaimInfo claimInfo = claims.get(this.claimedTargetPos);
        // An entry is removed only if this goblin still owns it, so a claim another goblin created
        // at the same position after this one expired is left in place.
        if (claimInfo != null && claimInfo.ownerUuid().equals(goblin.getUUID())) {
            claims.remove(this.claimedTargetPos);
            DebugLogger.debug("GoblinAI", "Claim cleared at " + DebugLogger.formatPos(this.claimedTargetPos) + " (" + reason + ")");
            // The empty inner map is dropped to keep the invariant that an absent dimension entry
            // means no claims.
            if (claims.isEmpty()) {
                ACTIVE_CLAIMS.remove(serverLevel.dimension());
            }
        }
        this.claimedTargetPos = null;
    }

    private void pruneExpiredClaims(ServerLevel serverLevel) {
        Map<BlockPos, ClaimInfo> claims = ACTIVE_CLAIMS.get(serverLevel.dimension());
        if (claims == null || claims.isEmpty()) {
            return;
        }

        long gameTime = serverLevel.getGameTime();
        Iterator<Map.Entry<BlockPos, ClaimInfo>> iterator = claims.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, ClaimInfo> entry = iterator.next();
            if (!isClaimExpired(serverLevel, entry.getValue(), gameTime)) {
                continue;
            }
            DebugLogger.debug("GoblinAI", "Claim expired at " + DebugLogger.formatPos(entry.getKey()));
            // Forgetting this goblin's own expired claim keeps clearClaim from looking it up
            // later. targetLeafPos is left as it is.
            if (entry.getKey().equals(this.claimedTargetPos) && entry.getValue().ownerUuid().equals(goblin.getUUID())) {
                this.claimedTargetPos = null;
            }
            // Removing through the iterator lets entries be deleted while the map is being
            // iterated.
            iterator.remove();
        }

        if (claims.isEmpty()) {
            ACTIVE_CLAIMS.remove(serverLevel.dimension());
        }
    }

    /**
     * A claim ends when its time runs out, when no entity with the owner's UUID is found in this
     * level, when that entity is not a goblin harvester, or when it is dead.
     */
    private static boolean isClaimExpired(ServerLevel serverLevel, ClaimInfo claimInfo, long gameTime) {
        if (gameTime >= claimInfo.expiresAtTick()) {
            return true;
        }

        Entity ownerEntity = serverLevel.getEntity(claimInfo.ownerUuid());
        return !(ownerEntity instanceof GoblinHarvesterEntity goblinOwner) || !goblinOwner.isAlive();
    }

    private ServerLevel serverLevelOrNull() {
        return goblin.level() instanceof ServerLevel serverLevel ? serverLevel : null;
    }

    private double distanceToGoblin(BlockPos pos) {
        // Squared distance to the block's centre, used both for sorting candidates and for stall
        // tracking.
        return goblin.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D);
    }

    private boolean trackStalledApproach(BlockPos targetPos) {
        double distanceSqr = this.distanceToGoblin(targetPos);
        // Progress needs a gain of more than 0.25 in squared distance. Smaller wobbles count as
        // stalled ticks.
        if (distanceSqr + 0.25D < this.lastApproachDistanceSqr) {
            this.lastApproachDistanceSqr = distanceSqr;
            this.stalledApproachTicks = 0;
            return false;
        }

        this.stalledApproachTicks++;
        // Only called while out of range, so this counts consecutive out-of-range ticks without
        // progress, for example 60 ticks, about 3 seconds at 20 ticks per second.
        return this.stalledApproachTicks >= MAX_STALLED_APPROACH_TICKS;
    }

    private void resetApproachTracking() {
        // MAX_VALUE makes the first sample after a reset always count as progress.
        this.lastApproachDistanceSqr = Double.MAX_VALUE;
        this.stalledApproachTicks = 0;
    }

    /**
     * Classifies a candidate against the claim table during a scan: free, covered by this goblin's
     * own claim, or covered by another goblin's claim.
     */
    private enum ClaimDecision {
        AVAILABLE,
        OWNED_BY_SELF,
        BLOCKED_BY_OTHER
    }

    /**
     * Holds the anchor that was scanned, the count of mature leaves before claim filtering, and
     * the immutable list of candidates that passed filtering, sorted nearest first.
     */
    private record ScanResult(BlockPos scanOrigin, int matureLeavesFound, List<BlockPos> validTargets) {
    }

    /**
     * Pairs the stored claim position with its info, because a claim can match a candidate at a
     * different position.
     */
    private record ClaimMatch(BlockPos claimPos, ClaimInfo claimInfo) {
    }

    /**
     * expiresAtTick is an absolute game time in the claim's dimension.
     */
    private record ClaimInfo(UUID ownerUuid, long expiresAtTick) {
    }
}
