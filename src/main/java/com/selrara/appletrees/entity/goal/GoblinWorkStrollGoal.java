/*
 * Chooses idle wander targets for the goblin harvester and keeps it near its work anchor while
 * there is nothing to harvest. Minecraft's random-stroll goal calls getPosition from canUse.
 * getPosition tries three options in order: a spot beside nearby storage when the goblin carries
 * items, then a spot toward a random apple-tree leaf, then a plain wander bounded by the anchor.
 * It records the chosen spot and mode in the pending fields, which start reads for logging and
 * stop clears. While the goal runs, tick turns the goblin's head toward a nearby point of interest
 * every few seconds.
 */
package com.selrara.appletrees.entity.goal;

import com.selrara.appletrees.block.AppleLeavesBlock;
import com.selrara.appletrees.entity.GoblinHarvesterEntity;
import com.selrara.appletrees.util.DebugLogger;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;

public class GoblinWorkStrollGoal extends RandomStrollGoal {
    private static final int HARVEST_SCAN_HORIZONTAL_RADIUS = 16;
    private static final int HARVEST_SCAN_VERTICAL_RADIUS = 8;
    private static final int IDLE_WANDER_HORIZONTAL_RADIUS = 7;
    private static final int IDLE_WANDER_VERTICAL_RADIUS = 3;
    private static final int IDLE_PATROL_TREE_HORIZONTAL_RADIUS = 10;
    private static final int IDLE_PATROL_TREE_VERTICAL_RADIUS = 6;
    private static final int IDLE_PATROL_MIN_ANCHOR_DISTANCE = 3;
    private static final int IDLE_PATROL_MAX_ANCHOR_DISTANCE = 10;
    private static final int STORAGE_PACING_HORIZONTAL_RADIUS = 4;
    private static final int STORAGE_PACING_VERTICAL_RADIUS = 2;
    private static final int INTEREST_HORIZONTAL_RADIUS = 10;
    private static final int INTEREST_VERTICAL_RADIUS = 4;

    private final GoblinHarvesterEntity goblin;
    /**
     * Ticks left before tick searches for another point of interest. It starts at zero, so the
     * first tick searches at once, and stop does not reset it.
     */
    private int interestLookCooldown;
    /**
     * Target and kind of patrol picked by the last getPosition call, kept only so start can log
     * them.
     */
    private BlockPos pendingPatrolLogPos;
    private PatrolMode pendingPatrolMode = PatrolMode.NONE;

    public GoblinWorkStrollGoal(GoblinHarvesterEntity goblin, double speedModifier, int interval) {
        super(goblin, speedModifier, interval);
        this.goblin = goblin;
    }

    @Override
    public boolean canUse() {
        // Both checks run before super.canUse, because super.canUse is what calls getPosition;
        // returning early means no target is picked while storing or harvesting should take over.
        if (goblin.isWaitingForStorage()) {
            return false;
        }
        if (goblin.hasNearbyHarvestWork(HARVEST_SCAN_HORIZONTAL_RADIUS, HARVEST_SCAN_VERTICAL_RADIUS)) {
            return false;
        }
        return super.canUse();
    }

    @Override
    public boolean canContinueToUse() {
        // Checked on every tick, so a stroll is dropped as soon as harvest work appears within 16
        // blocks horizontally and 8 vertically, or the goblin starts waiting for storage.
        return !this.goblin.isWaitingForStorage()
                && !this.goblin.hasNearbyHarvestWork(HARVEST_SCAN_HORIZONTAL_RADIUS, HARVEST_SCAN_VERTICAL_RADIUS)
                && super.canContinueToUse();
    }

