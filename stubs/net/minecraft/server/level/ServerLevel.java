// Stand-in for Minecraft's ServerLevel: the integrated server's overworld; its tick fires due block ticks, random ticks at vanilla's rate and entity ticks.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelTicks;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level implements WorldGenLevel {
    // Vanilla's default randomTickSpeed: three random blocks per 16x16x16 section each tick.
    private static final int RANDOM_TICKS_PER_SECTION = 3;

    private final MinecraftServer server;
    private final LevelTicks<Block> blockTicks = new LevelTicks<>();
    private long gameTime;

    /** Particles sent to players, kept for readers; listeners stand for the clients the packets go to. */
    public final List<SentParticles> sentParticles = new ArrayList<>();
    public final List<Consumer<SentParticles>> particleListeners = new ArrayList<>();

    public ServerLevel(MinecraftServer server, RandomSource random) {
        super(false, new HashMap<>(), new HashMap<>(), new ArrayList<>(), random);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    @Override
    public long getGameTime() {
        return this.gameTime;
    }

    @Override
    public LevelTicks<Block> getBlockTicks() {
        return this.blockTicks;
    }

    public void tick() {
        this.gameTime++;
        for (LevelTicks.ScheduledTick<Block> tick : this.blockTicks.takeDue(this.gameTime)) {
            BlockState state = this.getBlockState(tick.pos());
            // A tick whose block was replaced in the meantime is dropped, as in the game.
            if (state.is(tick.type())) {
                state.tick(this, tick.pos(), this.random);
            }
        }
        this.tickRandomBlocks();
        for (Entity entity : List.copyOf(this.entities)) {
            if (entity.isRemoved()) {
                this.entities.remove(entity);
                continue;
            }
            entity.checkDespawn();
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        this.entities.removeIf(Entity::isRemoved);
    }

    // Only sections that hold a block can have a randomly ticking one; air sections are skipped.
    private void tickRandomBlocks() {
        Set<BlockPos> sections = new HashSet<>();
        for (BlockPos pos : this.blocks.keySet()) {
            sections.add(new BlockPos(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4));
        }
        for (BlockPos section : sections) {
            for (int i = 0; i < RANDOM_TICKS_PER_SECTION; i++) {
                BlockPos pos = new BlockPos((section.getX() << 4) + this.random.nextInt(16),
                        (section.getY() << 4) + this.random.nextInt(16), (section.getZ() << 4) + this.random.nextInt(16));
                BlockState state = this.getBlockState(pos);
                if (state.isRandomlyTicking()) {
                    state.randomTick(this, pos, this.random);
                }
            }
        }
    }

    /**
     * Count 0 sends one particle whose motion is the offsets times speed; a larger count spreads
     * that many around the point by the offsets. Returns how many were sent.
     */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
            double xOffset, double yOffset, double zOffset, double speed) {
        SentParticles sent = new SentParticles(particle, x, y, z, count, xOffset, yOffset, zOffset, speed);
        this.sentParticles.add(sent);
        for (Consumer<SentParticles> listener : this.particleListeners) {
            listener.accept(sent);
        }
        // Minecraft's returns how many players got the packet; this returns the particle count, at
        // least 1.
        return Math.max(1, count);
    }

    public record SentParticles(ParticleOptions particle, double x, double y, double z, int count,
            double xOffset, double yOffset, double zOffset, double speed) {
    }
}
