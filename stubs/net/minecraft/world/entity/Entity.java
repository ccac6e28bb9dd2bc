// Stand-in for Minecraft's Entity: position, box, ids, removal, synced data, save hooks and sounds.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean shiftKeyDown;
    private RemovalReason removalReason;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        this.defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(ValueInput input);

    protected abstract void addAdditionalSaveData(ValueOutput output);

    public Level level() {
        return this.level;
    }

    public EntityType<?> getType() {
        return this.type;
    }

    public int getId() {
        return this.id;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public RandomSource getRandom() {
        return this.random;
    }

    public void tick() {
        this.tickCount++;
    }

    public void checkDespawn() {
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    public Vec3 position() {
        return new Vec3(this.x, this.y, this.z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(this.x, this.y, this.z);
    }

    public int getBlockX() {
        return Mth.floor(this.x);
    }

    public int getBlockY() {
        return Mth.floor(this.y);
    }

    public int getBlockZ() {
        return Mth.floor(this.z);
    }

    public float getYRot() {
        return this.yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return this.xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /**
     * Always 0.85 of the type's height, so a player's eyes sit at 1.53, where the game gives
     * players 1.62 and sizes by pose.
     */
    public double getEyeY() {
        return this.y + this.type.getHeight() * 0.85D;
    }

    // The horizontal direction the entity faces, from its yaw as the game reckons it.
    public Direction getDirection() {
        int quarter = Mth.floor(this.yRot / 90.0D + 0.5D) & 3;
        return switch (quarter) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    public AABB getBoundingBox() {
        double halfWidth = this.type.getWidth() / 2.0D;
        return new AABB(this.x - halfWidth, this.y, this.z - halfWidth, this.x + halfWidth, this.y + this.type.getHeight(), this.z + halfWidth);
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = this.x - px;
        double dy = this.y - py;
        double dz = this.z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) {
        return this.distanceToSqr(other.getX(), other.getY(), other.getZ());
    }

    public double distanceToSqr(Vec3 vec) {
        return this.distanceToSqr(vec.x, vec.y, vec.z);
    }

    public boolean isShiftKeyDown() {
        return this.shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /**
     * Always the type's name; the game shows a custom name first when one is set.
     */
    public Component getName() {
        return this.type.getDescription();
    }

    public boolean isAlive() {
        return !this.isRemoved();
    }

    public boolean isRemoved() {
        return this.removalReason != null;
    }

    public void remove(RemovalReason reason) {
        this.removalReason = reason;
    }

    public void discard() {
        this.remove(RemovalReason.DISCARDED);
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /**
     * Always in NEUTRAL and never skipped, while the game uses the entity's own sound source,
     * PLAYERS for players, and stays quiet for silent entities.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        this.level.playSound(null, this.x, this.y, this.z, sound, SoundSource.NEUTRAL, volume, pitch);
    }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity itemEntity = new ItemEntity(level, this.x, this.y, this.z, stack);
        level.addFreshEntity(itemEntity);
        return itemEntity;
    }

    /** Writes position, rotation and UUID, then the entity's own data, as a saved entity holds them. */
    public void saveWithoutId(ValueOutput output) {
        // Keys differ from the game's format, which stores Pos and Rotation as lists and the UUID
        // as four ints; xRot is not saved here.
        output.putDouble("X", this.x);
        output.putDouble("Y", this.y);
        output.putDouble("Z", this.z);
        output.putDouble("YRot", this.yRot);
        output.putString("UUID", this.uuid.toString());
        this.addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        this.setPos(input.getDoubleOr("X", this.x), input.getDoubleOr("Y", this.y), input.getDoubleOr("Z", this.z));
        this.yRot = (float) input.getDoubleOr("YRot", this.yRot);
        input.getString("UUID").ifPresent(text -> this.uuid = UUID.fromString(text));
        this.readAdditionalSaveData(input);
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION
    }
}
