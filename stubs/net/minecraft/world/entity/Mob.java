// Stand-in for Minecraft's Mob: goals, navigation, look control, a home area and persistence.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Mob extends LivingEntity {
    // Vanilla despawns a mob with no player within 128 blocks.
    private static final double DESPAWN_DISTANCE = 128.0D;

    protected final GoalSelector goalSelector = new GoalSelector();
    protected final PathNavigation navigation;
    protected final LookControl lookControl;
    private boolean persistenceRequired;
    private BlockPos homePosition = BlockPos.ZERO;
    private int homeRadius = -1;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = new PathNavigation(this, level);
        this.lookControl = new LookControl(this);
        // Goals exist only on the server, as in the game.
        if (level != null && !level.isClientSide()) {
            this.registerGoals();
        }
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0D);
    }

    protected void registerGoals() {
    }

    public PathNavigation getNavigation() {
        return this.navigation;
    }

    public LookControl getLookControl() {
        return this.lookControl;
    }

    public float getSpeed() {
        return (float) this.getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    /**
     * The game's Mob.aiStep calls super.aiStep and runs goals from serverAiStep, with full
     * selection only on alternate ticks; this stub skips super and runs selection, navigation and
     * look control on every server tick.
     */
    @Override
    protected void aiStep() {
        if (!this.level().isClientSide()) {
            this.goalSelector.tick();
            this.navigation.tick();
            this.lookControl.tick();
        }
    }

    public void setPersistenceRequired() {
        this.persistenceRequired = true;
    }

    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return true;
    }

    public boolean requiresCustomPersistence() {
        return false;
    }

    @Override
    public void checkDespawn() {
        if (this.persistenceRequired || this.requiresCustomPersistence()) {
            return;
        }
        Player nearest = this.level().getNearestPlayer(this, -1.0D);
        double distanceSqr = nearest == null ? Double.MAX_VALUE : nearest.distanceToSqr(this);
        // The game also removes a mob that should not exist in peaceful, and randomly despawns an
        // idle mob past its category's no-despawn distance; here only the 128-block rule applies.
        if (distanceSqr > DESPAWN_DISTANCE * DESPAWN_DISTANCE && this.removeWhenFarAway(distanceSqr)) {
            this.discard();
        }
    }

    public void setHomeTo(BlockPos pos, int radius) {
        this.homePosition = pos;
        this.homeRadius = radius;
    }

    public BlockPos getHomePosition() {
        return this.homePosition;
    }

    public int getHomeRadius() {
        return this.homeRadius;
    }

    public boolean hasHome() {
        return this.homeRadius != -1;
    }

    public boolean isWithinHome(BlockPos pos) {
        return !this.hasHome() || this.homePosition.distSqr(pos) < (double) (this.homeRadius * this.homeRadius);
    }

    public boolean isWithinHome() {
        return this.isWithinHome(this.blockPosition());
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        return this.mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("PersistenceRequired", this.persistenceRequired ? 1 : 0);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.persistenceRequired = input.getIntOr("PersistenceRequired", 0) != 0;
    }
}
