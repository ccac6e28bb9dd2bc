/*
 * Implements a persistent worker mob that picks fruit from mature apple leaves into a 27-slot
 * internal inventory and moves it into nearby chests or barrels. It also reports the fruit labels
 * that item frames give those containers. The registered goals drive the work and call back into
 * the public scanning, harvesting and depositing methods here. The server-side tick keeps the work
 * anchor, the waiting-for-storage state, sound cooldowns and a short container opening animation
 * up to date. Fill checks simulate insertion on a copy of the inventory before anything is
 * harvested, and deposits fill a container's partial stacks before its empty slots. The inventory,
 * the anchor and the waiting flag are saved with the entity.
 */
package com.selrara.appletrees.entity;

import com.selrara.appletrees.block.AppleLeavesBlock;
import com.selrara.appletrees.config.AppleTreesConfig;
import com.selrara.appletrees.entity.goal.GoblinDepositItemsGoal;
import com.selrara.appletrees.entity.goal.GoblinHarvestAppleGoal;
import com.selrara.appletrees.entity.goal.GoblinWorkStrollGoal;
import com.selrara.appletrees.registry.ModItems;
import com.selrara.appletrees.registry.ModSounds;
import com.selrara.appletrees.util.DebugLogger;
import com.selrara.appletrees.util.ModLootHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Regular apples are capped at 64 in the internal inventory, while the other fruit kinds are
 * limited only by free slot space. All the sweeps below scan cube-shaped boxes in x, then y, then
 * z order, so a tie in distance goes to the first position met.
 */
public class GoblinHarvesterEntity extends PathfinderMob {
    private static final int INTERNAL_INVENTORY_SIZE = 27;
    /**
     * Cap on regular apples held. Surplus regular apples from a harvest are left out when drops
     * are prepared rather than stopping the harvest: for example, 60 held plus a drop of 7 keeps
     * 4.
     */
    private static final int REGULAR_APPLE_INTERNAL_LIMIT = 64;

    /**
     * Radius passed to setHomeTo together with the anchor, which MoveTowardsRestrictionGoal uses
     * to pull the goblin back toward the anchor.
     */
    private static final int WORK_RESTRICTION_RADIUS = 10;
    private static final String WORK_ANCHOR_TAG = "WorkAnchor";
    private static final String WAITING_FOR_STORAGE_TAG = "WaitingForStorage";
    /**
     * Synched so the flag set on the server also reads correctly on clients; it defaults to false
     * and resetWorkerState clears it.
     */
    private static final EntityDataAccessor<Boolean> IDLE_PATROLLING =
            SynchedEntityData.defineId(GoblinHarvesterEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * The container stays open for 12 ticks, but a new opening is refused until 16 ticks after the
     * last one, leaving at least 4 closed ticks between animations.
     */
    private static final int CONTAINER_FEEDBACK_DURATION_TICKS = 12;
    private static final int CONTAINER_FEEDBACK_COOLDOWN_TICKS = 16;
    /**
     * Sound cooldowns are tick counts drawn uniformly from each inclusive min to max range by
     * randomCooldown.
     */
    private static final int IDLE_SOUND_MIN_TICKS = 200;
    private static final int IDLE_SOUND_MAX_TICKS = 500;
    private static final int ALERT_SOUND_MIN_TICKS = 300;
    private static final int ALERT_SOUND_MAX_TICKS = 600;
    private static final int FRUSTRATED_SOUND_MIN_TICKS = 400;
    private static final int FRUSTRATED_SOUND_MAX_TICKS = 800;
    /**
     * Half-extents of the box scanned for mature leaves when deciding whether the goblin is idle
     * enough for its idle sound; 16 and 8 give a 33 by 17 by 33 block box around the goblin.
     */
    private static final int IDLE_SOUND_HARVEST_HORIZONTAL_RADIUS = 16;
    private static final int IDLE_SOUND_HARVEST_VERTICAL_RADIUS = 8;
    /**
     * Radius of the nearest-player check behind the alert sound.
     */
    private static final double ALERT_SOUND_DISTANCE = 6.0D;
    /**
     * Radius for choosing the player who receives the inventory-full message.
     */
    private static final double INVENTORY_FULL_MESSAGE_DISTANCE = 8.0D;
    private static final long INVENTORY_FULL_MESSAGE_COOLDOWN_TICKS = 600L;
    /**
     * Half-extents of the box around the anchor that is scanned every tick while waiting for
     * storage, 25 by 9 by 25 blocks.
     */
    private static final int WAITING_STORAGE_SCAN_HORIZONTAL_RADIUS = 12;
    private static final int WAITING_STORAGE_SCAN_VERTICAL_RADIUS = 4;
    private static final int WAITING_REPOSITION_COOLDOWN_TICKS = 20;
    /**
     * Squared distance, so a waiting goblin only walks back while it is more than 3 blocks from
     * the anchor center.
     */
    private static final double WAITING_REPOSITION_DISTANCE_SQR = 9.0D;
    private static final double WAITING_REPOSITION_SPEED = 0.8D;

    /**
     * Changed only through the methods here, and written to and read from the save data slot by
     * slot.
     */
    private final SimpleContainer inventory = new SimpleContainer(INTERNAL_INVENTORY_SIZE);
    /**
     * Null only before the first server tick or after loading data without an anchor;
     * getWorkAnchor falls back to the current block position while it is null.
     */
    private BlockPos workAnchorPos;
    /**
     * Chest or barrel opened for the deposit animation. Position, type and end tick are set
     * together and cleared together by closeContainerFeedback.
     */
    private BlockPos activeContainerFeedbackPos;
    private ContainerFeedbackType activeContainerFeedbackType = ContainerFeedbackType.NONE;
    private long activeContainerFeedbackUntilTick;
    /**
     * Earliest game time at which another container animation may start.
     */
    private long nextContainerFeedbackTick;
    private int idleSoundCooldown;
    private int alertSoundCooldown;
    private int frustratedSoundCooldown;
    /**
     * Game time before which the inventory-full message to a nearby player is suppressed.
     */
    private long nextInventoryFullMessageTick;
    private boolean waitingForStorage;
    /**
     * Guards the one-time spawn log; loading from save sets it, so loaded goblins are not logged
     * as spawned.
     */
    private boolean spawnLogged;
    /**
     * Ticks left before a waiting goblin may issue another path back to its anchor.
     */
    private int waitingRepositionCooldown;
    /**
     * Kept so the public helpers can read the goals' targets and reset or refresh them; null until
     * registerGoals runs.
     */
    private GoblinDepositItemsGoal depositGoal;
    private GoblinHarvestAppleGoal harvestGoal;
    private GoblinWorkStrollGoal workStrollGoal;

    public GoblinHarvesterEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        // Marked persistent at once; tick, checkDespawn and load each set it again.
        this.setPersistenceRequired();
        // The idle cooldown starts at a random 200 to 500 ticks, so no idle sound can play right
        // after creation.
        this.idleSoundCooldown = this.randomCooldown(IDLE_SOUND_MIN_TICKS, IDLE_SOUND_MAX_TICKS);
    }

