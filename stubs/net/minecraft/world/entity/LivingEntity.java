// Stand-in for Minecraft's LivingEntity: health from attributes, hurt sounds, effects, hands, arm swing and walk animation.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class LivingEntity extends Entity {
    // A swing lasts six ticks, as a bare-handed swing does in the game.
    private static final int SWING_DURATION = 6;

    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);

    private final AttributeSupplier attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private ItemStack mainHandItem = ItemStack.EMPTY;
    private ItemStack offHandItem = ItemStack.EMPTY;
    public boolean swinging;
    public int swingTime;
    public float attackAnim;
    public float oAttackAnim;
    public float yHeadRot;
    public float yBodyRot;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private double lastX;
    private double lastZ;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type);
        this.setHealth((float) this.getAttributeValue(Attributes.MAX_HEALTH));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HEALTH_ID, 1.0F);
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return new AttributeSupplier.Builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED);
    }

    public double getAttributeValue(Attribute attribute) {
        return this.attributes.getValue(attribute);
    }

    public float getHealth() {
        return this.entityData.get(DATA_HEALTH_ID);
    }

    /**
     * Only floored at zero; the game also caps health at max health, so 30 stays 30 here but
     * becomes 20 for a 20-health mob.
     */
    public void setHealth(float health) {
        this.entityData.set(DATA_HEALTH_ID, Math.max(0.0F, health));
    }

    public boolean isDeadOrDying() {
        return this.getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !this.isRemoved() && this.getHealth() > 0.0F;
    }

    /**
     * Always replaces any effect of the same kind and returns true, and effects never count down
     * here, while the game keeps the stronger or longer one and can refuse an effect.
     */
    public boolean addEffect(MobEffectInstance effect) {
        this.activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public MobEffectInstance getEffect(MobEffect effect) {
        return this.activeEffects.get(effect);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? this.mainHandItem : this.offHandItem;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            this.mainHandItem = stack;
        } else {
            this.offHandItem = stack;
        }
    }

    /**
     * The swing is always six ticks and the hand is not recorded, though the game shortens swings
     * with haste, lengthens them with mining fatigue and tracks the swinging arm.
     */
    public void swing(InteractionHand hand) {
        if (!this.swinging || this.swingTime >= SWING_DURATION / 2 || this.swingTime < 0) {
            this.swingTime = -1;
            this.swinging = true;
        }
    }

    public float getAttackAnim(float partialTick) {
        float delta = this.attackAnim - this.oAttackAnim;
        if (delta < 0.0F) {
            delta++;
        }
        return this.oAttackAnim + delta * partialTick;
    }

    @Override
    public void tick() {
        super.tick();
        this.lastX = this.getX();
        this.lastZ = this.getZ();
        this.aiStep();
        this.updateSwingTime();
        // Leg swing follows the distance walked this tick, four times over, capped at one.
        double dx = this.getX() - this.lastX;
        double dz = this.getZ() - this.lastZ;
        this.walkAnimation.update((float) Math.min(Math.sqrt(dx * dx + dz * dz) * 4.0D, 1.0D), 0.4F);
    }

    protected void aiStep() {
    }

    private void updateSwingTime() {
        this.oAttackAnim = this.attackAnim;
        if (this.swinging) {
            this.swingTime++;
            if (this.swingTime >= SWING_DURATION) {
                this.swingTime = 0;
                this.swinging = false;
            }
        } else {
            this.swingTime = 0;
        }
        this.attackAnim = (float) this.swingTime / SWING_DURATION;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putDouble("Health", this.getHealth());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        this.setHealth((float) input.getDoubleOr("Health", this.getHealth()));
    }
}