    @Override
    protected Vec3 getPosition() {
        // Cleared first so that a fallback wander, which sets no patrol mode, never logs a stale
        // target from an earlier call.
        this.pendingPatrolLogPos = null;
        this.pendingPatrolMode = PatrolMode.NONE;

        // Storage pacing wins over orchard patrol; each helper returns null to fall through to the
        // next option.
        Vec3 storagePacingPos = this.findStoragePacingPosition();
        if (storagePacingPos != null) {
            return storagePacingPos;
        }

        Vec3 orchardPatrolPos = this.findOrchardPatrolPosition();
        if (orchardPatrolPos != null) {
            return orchardPatrolPos;
        }

        BlockPos anchor = this.goblin.getWorkAnchor();
        Vec3 anchorCenter = Vec3.atCenterOf(anchor);
        // When the goblin is more than 6 blocks from the anchor centre (squared distance above
        // 36), it is steered back toward the anchor instead of wandering freely.
        if (this.goblin.distanceToSqr(anchorCenter) > 6.0D * 6.0D) {
            return LandRandomPos.getPosTowards(this.goblin, IDLE_WANDER_HORIZONTAL_RADIUS, IDLE_WANDER_VERTICAL_RADIUS, anchorCenter);
        }

        Vec3 candidate = LandRandomPos.getPos(this.goblin, IDLE_WANDER_HORIZONTAL_RADIUS, IDLE_WANDER_VERTICAL_RADIUS);
        // No free land spot was found, so the goal heads toward the anchor instead; that can also
        // be null, in which case the stroll does not start.
        if (candidate == null) {
            return LandRandomPos.getPosTowards(this.goblin, IDLE_WANDER_HORIZONTAL_RADIUS, IDLE_WANDER_VERTICAL_RADIUS, anchorCenter);
        }

        BlockPos candidatePos = BlockPos.containing(candidate);
        // A free candidate is kept only within 8 blocks of the anchor (squared 64). For example, a
        // candidate 9 blocks away (81) is replaced by a step toward the anchor.
        double maxAnchorDistanceSqr = 8.0D * 8.0D;
        return this.goblin.getWorkAnchor().distSqr(candidatePos) <= maxAnchorDistanceSqr
                ? candidate
                : LandRandomPos.getPosTowards(this.goblin, IDLE_WANDER_HORIZONTAL_RADIUS, IDLE_WANDER_VERTICAL_RADIUS, anchorCenter);
    }

    @Override
    public void start() {
        // Marks the goblin as idle-patrolling for the whole run; stop clears the flag.
        this.goblin.setIdlePatrolling(true);
        super.start();
        DebugLogger.debug("GoblinAI", "Idle patrol active near " + DebugLogger.formatPos(this.goblin.blockPosition()));
        if (this.pendingPatrolLogPos != null) {
            String prefix = this.pendingPatrolMode == PatrolMode.STORAGE_PACING
                    ? "Patrolling to storage-side position "
                    : "Patrolling to tree position ";
            DebugLogger.debug("GoblinAI", prefix + DebugLogger.formatPos(this.pendingPatrolLogPos));
        }
    }

    @Override
    public void tick() {
        super.tick();
        // This is a post-decrement, so the search runs on the tick where the counter reads 0 or
        // less, and the counter is then reset below.
        if (this.interestLookCooldown-- > 0) {
            return;
        }

        BlockPos interestPos = this.goblin.findNearestIdleInterest(INTEREST_HORIZONTAL_RADIUS, INTEREST_VERTICAL_RADIUS);
        if (interestPos != null) {
            // Apple leaves are looked at 1.2 above their block's base and other blocks at their
            // vertical centre; x and z always aim at the block centre.
            double lookY = this.goblin.level().getBlockState(interestPos).getBlock() instanceof AppleLeavesBlock
                    ? interestPos.getY() + 1.2D
                    : interestPos.getY() + 0.5D;
            this.goblin.getLookControl().setLookAt(interestPos.getX() + 0.5D, lookY, interestPos.getZ() + 0.5D);
        }
        // The next look comes after 40 to 79 ticks whether or not an interest was found, so failed
        // searches are throttled as well.
        this.interestLookCooldown = 40 + this.goblin.getRandom().nextInt(40);
    }