    /**
     * Attribute set the entity type is registered with: 20 health and a base movement speed of
     * 0.25.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Registers the idle-patrol flag with a default of false; it has to be defined here before
        // any get or set on it.
        builder.define(IDLE_PATROLLING, false);
    }

    @Override
    protected void registerGoals() {
        this.depositGoal = new GoblinDepositItemsGoal(this);
        this.harvestGoal = new GoblinHarvestAppleGoal(this);
        this.workStrollGoal = new GoblinWorkStrollGoal(this, 0.65D, 40);
        this.goalSelector.addGoal(1, this.depositGoal);
        this.goalSelector.addGoal(2, this.harvestGoal);
        this.goalSelector.addGoal(3, new MoveTowardsRestrictionGoal(this, 0.9D));
        this.goalSelector.addGoal(4, this.workStrollGoal);
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
    }

    @Override
    public void tick() {
        super.tick();
        // All work state lives on the server; clients only run the base tick.
        if (!this.level().isClientSide()) {
            this.setPersistenceRequired();
            // A fresh goblin, or one loaded without an anchor, anchors itself where it stands on
            // its first server tick, which also sets the home radius.
            if (this.workAnchorPos == null) {
                this.setWorkAnchor(this.blockPosition());
            }
            if (!this.spawnLogged) {
                this.spawnLogged = true;
                DebugLogger.debug("GoblinAI", "Goblin spawned at " + DebugLogger.formatPos(this.blockPosition())
                        + " with anchor=" + DebugLogger.formatPos(this.getWorkAnchor()));
            }
            // An empty inventory can't need storage, so waiting is dropped before the waiting tick
            // would scan for containers.
            if (this.waitingForStorage && !this.hasStoredItems()) {
                this.setWaitingForStorage(false);
            }
            this.tickWaitingForStorage();
            this.tickSoundCooldowns();
            this.tickContainerFeedback();
            // An alert sound on a tick suppresses the idle sound for that tick.
            if (!this.tryPlayAlertSound()) {
                this.tryPlayIdleSound();
            }
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput tag) {
        super.addAdditionalSaveData(tag);
        // The inventory is copied into a list sized to the container so ContainerHelper can write
        // each non-empty slot together with its index.
        NonNullList<ItemStack> items = NonNullList.withSize(this.inventory.getContainerSize(), ItemStack.EMPTY);
        for (int i = 0; i < this.inventory.getContainerSize(); i++) {
            items.set(i, this.inventory.getItem(i));
        }
        ContainerHelper.saveAllItems(tag, items);
        // Stored as an int, 1 or 0; load treats any nonzero value as waiting.
        tag.putInt(WAITING_FOR_STORAGE_TAG, this.waitingForStorage ? 1 : 0);
        // Without an anchor no child is written, so load leaves the anchor null and the next tick
        // re-anchors at the goblin's position.
        if (this.workAnchorPos != null) {
            ValueOutput workAnchorTag = tag.child(WORK_ANCHOR_TAG);
            workAnchorTag.putInt("X", this.workAnchorPos.getX());
            workAnchorTag.putInt("Y", this.workAnchorPos.getY());
            workAnchorTag.putInt("Z", this.workAnchorPos.getZ());
        }
        DebugLogger.debug("GoblinAI", "Goblin save at " + DebugLogger.formatPos(this.blockPosition())
                + " inventoryCount=" + this.countStoredItems()
                + ", anchor=" + DebugLogger.formatPos(this.getWorkAnchor())
                + ", waitingForStorage=" + this.waitingForStorage);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput tag) {
        super.readAdditionalSaveData(tag);
        // Slots missing from the save stay empty, since the list starts filled with
        // ItemStack.EMPTY before loading.
        NonNullList<ItemStack> items = NonNullList.withSize(this.inventory.getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items);
        for (int i = 0; i < this.inventory.getContainerSize(); i++) {
            this.inventory.setItem(i, items.get(i));
        }
        this.inventory.setChanged();
        this.waitingForStorage = tag.getIntOr(WAITING_FOR_STORAGE_TAG, 0) != 0;
        // A present anchor child is read field by field, with each missing coordinate falling back
        // to the goblin's own block coordinate. setWorkAnchor also reapplies the home restriction
        // with the fixed radius.
        tag.child(WORK_ANCHOR_TAG).ifPresentOrElse(workAnchorTag -> this.setWorkAnchor(new BlockPos(
                workAnchorTag.getIntOr("X", this.getBlockX()),
                workAnchorTag.getIntOr("Y", this.getBlockY()),
                workAnchorTag.getIntOr("Z", this.getBlockZ())
        )), () -> this.workAnchorPos = null);
        this.setPersistenceRequired();
        // Loaded goblins skip the spawn log on their first tick.
        this.spawnLogged = true;
        DebugLogger.debug("GoblinAI", "Goblin load at " + DebugLogger.formatPos(this.blockPosition())
                + " inventoryCount=" + this.countStoredItems()
                + ", anchor=" + DebugLogger.formatPos(this.getWorkAnchor())
                + ", waitingForStorage=" + this.waitingForStorage);
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean requiresCustomPersistence() {
        return true;
    }

    @Override
    public void checkDespawn() {
        this.setPersistenceRequired();
    }

    /**
     * Removal is logged here and is never blocked. A removal other than a chunk unload while the
     * goblin is still alive is logged as a warning. A container the goblin still holds open is
     * closed first, since that opening is not saved and no later tick would close it.
     */
    @Override
    public void remove(RemovalReason reason) {
        if (!this.level().isClientSide()) {
            this.closeContainerFeedback(false);
            if (reason == RemovalReason.UNLOADED_TO_CHUNK) {
                DebugLogger.debug("GoblinAI", "Goblin removed for chunk unload at " + DebugLogger.formatPos(this.blockPosition())
                        + " inventoryCount=" + this.countStoredItems());
            } else if (!this.isDeadOrDying()) {
                DebugLogger.warn("Goblin removal attempt at " + DebugLogger.formatPos(this.blockPosition())
                        + ": reason=" + reason
                        + ", inventoryCount=" + this.countStoredItems()
                        + ", waitingForStorage=" + this.waitingForStorage);
            } else {
                DebugLogger.debug("GoblinAI", "Goblin removed at " + DebugLogger.formatPos(this.blockPosition())
                        + ": reason=" + reason);
            }
        }
        super.remove(reason);
    }

    public boolean hasStoredItems() {
        return !this.inventory.isEmpty();
    }

    public void setIdlePatrolling(boolean idlePatrolling) {
        this.entityData.set(IDLE_PATROLLING, idlePatrolling);
    }

    public boolean isIdlePatrolling() {
        return this.entityData.get(IDLE_PATROLLING);
    }

    /**
     * Full for harvesting means that at least one possible fruit kind, counted as a single item,
     * would no longer fit; see createMaximumPotentialHarvestDrops.
     */
    public boolean isInventoryFullForHarvest() {
        return !this.canStorePotentialHarvest();
    }

    /**
     * Simulates adding one item of each fruit a harvest could yield. For example, if all 27 slots
     * hold stacks and none holds netherite apples, the single netherite apple finds no slot and
     * this returns false even though regular apples would still fit. A regular apple beyond the 64
     * cap is skipped, not counted as a failure.
     */
    public boolean canStorePotentialHarvest() {
        return this.canStoreAll(createMaximumPotentialHarvestDrops());
    }

    public void setWaitingForStorage(boolean waitingForStorage) {
        // Does nothing when the value is unchanged, so the navigation stop and the log happen only
        // on a real change. Either change resets the reposition cooldown, so a waiting goblin may
        // path back to its anchor on its next tick.
        if (this.waitingForStorage == waitingForStorage) {
            return;
        }

        this.waitingForStorage = waitingForStorage;
        this.waitingRepositionCooldown = 0;
        if (waitingForStorage) {
            this.getNavigation().stop();
            DebugLogger.debug("GoblinAI", "Waiting for storage space near anchor " + DebugLogger.formatPos(this.getWorkAnchor())
                    + " with inventoryCount=" + this.countStoredItems());
        } else {
            DebugLogger.debug("GoblinAI", "Storage waiting cleared near " + DebugLogger.formatPos(this.blockPosition())
                    + " with inventoryCount=" + this.countStoredItems());
        }
    }

    public boolean isWaitingForStorage() {
        return this.waitingForStorage;
    }

    public void setWorkAnchor(BlockPos pos) {
        // The immutable copy keeps a mutable position passed in from changing the stored anchor
        // afterwards.
        this.workAnchorPos = pos.immutable();
        this.setHomeTo(this.workAnchorPos, WORK_RESTRICTION_RADIUS);
    }

    public BlockPos getWorkAnchor() {
        // Never null: falls back to the current block position until an anchor is set.
        return this.workAnchorPos != null ? this.workAnchorPos : this.blockPosition();
    }

    public BlockPos getActiveHarvestTarget() {
        // Null before registerGoals has run; otherwise whatever the goal reports.
        return this.harvestGoal != null ? this.harvestGoal.getTargetLeafPos() : null;
    }

