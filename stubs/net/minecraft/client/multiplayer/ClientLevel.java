// Stand-in for Minecraft's ClientLevel: the client's copy of the world, sharing the server level's blocks and entities, and spawning particles.
package net.minecraft.client.multiplayer;

import java.util.Map;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelTicks;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    // How far from the player blocks show their ambient effects, as the game's animateTick reach.
    private static final int ANIMATE_RANGE = 16;

    private final ServerLevel serverLevel;
    private final ParticleEngine particleEngine;
    // The client never runs block ticks; this stays empty and is never ticked.
    private final LevelTicks<Block> blockTicks = new LevelTicks<>();

    public ClientLevel(ServerLevel serverLevel, ParticleEngine particleEngine) {
        super(serverLevel, true, RandomSource.create());
        this.serverLevel = serverLevel;
        this.particleEngine = particleEngine;
    }

    // The integrated client reads the time the server sent, which is the server's own.
    @Override
    public long getGameTime() {
        return this.serverLevel.getGameTime();
    }

    @Override
    public LevelTicks<Block> getBlockTicks() {
        return this.blockTicks;
    }

    // Ticks scheduled on the client are dropped: only the server runs block ticks.
    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
    }

    /** A particle from the provider registered for its type; types without one show nothing. */
    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        // Spawned whatever the camera distance or particles setting; the game drops particles more
        // than 32 blocks from the camera and thins them by that setting.
        this.particleEngine.createParticle(this, particle, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /**
     * Every stored block within 16 blocks of the point runs its animateTick once; the game picks
     * random positions in that reach instead, which a test could not count on.
     */
    public void animateTick(int centerX, int centerY, int centerZ) {
        // A copy, so a block effect that changes the world cannot upset the walk.
        for (Map.Entry<BlockPos, BlockState> entry : Map.copyOf(this.blocks).entrySet()) {
            BlockPos pos = entry.getKey();
            BlockState state = entry.getValue();
            if (!state.isAir() && Math.abs(pos.getX() - centerX) <= ANIMATE_RANGE
                    && Math.abs(pos.getY() - centerY) <= ANIMATE_RANGE && Math.abs(pos.getZ() - centerZ) <= ANIMATE_RANGE) {
                state.getBlock().animateTick(state, this, pos, this.random);
            }
        }
    }
}
