// Stand-in for Minecraft's Level: blocks in a map (default air), block entities, entities, scheduled ticks, and what was played or shown, kept for readers.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelReader, ScheduledTickAccess {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    // Vanilla stops chained shape updates at this depth.
    private static final int MAX_UPDATE_DEPTH = 512;

    protected final Map<BlockPos, BlockState> blocks;
    protected final Map<BlockPos, BlockEntity> blockEntities;
    protected final List<Entity> entities;
    protected final RandomSource random;
    private final boolean clientSide;
    private int updateDepth;

    /** Sounds played: kept so a reader can see what the game would have played. */
    public final List<PlayedSound> playedSounds = new ArrayList<>();

    protected Level(boolean clientSide, Map<BlockPos, BlockState> blocks, Map<BlockPos, BlockEntity> blockEntities,
            List<Entity> entities, RandomSource random) {
        this.clientSide = clientSide;
        this.blocks = blocks;
        this.blockEntities = blockEntities;
        this.entities = entities;
        this.random = random;
    }

    /** A level that shares another's blocks, block entities and entities, as the client's copy mirrors the server's. */
    protected Level(Level shared, boolean clientSide, RandomSource random) {
        this(clientSide, shared.blocks, shared.blockEntities, shared.entities, random);
    }

    public boolean isClientSide() {
        return this.clientSide;
    }

    public abstract long getGameTime();

    public abstract LevelTicks<Block> getBlockTicks();

    public RandomSource getRandom() {
        return this.random;
    }

    public ResourceKey<Level> dimension() {
        // Every level reports the overworld here.
        return OVERWORLD;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return this.blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return this.blockEntities.get(pos);
    }

    /**
     * Stores the state; a changed block gets its block entity made or dropped, the new state's
     * onPlace runs on the server, and the six neighbours re-check their shape unless flagged off.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.immutable();
        BlockState oldState = this.getBlockState(key);
        if (oldState.equals(state)) {
            return false;
        }
        if (state.isAir()) {
            this.blocks.remove(key);
        } else {
            this.blocks.put(key, state);
        }
        // The old state gets no removal call here, unlike the game.
        if (!state.is(oldState.getBlock())) {
            this.blockEntities.remove(key);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                this.blockEntities.put(key, entityBlock.newBlockEntity(key, state));
            }
        } else if (this.blockEntities.get(key) != null) {
            this.blockEntities.get(key).setBlockState(state);
        }
        if (!this.clientSide) {
            state.onPlace(this, key, oldState, false);
        }
        // Only shape updates reach the neighbours; the game also calls neighborChanged on them
        // when UPDATE_NEIGHBORS is set.
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && this.updateDepth < MAX_UPDATE_DEPTH) {
            this.updateDepth++;
            try {
                for (Direction direction : Direction.values()) {
                    BlockPos neighborPos = key.relative(direction);
                    BlockState neighborState = this.getBlockState(neighborPos);
                    BlockState updated = neighborState.updateShape(this, this, neighborPos, direction.getOpposite(), key, state, this.random);
                    if (!updated.equals(neighborState)) {
                        this.setBlock(neighborPos, updated, flags & ~Block.UPDATE_NEIGHBORS);
                    }
                }
            } finally {
                this.updateDepth--;
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // isMoving is ignored, and any fluid goes with the block, unlike the game, which leaves
        // the fluid's own block.
        return this.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        this.getBlockTicks().schedule(pos, block, this.getGameTime() + delay);
    }

    // Fluids do not flow in the stand-in world; nothing the mod does places water.
    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
    }

    // The stand-in world keeps no time of day: it is always noon, so the sky never darkens.
    public int getSkyDarken() {
        return 0;
    }

    /** Sky light 15 where nothing solid stands above, 0 under cover; no block light sources exist here. */
    @Override
    public int getRawBrightness(BlockPos pos, int amount) {
        for (Map.Entry<BlockPos, BlockState> entry : this.blocks.entrySet()) {
            BlockPos other = entry.getKey();
            if (other.getX() == pos.getX() && other.getZ() == pos.getZ() && other.getY() > pos.getY() && entry.getValue().isSolid()) {
                return 0;
            }
        }
        return Math.max(0, 15 - amount);
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        this.playedSounds.add(new PlayedSound(Vec3.atCenterOf(pos), sound, source, volume, pitch));
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        this.playedSounds.add(new PlayedSound(new Vec3(x, y, z), sound, source, volume, pitch));
    }

    // The server shows no particles itself; the client level overrides this.
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    /** Queues nothing: the event reaches the block entity at once, as the game does by the end of the tick. */
    public void blockEvent(BlockPos pos, Block block, int eventId, int eventParam) {
        BlockEntity blockEntity = this.getBlockEntity(pos);
        if (blockEntity != null && this.getBlockState(pos).is(block)) {
            blockEntity.triggerEvent(eventId, eventParam);
        }
    }

    public boolean addFreshEntity(Entity entity) {
        // Always reports true, even when the entity is already here; the game returns false when
        // it cannot add it.
        if (!this.entities.contains(entity)) {
            this.entities.add(entity);
        }
        return true;
    }

    public Entity getEntity(int id) {
        for (Entity entity : this.entities) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    public Entity getEntity(UUID uuid) {
        for (Entity entity : this.entities) {
            if (entity.getUUID().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : this.entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box)) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public List<Player> players() {
        return this.getEntitiesOfClass(Player.class, new AABB(-3.0E7D, -3.0E7D, -3.0E7D, 3.0E7D, 3.0E7D, 3.0E7D));
    }

    public Player getNearestPlayer(Entity entity, double distance) {
        Player nearest = null;
        double best = distance < 0.0D ? Double.MAX_VALUE : distance * distance;
        for (Player player : this.players()) {
            double distanceSqr = player.distanceToSqr(entity);
            if (player != entity && distanceSqr < best) {
                best = distanceSqr;
                nearest = player;
            }
        }
        return nearest;
    }

    public record PlayedSound(Vec3 position, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