    public BlockPos getActiveStorageTarget() {
        return this.depositGoal != null ? this.depositGoal.getStorageTargetPos() : null;
    }

    /**
     * Forwards to both goals; tickWaitingForStorage calls it as soon as usable storage appears.
     */
    public void requestImmediateWorkRefresh() {
        if (this.harvestGoal != null) {
            this.harvestGoal.requestImmediateScan();
        }
        if (this.depositGoal != null) {
            this.depositGoal.requestImmediateRetry();
        }
    }

    /**
     * Clears waiting and patrolling, stops the path and resets both goals; the anchor and the
     * inventory are kept.
     */
    public void resetWorkerState() {
        this.setWaitingForStorage(false);
        this.setIdlePatrolling(false);
        this.getNavigation().stop();
        this.waitingRepositionCooldown = 0;
        if (this.harvestGoal != null) {
            this.harvestGoal.resetFromCommand();
        }
        if (this.depositGoal != null) {
            this.depositGoal.resetFromCommand();
        }
        DebugLogger.debug("GoblinAI", "Goblin worker state reset at " + DebugLogger.formatPos(this.blockPosition())
                + " with anchor=" + DebugLogger.formatPos(this.getWorkAnchor()));
    }

    public boolean hasNearbyHarvestWork(int horizontalRadius, int verticalRadius) {
        // Scans around the goblin's own position, not around the anchor.
        return this.findNearestMatureLeaf(horizontalRadius, verticalRadius) != null;
    }