    @Override
    public void stop() {
        super.stop();
        this.goblin.setIdlePatrolling(false);
        // Pending log data is cleared along with the patrol flag so the next run starts with no
        // target.
        this.pendingPatrolLogPos = null;
        this.pendingPatrolMode = PatrolMode.NONE;
    }

    private Vec3 findOrchardPatrolPosition() {
        // The leaf search is given the 10 by 6 search box and the 3 and 10 block anchor-distance
        // bounds.
        BlockPos leafPos = this.goblin.findRandomIdlePatrolLeaf(
                IDLE_PATROL_TREE_HORIZONTAL_RADIUS,
                IDLE_PATROL_TREE_VERTICAL_RADIUS,
                IDLE_PATROL_MIN_ANCHOR_DISTANCE,
                IDLE_PATROL_MAX_ANCHOR_DISTANCE
        );
        if (leafPos == null) {
            return null;
        }

        // Picks a land spot up to 7 blocks horizontally and 3 vertically in the direction of the
        // leaf's centre.
        Vec3 candidate = LandRandomPos.getPosTowards(this.goblin, IDLE_WANDER_HORIZONTAL_RADIUS, IDLE_WANDER_VERTICAL_RADIUS, Vec3.atCenterOf(leafPos));
        if (candidate == null) {
            return null;
        }

        BlockPos candidatePos = BlockPos.containing(candidate);
        // The candidate must lie within 11 blocks of the anchor (squared 121), one block more than
        // the 10-block bound passed to the leaf search.
        double maxAnchorDistanceSqr = (IDLE_PATROL_MAX_ANCHOR_DISTANCE + 1.0D) * (IDLE_PATROL_MAX_ANCHOR_DISTANCE + 1.0D);
        if (this.goblin.getWorkAnchor().distSqr(candidatePos) > maxAnchorDistanceSqr) {
            return null;
        }

        this.pendingPatrolLogPos = candidatePos.immutable();
        this.pendingPatrolMode = PatrolMode.ORCHARD;
        return candidate;
    }

    private Vec3 findStoragePacingPosition() {
        if (!this.goblin.hasStoredItems()) {
            return null;
        }

        // Storage is searched 10 blocks horizontally and 4 vertically, reusing the tree and
        // interest radii.
        BlockPos storagePos = this.goblin.findNearestStorageForIdle(IDLE_PATROL_TREE_HORIZONTAL_RADIUS, INTEREST_VERTICAL_RADIUS);
        if (storagePos == null) {
            return null;
        }

        // The pacing spot is sought within 4 horizontal and 2 vertical blocks toward the storage
        // block's centre.
        Vec3 candidate = LandRandomPos.getPosTowards(this.goblin, STORAGE_PACING_HORIZONTAL_RADIUS, STORAGE_PACING_VERTICAL_RADIUS, Vec3.atCenterOf(storagePos));
        if (candidate == null) {
            return null;
        }

        BlockPos candidatePos = BlockPos.containing(candidate);
        // Same 11-block anchor bound as orchard patrol, so pacing never draws the goblin farther
        // from its anchor than a tree patrol would.
        double maxAnchorDistanceSqr = (IDLE_PATROL_MAX_ANCHOR_DISTANCE + 1.0D) * (IDLE_PATROL_MAX_ANCHOR_DISTANCE + 1.0D);
        if (this.goblin.getWorkAnchor().distSqr(candidatePos) > maxAnchorDistanceSqr) {
            return null;
        }

        this.pendingPatrolLogPos = candidatePos.immutable();
        this.pendingPatrolMode = PatrolMode.STORAGE_PACING;
        return candidate;
    }

    /**
     * Records which helper picked the pending target. start logs STORAGE_PACING with a
     * storage-side message and any other mode as a tree position.
     */
    private enum PatrolMode {
        NONE,
        ORCHARD,
        STORAGE_PACING
    }
}