    /**
     * True as soon as one container around the anchor accepts at least one stored stack of any
     * fruit category. Containers are tried nearest first and categories in deposit priority order;
     * an empty inventory returns false without scanning.
     */
    public boolean hasUsableStorageForStoredItems(int horizontalRadius, int verticalRadius) {
        if (!this.hasStoredItems()) {
            return false;
        }

        for (BlockPos storagePos : this.findSortedStorageContainers(horizontalRadius, verticalRadius)) {
            for (StoredItemCategory category : getDepositPriority()) {
                if (this.hasStoredItemsInCategory(category) && this.canDepositCategoryInto(storagePos, category)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isInventoryFullMessageOnCooldown() {
        return this.level().getGameTime() < this.nextInventoryFullMessageTick;
    }

    /**
     * Faces the block center, swings the main hand and plays the harvest sound at a pitch between
     * 0.95 and 1.05.
     */
    public void triggerHarvestAnimation(BlockPos pos) {
        this.getLookControl().setLookAt(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D);
        this.swing(InteractionHand.MAIN_HAND);
        this.playGoblinSound(ModSounds.GOBLIN_HARVEST.get(), 0.8F, 0.95F, 1.05F);
    }

    public void triggerDepositAnimation(BlockPos pos) {
        this.getLookControl().setLookAt(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D);
        this.swing(InteractionHand.MAIN_HAND);
        this.playGoblinSound(ModSounds.GOBLIN_DEPOSIT.get(), 0.8F, 0.95F, 1.05F);
    }

    /**
     * Rate-limited: once played, further calls stay silent for 400 to 800 ticks.
     */
    public void triggerFrustratedSound() {
        if (this.frustratedSoundCooldown > 0) {
            return;
        }

        this.playGoblinSound(ModSounds.GOBLIN_FRUSTRATED.get(), 0.8F, 0.95F, 1.05F);
        this.frustratedSoundCooldown = this.randomCooldown(FRUSTRATED_SOUND_MIN_TICKS, FRUSTRATED_SOUND_MAX_TICKS);
    }

    /**
     * Briefly opens a chest lid or barrel as a visual cue, and tickContainerFeedback closes it
     * once the duration passes. For example, if triggered at game time 1000, the container closes
     * at 1012 and no new opening starts before 1016.
     */
    public void triggerDepositContainerFeedback(BlockPos pos) {
        if (this.level().isClientSide()) {
            return;
        }

        long gameTime = this.level().getGameTime();
        if (gameTime < this.nextContainerFeedbackTick) {
            return;
        }

        BlockState state = this.level().getBlockState(pos);
        if (state.getBlock() instanceof ChestBlock) {
            // A chest that is already open for someone is skipped, and no feedback is recorded for
            // it.
            if (ChestBlockEntity.getOpenCount(this.level(), pos) > 0) {
                return;
            }

            // Only one container is tracked at a time, so any earlier animation is closed without
            // sound before this one starts.
            this.closeContainerFeedback(false);
            // Block event 1 with value 1 sets the chest lid open count to one so the lid opens.
            // The matching close sends the count of players looking inside, normally 0.
            this.level().blockEvent(pos, state.getBlock(), 1, 1);
            this.playContainerSound(pos, SoundEvents.CHEST_OPEN);
            this.activeContainerFeedbackPos = pos.immutable();
            this.activeContainerFeedbackType = ContainerFeedbackType.CHEST;
            this.activeContainerFeedbackUntilTick = gameTime + CONTAINER_FEEDBACK_DURATION_TICKS;
            this.nextContainerFeedbackTick = gameTime + CONTAINER_FEEDBACK_COOLDOWN_TICKS;
            return;
        }

        // A barrel is animated only when it is closed. Opening it sets the block's OPEN state with
        // a full update, which also reaches clients.
        if (state.getBlock() instanceof BarrelBlock && state.hasProperty(BarrelBlock.OPEN) && !state.getValue(BarrelBlock.OPEN)) {
            this.closeContainerFeedback(false);
            this.level().setBlock(pos, state.setValue(BarrelBlock.OPEN, true), Block.UPDATE_ALL);
            this.playContainerSound(pos, SoundEvents.BARREL_OPEN);
            this.activeContainerFeedbackPos = pos.immutable();
            this.activeContainerFeedbackType = ContainerFeedbackType.BARREL;
            this.activeContainerFeedbackUntilTick = gameTime + CONTAINER_FEEDBACK_DURATION_TICKS;
            this.nextContainerFeedbackTick = gameTime + CONTAINER_FEEDBACK_COOLDOWN_TICKS;
        }
    }

    /**
     * Returns the mature fruiting leaf closest to the goblin within the box around the goblin's
     * block, or null if there is none. Distance is measured to block centers. On an exact tie the
     * first position in x, y, z scan order is kept, because only a strictly smaller distance
     * replaces the best.
     */
    public BlockPos findNearestMatureLeaf(int horizontalRadius, int verticalRadius) {
        BlockPos origin = this.blockPosition();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        BlockPos bestPos = null;
        double bestDistance = Double.MAX_VALUE;

        for (int x = origin.getX() - horizontalRadius; x <= origin.getX() + horizontalRadius; x++) {
            for (int y = origin.getY() - verticalRadius; y <= origin.getY() + verticalRadius; y++) {
                for (int z = origin.getZ() - horizontalRadius; z <= origin.getZ() + horizontalRadius; z++) {
                    cursor.set(x, y, z);
                    if (!this.isValidMatureLeaf(cursor)) {
                        continue;
                    }

                    double distance = this.distanceToSqr(cursor.getX() + 0.5D, cursor.getY() + 0.5D, cursor.getZ() + 0.5D);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        // Copied because the cursor is reused on every step.
                        bestPos = cursor.immutable();
                    }
                }
            }
        }

        return bestPos;
    }

    /**
     * Collects all mature leaves in the box around the given center, but sorts them by distance
     * from the goblin, not from that center.
     */
    public List<BlockPos> findMatureLeavesAround(BlockPos center, int horizontalRadius, int verticalRadius) {
        List<BlockPos> matureLeaves = new ArrayList<>();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = center.getX() - horizontalRadius; x <= center.getX() + horizontalRadius; x++) {
            for (int y = center.getY() - verticalRadius; y <= center.getY() + verticalRadius; y++) {
                for (int z = center.getZ() - horizontalRadius; z <= center.getZ() + horizontalRadius; z++) {
                    cursor.set(x, y, z);
                    if (this.isValidMatureLeaf(cursor)) {
                        matureLeaves.add(cursor.immutable());
                    }
                }
            }
        }

        matureLeaves.sort(Comparator.comparingDouble(this::distanceToSqrCenter));
        return matureLeaves;
    }

    /**
     * Same box as findMatureLeavesAround, but stops at the first hit without building a list.
     */
    public boolean hasMatureLeavesAround(BlockPos center, int horizontalRadius, int verticalRadius) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = center.getX() - horizontalRadius; x <= center.getX() + horizontalRadius; x++) {
            for (int y = center.getY() - verticalRadius; y <= center.getY() + verticalRadius; y++) {
                for (int z = center.getZ() - horizontalRadius; z <= center.getZ() + horizontalRadius; z++) {
                    cursor.set(x, y, z);
                    if (this.isValidMatureLeaf(cursor)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isValidMatureLeaf(BlockPos pos) {
        // Maturity is judged entirely by AppleLeavesBlock.isMatureFruitingLeaf on the current
        // block state.
        return AppleLeavesBlock.isMatureFruitingLeaf(this.level().getBlockState(pos));
    }

    /**
     * Finds the apple leaf, ripe or not, nearest the goblin within the box around the anchor, and
     * the storage target nearest the anchor. When both exist, it returns one of the two at random
     * with even odds.
     */
    public BlockPos findNearestIdleInterest(int horizontalRadius, int verticalRadius) {
        BlockPos nearestLeaf = this.findNearestLeafBlock(horizontalRadius, verticalRadius);
        BlockPos nearestStorage = this.findNearestStorageBlock(horizontalRadius, verticalRadius);
        if (nearestLeaf == null) {
            return nearestStorage;
        }
        if (nearestStorage == null) {
            return nearestLeaf;
        }

        return this.random.nextBoolean() ? nearestLeaf : nearestStorage;
    }

    public BlockPos findNearestStorageForIdle(int horizontalRadius, int verticalRadius) {
        return this.findNearestStorageBlock(horizontalRadius, verticalRadius);
    }

    /**
     * Any apple leaf counts, ripe or not. Leaves whose anchor distance lies between the two bounds
     * are preferred; if there are none, any leaf within the maximum is used, and null comes back
     * when that list is empty too. For example, bounds 3 and 8 compare squared distances against 9
     * and 64, so a leaf 2 blocks away is used only as a fallback.
     */
    public BlockPos findRandomIdlePatrolLeaf(int horizontalRadius, int verticalRadius, int minAnchorDistance, int maxAnchorDistance) {
        BlockPos origin = this.getWorkAnchor();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        List<BlockPos> preferredLeaves = new ArrayList<>();
        List<BlockPos> fallbackLeaves = new ArrayList<>();
        double minDistanceSqr = minAnchorDistance * minAnchorDistance;
        double maxDistanceSqr = maxAnchorDistance * maxAnchorDistance;

        for (int x = origin.getX() - horizontalRadius; x <= origin.getX() + horizontalRadius; x++) {
            for (int y = origin.getY() - verticalRadius; y <= origin.getY() + verticalRadius; y++) {
                for (int z = origin.getZ() - horizontalRadius; z <= origin.getZ() + horizontalRadius; z++) {
                    cursor.set(x, y, z);
                    if (!(this.level().getBlockState(cursor).getBlock() instanceof AppleLeavesBlock)) {
                        continue;
                    }

                    BlockPos leafPos = cursor.immutable();
                    // Distance between the block positions themselves, not their centers.
                    double anchorDistanceSqr = origin.distSqr(leafPos);
                    if (anchorDistanceSqr <= maxDistanceSqr) {
                        fallbackLeaves.add(leafPos);
                    }
                    if (anchorDistanceSqr >= minDistanceSqr && anchorDistanceSqr <= maxDistanceSqr) {
                        preferredLeaves.add(leafPos);
                    }
                }
            }
        }

        List<BlockPos> candidates = !preferredLeaves.isEmpty() ? preferredLeaves : fallbackLeaves;
        return candidates.isEmpty() ? null : candidates.get(this.random.nextInt(candidates.size()));
    }

    public boolean isWithinWorkingDistance(BlockPos pos, double distance) {
        // Compares the squared distance from the goblin to the block center with the squared
        // limit, so a limit of 3.0 means within 3 blocks.
        return this.distanceToSqrCenter(pos) <= distance * distance;
    }

    /**
     * Returns true only when fruit was harvested and stored. The server check, the leaf check and
     * the room check all run before harvestFruit, so this method doesn't harvest while
     * canStorePotentialHarvest is false.
     */
    public boolean harvestLeafToInventory(BlockPos pos) {
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return false;
        }

        BlockState state = serverLevel.getBlockState(pos);
        if (!(state.getBlock() instanceof AppleLeavesBlock appleLeavesBlock) || !AppleLeavesBlock.isMatureFruitingLeaf(state)) {
            return false;
        }

        if (!this.canStorePotentialHarvest()) {
            DebugLogger.debug("GoblinAI", "Inventory full at " + DebugLogger.formatPos(this.blockPosition()) + "; switching to deposit behavior");
            return false;
        }

        ModLootHelper.FruitDropResult dropResult = appleLeavesBlock.harvestFruit(serverLevel, pos, state, ModLootHelper.HarvestContext.GOBLIN);
        if (dropResult == null) {
            return false;
        }

        // Drops go through the regular-apple cap before the final fit check. A false result here
        // comes after harvestFruit has already run.
        if (!this.addDropsToInventory(dropResult.drops(), pos)) {
            DebugLogger.error("GoblinAI", "Failed to store harvested drops for leaf at " + DebugLogger.formatPos(pos), null);
            return false;
        }

        DebugLogger.debug("GoblinAI", "Harvested leaf at " + DebugLogger.formatPos(pos)
                + " and stored " + describeDrops(dropResult.drops()));
        // Only logged; callers learn of a full inventory through isInventoryFullForHarvest.
        if (this.isInventoryFullForHarvest()) {
            DebugLogger.debug("GoblinAI", "Inventory full after harvesting leaf at " + DebugLogger.formatPos(pos));
        }
        return true;
    }

    /**
     * Lists each storage target once within the box around the anchor, nearest the anchor first.
     * Both halves of a double chest resolve to the same chosen half, and the seen-set drops the
     * repeat. Equal anchor distances are broken by x, then y, then z, so the order does not depend
     * on the scan.
     */
    public List<BlockPos> findSortedStorageContainers(int horizontalRadius, int verticalRadius) {
        List<BlockPos> targets = new ArrayList<>();
        Set<BlockPos> seenTargets = new HashSet<>();
        BlockPos origin = this.getWorkAnchor();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = origin.getX() - horizontalRadius; x <= origin.getX() + horizontalRadius; x++) {
            for (int y = origin.getY() - verticalRadius; y <= origin.getY() + verticalRadius; y++) {
                for (int z = origin.getZ() - horizontalRadius; z <= origin.getZ() + horizontalRadius; z++) {
                    cursor.set(x, y, z);
                    BlockPos targetPos = this.resolveStorageTargetPos(cursor);
                    if (targetPos != null && seenTargets.add(targetPos)) {
                        targets.add(targetPos);
                    }
                }
            }
        }

        targets.sort(Comparator.comparingDouble(this::distanceToAnchorSqr)
                .thenComparingInt(Vec3i::getX)
                .thenComparingInt(Vec3i::getY)
                .thenComparingInt(Vec3i::getZ));
        return targets;
    }

    /**
     * Reads the fruit label from item frames on the container. Frames near any member block are
     * gathered, counted once by entity id, and kept only if they hang on a member block; frames
     * holding non-fruit items are ignored. No label gives NONE, one gives that category, and
     * different labels give CONFLICT. Two frames with the same fruit are not a conflict.
     */
    public StoredItemCategory findContainerLabel(BlockPos pos) {
        if (this.getStorageContainer(pos) == null) {
            return StoredItemCategory.NONE;
        }

        List<BlockPos> memberPositions = this.getStorageMemberPositions(pos);
        Set<StoredItemCategory> labels = new HashSet<>();
        Set<Integer> seenFrames = new HashSet<>();
        for (BlockPos memberPos : memberPositions) {
            // The box reaches 1.5 blocks past the block so frames on any face are found; the
            // attachment check then drops frames hanging on neighbouring blocks.
            AABB searchBox = new AABB(memberPos).inflate(1.5D);
            for (ItemFrame itemFrame : this.level().getEntitiesOfClass(ItemFrame.class, searchBox)) {
                if (!seenFrames.add(itemFrame.getId()) || !isFrameAttachedToAnyContainer(itemFrame, memberPositions)) {
                    continue;
                }

                StoredItemCategory category = classifyStoredItem(itemFrame.getItem());
                if (category == StoredItemCategory.NONE) {
                    continue;
                }

                labels.add(category);
            }
        }

        if (labels.isEmpty()) {
            return StoredItemCategory.NONE;
        }

        if (labels.size() > 1) {
            DebugLogger.warn("Conflicting apple labels on storage at " + DebugLogger.formatPos(pos) + "; skipping container");
            return StoredItemCategory.CONFLICT;
        }

        return labels.iterator().next();
    }

    public boolean hasStoredItemsInCategory(StoredItemCategory category) {
        for (int slot = 0; slot < this.inventory.getContainerSize(); slot++) {
            ItemStack stack = this.inventory.getItem(slot);
            if (!stack.isEmpty() && classifyStoredItem(stack) == category) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if at least one stored stack of the category could go in, judged slot by slot; it does
     * not tell whether the whole stack fits.
     */
    public boolean canDepositCategoryInto(BlockPos pos, StoredItemCategory category) {
        Container container = this.getStorageContainer(pos);
        if (container == null) {
            return false;
        }

        for (int slot = 0; slot < this.inventory.getContainerSize(); slot++) {
            ItemStack stack = this.inventory.getItem(slot);
            if (stack.isEmpty() || classifyStoredItem(stack) != category) {
                continue;
            }

            if (canInsertIntoContainer(container, stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves every stored stack of the category as far as it fits and returns the number of items
     * moved. It returns 0 when nothing fits or the block is not storage. Each slot keeps what
     * didn't fit, and the container is marked changed only when something moved.
     */
    public int depositCategoryInto(BlockPos pos, StoredItemCategory category) {
        Container container = this.getStorageContainer(pos);
        if (container == null) {
            return 0;
        }

        int movedItems = 0;
        for (int slot = 0; slot < this.inventory.getContainerSize(); slot++) {
            ItemStack stack = this.inventory.getItem(slot);
            if (stack.isEmpty() || classifyStoredItem(stack) != category) {
                continue;
            }

            // Insertion works on a copy, and the goblin's slot is replaced with the remainder only
            // after the counts are known.
            ItemStack original = stack.copy();
            ItemStack remainder = insertIntoContainer(container, stack.copy());
            int insertedCount = original.getCount() - remainder.getCount();
            if (insertedCount <= 0) {
                continue;
            }

            movedItems += insertedCount;
            ItemStack insertedStack = original.copy();
            insertedStack.setCount(insertedCount);
            this.inventory.setItem(slot, remainder);
            DebugLogger.debug("GoblinAI", "Items deposited into storage at " + DebugLogger.formatPos(pos)
                    + ": " + describeDrop(insertedStack));
        }

        if (movedItems > 0) {
            container.setChanged();
        }
        return movedItems;
    }

    /**
     * Sums raw item counts across all slots, so one slot of 64 apples and one of 3 golden apples
     * give 67.
     */
    public int countStoredItems() {
        int totalItems = 0;
        for (int slot = 0; slot < this.inventory.getContainerSize(); slot++) {
            totalItems += this.inventory.getItem(slot).getCount();
        }
        return totalItems;
    }

    /**
     * For example, 12 apples and 2 golden apples give "Golden Apple=2, Apple=12", in deposit
     * priority order; an empty inventory gives "empty".
     */
    public String describeInventorySummary() {
        List<String> parts = new ArrayList<>();
        for (StoredItemCategory category : getDepositPriority()) {
            int count = this.countStoredItemsInCategory(category);
            if (count > 0) {
                parts.add(describeCategory(category) + "=" + count);
            }
        }
        return parts.isEmpty() ? "empty" : String.join(", ", parts);
    }

    /**
     * Sends an action-bar message to the nearest player within 8 blocks, at most once per 600
     * ticks. The cooldown starts only when a message is actually sent, so with no player nearby a
     * later call can still send at once.
     */
    public boolean notifyNearbyPlayerInventoryFull() {
        if (this.level().isClientSide() || !this.hasStoredItems()) {
            return false;
        }

        long gameTime = this.level().getGameTime();
        if (gameTime < this.nextInventoryFullMessageTick) {
            return false;
        }

        Player nearbyPlayer = this.level().getNearestPlayer(this, INVENTORY_FULL_MESSAGE_DISTANCE);
        if (nearbyPlayer == null) {
            return false;
        }

        nearbyPlayer.displayClientMessage(Component.literal("Goblin inventory full - needs more storage"), true);
        this.nextInventoryFullMessageTick = gameTime + INVENTORY_FULL_MESSAGE_COOLDOWN_TICKS;
        DebugLogger.debug("GoblinAI", "Storage full, sending player message near " + DebugLogger.formatPos(this.blockPosition()));
        return true;
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (hand == InteractionHand.MAIN_HAND && player.isShiftKeyDown() && player.getItemInHand(hand).isEmpty()) {
            if (this.level().isClientSide()) {
                return InteractionResult.SUCCESS;
            }

            this.clearInventoryToPlayer(player);
            return InteractionResult.CONSUME;
        }

        return super.mobInteract(player, hand);
    }

    /**
     * Resolves a block to the container that deposits use. A chest goes through
     * ChestBlock.getContainer, which gives the combined inventory for a double chest, and a barrel
     * goes through its block entity. Any other block, or a barrel without a container block
     * entity, gives null.
     */
    private Container getStorageContainer(BlockPos pos) {
        BlockState state = this.level().getBlockState(pos);
        if (state.getBlock() instanceof ChestBlock chestBlock) {
            return ChestBlock.getContainer(chestBlock, state, this.level(), pos, false);
        }
        if (state.getBlock() instanceof BarrelBlock) {
            BlockEntity blockEntity = this.level().getBlockEntity(pos);
            return blockEntity instanceof Container container ? container : null;
        }
        return null;
    }

    /**
     * Maps a storage block to the position that stands for it. Single chests, barrels and chests
     * whose partner is missing or a different chest block map to themselves. A double chest half
     * maps to whichever half choosePreferredStorageTargetPos picks, so both halves give the same
     * answer.
     */
    private BlockPos resolveStorageTargetPos(BlockPos pos) {
        if (this.getStorageContainer(pos) == null) {
            return null;
        }

        BlockState state = this.level().getBlockState(pos);
        if (!(state.getBlock() instanceof ChestBlock) || !state.hasProperty(ChestBlock.TYPE)) {
            return pos.immutable();
        }

        ChestType chestType = state.getValue(ChestBlock.TYPE);
        if (chestType == ChestType.SINGLE) {
            return pos.immutable();
        }

        BlockPos connectedPos = pos.relative(ChestBlock.getConnectedDirection(state));
        BlockState connectedState = this.level().getBlockState(connectedPos);
        if (!(connectedState.getBlock() instanceof ChestBlock) || connectedState.getBlock() != state.getBlock()) {
            return pos.immutable();
        }

        return this.choosePreferredStorageTargetPos(pos, connectedPos);
    }

    /**
     * Picks the half closer to the anchor, then the one closer to the goblin, then the smaller by
     * x, y and z. The last step is a total order, so the same pair always yields the same half.
     */
    private BlockPos choosePreferredStorageTargetPos(BlockPos first, BlockPos second) {
        double firstAnchorDistance = this.distanceToAnchorSqr(first);
        double secondAnchorDistance = this.distanceToAnchorSqr(second);
        int anchorCompare = Double.compare(firstAnchorDistance, secondAnchorDistance);
        if (anchorCompare != 0) {
            return anchorCompare < 0 ? first.immutable() : second.immutable();
        }

        int entityCompare = Double.compare(this.distanceToSqrCenter(first), this.distanceToSqrCenter(second));
        if (entityCompare != 0) {
            return entityCompare < 0 ? first.immutable() : second.immutable();
        }

        return compareBlockPos(first, second) <= 0 ? first.immutable() : second.immutable();
    }

    /**
     * A frame counts as attached when the container lies directly behind it or directly in front
     * of it along its facing.
     */
    private static boolean isFrameAttachedToContainer(ItemFrame itemFrame, BlockPos containerPos) {
        BlockPos framePos = itemFrame.blockPosition();
        return framePos.relative(itemFrame.getDirection().getOpposite()).equals(containerPos)
                || framePos.relative(itemFrame.getDirection()).equals(containerPos);
    }

    /**
     * Returns the blocks that make up a storage target. A double chest whose partner is the same
     * block and resolves to a container gives both halves; other storage gives just the target,
     * and a block that is not storage gives an empty list.
     */
    private List<BlockPos> getStorageMemberPositions(BlockPos pos) {
        BlockPos targetPos = this.resolveStorageTargetPos(pos);
        if (targetPos == null) {
            return List.of();
        }

        BlockState state = this.level().getBlockState(targetPos);
        if (!(state.getBlock() instanceof ChestBlock) || !state.hasProperty(ChestBlock.TYPE) || state.getValue(ChestBlock.TYPE) == ChestType.SINGLE) {
            return List.of(targetPos);
        }

        BlockPos connectedPos = targetPos.relative(ChestBlock.getConnectedDirection(state));
        BlockState connectedState = this.level().getBlockState(connectedPos);
        if (connectedState.getBlock() == state.getBlock() && this.getStorageContainer(connectedPos) != null) {
            return List.of(targetPos, connectedPos.immutable());
        }
        return List.of(targetPos);
    }

    private static boolean isFrameAttachedToAnyContainer(ItemFrame itemFrame, List<BlockPos> containerPositions) {
        for (BlockPos containerPos : containerPositions) {
            if (isFrameAttachedToContainer(itemFrame, containerPos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the drops through the apple cap, checks on a copy that the whole batch fits, and only
     * then inserts, so a batch that fails the check inserts nothing.
     */
    private boolean addDropsToInventory(List<ItemStack> drops, BlockPos sourcePos) {
        List<ItemStack> filteredDrops = this.prepareDropsForStorage(drops, sourcePos);
        if (!this.canStoreAll(filteredDrops)) {
            return false;
        }

        for (ItemStack drop : filteredDrops) {
            ItemStack toInsert = drop.copy();
            ItemStack remainder = this.inventory.addItem(toInsert);
            int insertedCount = drop.getCount() - remainder.getCount();
            if (insertedCount > 0) {
                ItemStack inserted = drop.copy();
                inserted.setCount(insertedCount);
                DebugLogger.debug("GoblinAI", "Items added to inventory from " + DebugLogger.formatPos(sourcePos)
                        + ": " + describeDrop(inserted));
            }
        }
        return true;
    }

    /**
     * Returns copies of the drops in deposit priority order, trimming regular apples to what the
     * 64 cap still allows across the whole batch; items of no fruit category are left out. For
     * example, with 60 regular apples held, a drop of 7 keeps 4 and logs 3 as ignored.
     */
    private List<ItemStack> prepareDropsForStorage(List<ItemStack> drops, BlockPos sourcePos) {
        List<ItemStack> filteredDrops = new ArrayList<>();
        int simulatedRegularAppleCount = this.countStoredItemsInCategory(StoredItemCategory.APPLE);

        for (StoredItemCategory category : getDepositPriority()) {
            for (ItemStack drop : drops) {
                if (drop.isEmpty() || classifyStoredItem(drop) != category) {
                    continue;
                }

                if (category != StoredItemCategory.APPLE) {
                    filteredDrops.add(drop.copy());
                    continue;
                }

                int allowed = Math.max(0, REGULAR_APPLE_INTERNAL_LIMIT - simulatedRegularAppleCount);
                int accepted = Math.min(allowed, drop.getCount());
                if (accepted > 0) {
                    ItemStack acceptedStack = drop.copy();
                    acceptedStack.setCount(accepted);
                    filteredDrops.add(acceptedStack);
                    simulatedRegularAppleCount += accepted;
                }

                int ignored = drop.getCount() - accepted;
                if (ignored > 0) {
                    DebugLogger.debug("GoblinAI", "Ignored " + ignored + " regular apple(s) from " + DebugLogger.formatPos(sourcePos)
                            + " because internal regular apple limit is " + REGULAR_APPLE_INTERNAL_LIMIT);
                }
            }
        }
        return filteredDrops;
    }

    /**
     * Each slot is emptied before its copy is offered to the player's inventory. Whatever the
     * player can't hold remains in that copy and is dropped at the goblin's position, so the
     * goblin keeps none of it.
     */
    private void clearInventoryToPlayer(Player player) {
        if (!this.hasStoredItems()) {
            player.displayClientMessage(Component.literal("Goblin inventory is empty"), true);
            return;
        }

        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        boolean movedAnyItems = false;
        for (int slot = 0; slot < this.inventory.getContainerSize(); slot++) {
            ItemStack stack = this.inventory.getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }

            ItemStack remainingStack = stack.copy();
            this.inventory.setItem(slot, ItemStack.EMPTY);
            player.getInventory().add(remainingStack);
            if (!remainingStack.isEmpty()) {
                this.spawnAtLocation(serverLevel, remainingStack);
            }
            movedAnyItems = true;
        }

        this.inventory.setChanged();
        if (!movedAnyItems) {
            return;
        }

        // Waiting for storage ends because the inventory is now empty.
        this.setWaitingForStorage(false);
        this.level().playSound(null, this.blockPosition(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.4F, 0.9F + this.random.nextFloat() * 0.2F);
        player.displayClientMessage(Component.literal("Goblin inventory cleared"), true);
        DebugLogger.debug("GoblinAI", "Goblin inventory manually cleared by player at " + DebugLogger.formatPos(this.blockPosition()));
    }

    /**
     * Simulates insertion on a copy of the inventory in deposit priority order, with the same
     * regular-apple cap as prepareDropsForStorage, so both agree on which items count. Returns
     * false as soon as any counted drop leaves a remainder; drops of no fruit category are not
     * checked.
     */
    private boolean canStoreAll(List<ItemStack> drops) {
        SimpleContainer simulatedInventory = this.copyInventory();
        int simulatedRegularAppleCount = this.countStoredItemsInCategory(StoredItemCategory.APPLE);

        for (StoredItemCategory category : getDepositPriority()) {
            for (ItemStack drop : drops) {
                if (drop.isEmpty() || classifyStoredItem(drop) != category) {
                    continue;
                }

                ItemStack simulatedDrop = drop.copy();
                if (category == StoredItemCategory.APPLE) {
                    int allowed = Math.max(0, REGULAR_APPLE_INTERNAL_LIMIT - simulatedRegularAppleCount);
                    int accepted = Math.min(allowed, simulatedDrop.getCount());
                    if (accepted <= 0) {
                        continue;
                    }

                    simulatedDrop.setCount(accepted);
                    simulatedRegularAppleCount += accepted;
                }

                if (!simulatedInventory.addItem(simulatedDrop).isEmpty()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Each stack is copied so simulated additions can't change the real slots.
     */
    private SimpleContainer copyInventory() {
        SimpleContainer copy = new SimpleContainer(this.inventory.getContainerSize());
        for (int slot = 0; slot < this.inventory.getContainerSize(); slot++) {
            copy.setItem(slot, this.inventory.getItem(slot).copy());
        }
        return copy;
    }

    /**
     * Succeeds at the first slot the container allows the item into that is either empty or holds
     * the same item with the same components below its stack limit. That limit is the smaller of
     * the container's and the item's.
     */
    private static boolean canInsertIntoContainer(Container container, ItemStack stack) {
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            ItemStack existing = container.getItem(slot);
            if (!existing.isEmpty()) {
                int maxStackSize = Math.min(container.getMaxStackSize(), existing.getMaxStackSize());
                if (ItemStack.isSameItemSameComponents(existing, stack)
                        && existing.getCount() < maxStackSize
                        && container.canPlaceItem(slot, stack)) {
                    return true;
                }
                continue;
            }

            if (container.canPlaceItem(slot, stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills matching partial stacks first and empty slots second, and returns what didn't fit. For
     * example, 40 apples going into a chest whose first apple slot holds 50 of 64 put 14 there and
     * the other 26 into the first empty slot.
     */
    private static ItemStack insertIntoContainer(Container container, ItemStack stack) {
        ItemStack remainder = stack.copy();
        for (int slot = 0; slot < container.getContainerSize() && !remainder.isEmpty(); slot++) {
            ItemStack existing = container.getItem(slot);
            if (existing.isEmpty() || !ItemStack.isSameItemSameComponents(existing, remainder) || !container.canPlaceItem(slot, remainder)) {
                continue;
            }

            int maxStackSize = Math.min(container.getMaxStackSize(), existing.getMaxStackSize());
            int space = maxStackSize - existing.getCount();
            if (space <= 0) {
                continue;
            }

            int moved = Math.min(space, remainder.getCount());
            existing.grow(moved);
            remainder.shrink(moved);
            container.setItem(slot, existing);
        }

        for (int slot = 0; slot < container.getContainerSize() && !remainder.isEmpty(); slot++) {
            ItemStack existing = container.getItem(slot);
            if (!existing.isEmpty() || !container.canPlaceItem(slot, remainder)) {
                continue;
            }

            // Each empty slot takes at most one full stack, limited by the smaller of the
            // container's and the item's maximum.
            int moved = Math.min(Math.min(container.getMaxStackSize(), remainder.getMaxStackSize()), remainder.getCount());
            ItemStack inserted = remainder.copy();
            inserted.setCount(moved);
            container.setItem(slot, inserted);
            remainder.shrink(moved);
        }

        return remainder;
    }

    private double distanceToSqrCenter(BlockPos pos) {
        Vec3 center = Vec3.atCenterOf(pos);
        return this.distanceToSqr(center.x, center.y, center.z);
    }

    /**
     * Works like findNearestMatureLeaf, but any apple leaf counts and the box is centered on the
     * anchor, while distance is still measured from the goblin.
     */
    private BlockPos findNearestLeafBlock(int horizontalRadius, int verticalRadius) {
        BlockPos origin = this.getWorkAnchor();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        BlockPos bestPos = null;
        double bestDistance = Double.MAX_VALUE;

        for (int x = origin.getX() - horizontalRadius; x <= origin.getX() + horizontalRadius; x++) {
            for (int y = origin.getY() - verticalRadius; y <= origin.getY() + verticalRadius; y++) {
                for (int z = origin.getZ() - horizontalRadius; z <= origin.getZ() + horizontalRadius; z++) {
                    cursor.set(x, y, z);
                    if (!(this.level().getBlockState(cursor).getBlock() instanceof AppleLeavesBlock)) {
                        continue;
                    }

                    double distance = this.distanceToSqr(cursor.getX() + 0.5D, cursor.getY() + 0.5D, cursor.getZ() + 0.5D);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        bestPos = cursor.immutable();
                    }
                }
            }
        }
        return bestPos;
    }

    private BlockPos findNearestStorageBlock(int horizontalRadius, int verticalRadius) {
        // The first entry of the sorted list is the target nearest the anchor.
        List<BlockPos> targets = this.findSortedStorageContainers(horizontalRadius, verticalRadius);
        return targets.isEmpty() ? null : targets.get(0);
    }

    /**
     * Squared distance between block corners, using whole-block coordinate differences.
     */
    private double distanceToAnchorSqr(BlockPos pos) {
        BlockPos anchor = this.getWorkAnchor();
        double x = pos.getX() - anchor.getX();
        double y = pos.getY() - anchor.getY();
        double z = pos.getZ() - anchor.getZ();
        return x * x + y * y + z * z;
    }

    private void tickContainerFeedback() {
        // Nothing is open when either tracking field is unset; otherwise the container closes with
        // its sound once the end tick is reached.
        if (this.activeContainerFeedbackType == ContainerFeedbackType.NONE || this.activeContainerFeedbackPos == null) {
            return;
        }

        if (this.level().getGameTime() >= this.activeContainerFeedbackUntilTick) {
            this.closeContainerFeedback(true);
        }
    }

    /**
     * While waiting, looks for storage every tick; on success it leaves the waiting state and
     * wakes both goals. Otherwise the goblin walks back toward the anchor center while it is more
     * than 3 blocks away, issuing a new path at most once every 20 ticks.
     */
    private void tickWaitingForStorage() {
        if (!this.waitingForStorage) {
            return;
        }

        if (this.hasUsableStorageForStoredItems(WAITING_STORAGE_SCAN_HORIZONTAL_RADIUS, WAITING_STORAGE_SCAN_VERTICAL_RADIUS)) {
            DebugLogger.debug("GoblinAI", "Usable storage became available near anchor "
                    + DebugLogger.formatPos(this.getWorkAnchor())
                    + "; leaving waiting state");
            this.setWaitingForStorage(false);
            this.requestImmediateWorkRefresh();
            return;
        }

        // The cooldown counts down even on ticks when no move is needed.
        if (this.waitingRepositionCooldown > 0) {
            this.waitingRepositionCooldown--;
        }

        BlockPos anchor = this.getWorkAnchor();
        Vec3 anchorCenter = Vec3.atCenterOf(anchor);
        if (this.distanceToSqr(anchorCenter) <= WAITING_REPOSITION_DISTANCE_SQR) {
            return;
        }

        if (this.waitingRepositionCooldown > 0) {
            return;
        }

        this.getNavigation().moveTo(anchorCenter.x, anchorCenter.y, anchorCenter.z, WAITING_REPOSITION_SPEED);
        this.waitingRepositionCooldown = WAITING_REPOSITION_COOLDOWN_TICKS;
    }

    /**
     * Returns the container to its resting state and forgets it. If the block has been replaced
     * meanwhile, nothing changes in the world but the tracking fields are still cleared; a barrel
     * that is already closed is left as it is.
     */
    private void closeContainerFeedback(boolean playCloseSound) {
        if (this.activeContainerFeedbackType == ContainerFeedbackType.NONE || this.activeContainerFeedbackPos == null) {
            return;
        }

        BlockState state = this.level().getBlockState(this.activeContainerFeedbackPos);
        if (this.activeContainerFeedbackType == ContainerFeedbackType.CHEST && state.getBlock() instanceof ChestBlock) {
            // The lid is set to the players still looking inside, so one who opened the chest
            // meanwhile keeps it open.
            int openCount = ChestBlockEntity.getOpenCount(this.level(), this.activeContainerFeedbackPos);
            this.level().blockEvent(this.activeContainerFeedbackPos, state.getBlock(), 1, openCount);
            // The chest close sound plays only when no one still has the chest open.
            if (playCloseSound && openCount == 0) {
                this.playContainerSound(this.activeContainerFeedbackPos, SoundEvents.CHEST_CLOSE);
            }
        } else if (this.activeContainerFeedbackType == ContainerFeedbackType.BARREL
                && state.getBlock() instanceof BarrelBlock
                && state.hasProperty(BarrelBlock.OPEN)
                && state.getValue(BarrelBlock.OPEN)) {
            this.level().setBlock(this.activeContainerFeedbackPos, state.setValue(BarrelBlock.OPEN, false), Block.UPDATE_ALL);
            if (playCloseSound) {
                this.playContainerSound(this.activeContainerFeedbackPos, SoundEvents.BARREL_CLOSE);
            }
        }

        this.activeContainerFeedbackPos = null;
        this.activeContainerFeedbackType = ContainerFeedbackType.NONE;
        this.activeContainerFeedbackUntilTick = 0L;
    }

    /**
     * Block-category sound at half volume and a pitch between 0.9 and 1.0.
     */
    private void playContainerSound(BlockPos pos, SoundEvent soundEvent) {
        this.level().playSound(null, pos, soundEvent, SoundSource.BLOCKS, 0.5F, 0.9F + this.random.nextFloat() * 0.1F);
    }

    /**
     * Counts each cooldown down by one per server tick, stopping at zero.
     */
    private void tickSoundCooldowns() {
        if (this.idleSoundCooldown > 0) {
            this.idleSoundCooldown--;
        }
        if (this.alertSoundCooldown > 0) {
            this.alertSoundCooldown--;
        }
        if (this.frustratedSoundCooldown > 0) {
            this.frustratedSoundCooldown--;
        }
    }

    /**
     * Plays the alert sound when a player is within 6 blocks and the cooldown has run out, then
     * waits 300 to 600 ticks. The result tells tick whether to skip the idle sound.
     */
    private boolean tryPlayAlertSound() {
        if (this.alertSoundCooldown > 0) {
            return false;
        }

        Player nearbyPlayer = this.level().getNearestPlayer(this, ALERT_SOUND_DISTANCE);
        if (nearbyPlayer == null) {
            return false;
        }

        this.playGoblinSound(ModSounds.GOBLIN_ALERT.get(), 0.9F, 0.95F, 1.05F);
        this.alertSoundCooldown = this.randomCooldown(ALERT_SOUND_MIN_TICKS, ALERT_SOUND_MAX_TICKS);
        return true;
    }

    private void tryPlayIdleSound() {
        if (this.idleSoundCooldown > 0 || !this.isIdleForSound()) {
            return;
        }

        this.playGoblinSound(ModSounds.GOBLIN_IDLE.get(), 0.7F, 0.95F, 1.05F);
        this.idleSoundCooldown = this.randomCooldown(IDLE_SOUND_MIN_TICKS, IDLE_SOUND_MAX_TICKS);
    }

    /**
     * Idle means an empty inventory and no mature leaf in the 33 by 17 by 33 box around the
     * goblin. This scan runs only once the idle cooldown has expired.
     */
    private boolean isIdleForSound() {
        return !this.hasStoredItems()
                && !this.hasNearbyHarvestWork(IDLE_SOUND_HARVEST_HORIZONTAL_RADIUS, IDLE_SOUND_HARVEST_VERTICAL_RADIUS);
    }

    /**
     * Inclusive at both ends: for 200 and 500, nextInt(301) yields 0 to 300, giving 200 to 500.
     */
    private int randomCooldown(int minTicks, int maxTicks) {
        return minTicks + this.random.nextInt(maxTicks - minTicks + 1);
    }

    /**
     * The pitch is uniform between minPitch and maxPitch.
     */
    private void playGoblinSound(SoundEvent soundEvent, float volume, float minPitch, float maxPitch) {
        this.playSound(soundEvent, volume, minPitch + this.random.nextFloat() * (maxPitch - minPitch));
    }

    /**
     * One item of each fruit a harvest might yield, used as the worst case for fill checks. Golden
     * and enchanted golden apples are included only when the config enables them.
     */
    private static List<ItemStack> createMaximumPotentialHarvestDrops() {
        List<ItemStack> potentialDrops = new ArrayList<>();
        potentialDrops.add(new ItemStack(Items.APPLE));
        if (AppleTreesConfig.areGoldenAppleDropsEnabled()) {
            potentialDrops.add(new ItemStack(Items.GOLDEN_APPLE));
        }
        if (AppleTreesConfig.areEnchantedGoldenAppleDropsEnabled()) {
            potentialDrops.add(new ItemStack(Items.ENCHANTED_GOLDEN_APPLE));
        }
        potentialDrops.add(new ItemStack(ModItems.AMETHYST_APPLE.get()));
        potentialDrops.add(new ItemStack(ModItems.NETHERITE_APPLE.get()));
        return potentialDrops;
    }

    /**
     * Joins each drop's count and display name with commas, or gives "none" for an empty list.
     */
    private static String describeDrops(List<ItemStack> drops) {
        StringBuilder builder = new StringBuilder();
        for (ItemStack drop : drops) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(describeDrop(drop));
        }
        return builder.length() == 0 ? "none" : builder.toString();
    }

    private static String describeDrop(ItemStack drop) {
        return drop.getCount() + "x " + drop.getDisplayName().getString();
    }

    /**
     * Maps a stack to its fruit category by item alone, ignoring count and components; anything
     * else is NONE. It also classifies item-frame contents for container labels.
     */
    public static StoredItemCategory classifyStoredItem(ItemStack stack) {
        if (stack.is(Items.APPLE)) {
            return StoredItemCategory.APPLE;
        }
        if (stack.is(Items.GOLDEN_APPLE)) {
            return StoredItemCategory.GOLDEN_APPLE;
        }
        if (stack.is(Items.ENCHANTED_GOLDEN_APPLE)) {
            return StoredItemCategory.ENCHANTED_GOLDEN_APPLE;
        }
        if (stack.is(ModItems.AMETHYST_APPLE.get())) {
            return StoredItemCategory.AMETHYST_APPLE;
        }
        if (stack.is(ModItems.NETHERITE_APPLE.get())) {
            return StoredItemCategory.NETHERITE_APPLE;
        }
        return StoredItemCategory.NONE;
    }

    /**
     * Display names for summaries and messages. The switch covers every constant, so a new
     * constant must be added here.
     */
    public static String describeCategory(StoredItemCategory category) {
        return switch (category) {
            case APPLE -> "Apple";
            case GOLDEN_APPLE -> "Golden Apple";
            case ENCHANTED_GOLDEN_APPLE -> "Enchanted Golden Apple";
            case AMETHYST_APPLE -> "Amethyst Apple";
            case NETHERITE_APPLE -> "Netherite Apple";
            case CONFLICT -> "Conflicting labels";
            case NONE -> "Other";
        };
    }

    /**
     * Total item count of one category across all slots; for example, apple slots of 64 and 10
     * give 74.
     */
    private int countStoredItemsInCategory(StoredItemCategory category) {
        int count = 0;
        for (int slot = 0; slot < this.inventory.getContainerSize(); slot++) {
            ItemStack stack = this.inventory.getItem(slot);
            if (!stack.isEmpty() && classifyStoredItem(stack) == category) {
                count += stack.getCount();
            }
        }
        return count;
    }

    /**
     * Order in which fruit is handled, netherite apples first and regular apples last. It omits
     * CONFLICT and NONE, so loops over it never touch non-fruit items.
     */
    private static List<StoredItemCategory> getDepositPriority() {
        return List.of(
                StoredItemCategory.NETHERITE_APPLE,
                StoredItemCategory.ENCHANTED_GOLDEN_APPLE,
                StoredItemCategory.AMETHYST_APPLE,
                StoredItemCategory.GOLDEN_APPLE,
                StoredItemCategory.APPLE
        );
    }

    /**
     * Lexicographic order by x, then y, then z.
     */
    private static int compareBlockPos(BlockPos first, BlockPos second) {
        int xCompare = Integer.compare(first.getX(), second.getX());
        if (xCompare != 0) {
            return xCompare;
        }
        int yCompare = Integer.compare(first.getY(), second.getY());
        if (yCompare != 0) {
            return yCompare;
        }
        return Integer.compare(first.getZ(), second.getZ());
    }

    /**
     * The same hurt sound plays for every damage source.
     */
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.GOBLIN_HURT.get();
    }

    /**
     * Fruit kinds the goblin stores, plus two results used only for container labels: CONFLICT
     * when a container carries different fruit labels, and NONE for no label or a non-fruit item.
     */
    public enum StoredItemCategory {
        APPLE,
        GOLDEN_APPLE,
        ENCHANTED_GOLDEN_APPLE,
        AMETHYST_APPLE,
        NETHERITE_APPLE,
        CONFLICT,
        NONE
    }

    /**
     * Which kind of container, if any, the deposit animation is currently holding open.
     */
    private enum ContainerFeedbackType {
        NONE,
        CHEST,
        BARREL
    }
}
