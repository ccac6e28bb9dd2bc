package com.selrara.appletrees;

import com.selrara.appletrees.config.AppleTreesConfig;
import com.selrara.appletrees.entity.GoblinHarvesterEntity;
import com.selrara.appletrees.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.Launcher;

/**
 * Starts the game through the launcher's own setup, so tests reach the mod exactly as the game
 * joins it, with the shared config put back to its defaults.
 */
public final class TestGame {
    public final MinecraftServer server;
    public final ServerPlayer player;
    public final ServerLevel level;

    /**
     * The player and the overworld are read once from the started server, so every helper acts on
     * the same pair.
     */
    private TestGame(MinecraftServer server) {
        this.server = server;
        this.player = Launcher.player(server);
        this.level = server.overworld();
    }

    public static TestGame start() {
        TestGame game = new TestGame(Launcher.setup());
        // The config is shared between tests and saved to disk, so each start writes all three
        // defaults back, even after a test that changed them and failed before restoring them.
        AppleTreesConfig.setAndSaveDebugLogging(false);
        AppleTreesConfig.setAndSaveGoldenAppleDropsEnabled(true);
        AppleTreesConfig.setAndSaveEnchantedGoldenAppleDropsEnabled(true);
        // One tick lets the file watch see the rewritten file before a test edits it.
        game.server.tick();
        return game;
    }

    /** Runs a chat line as the player and returns the last reply shown. */
    public String run(String command) {
        this.server.getCommands().performPrefixedCommand(this.player.createCommandSourceStack(), command);
        // If this command sends no chat reply, an earlier reply is returned. With no replies at
        // all, index -1 throws.
        return this.player.chatMessages.get(this.player.chatMessages.size() - 1).getString();
    }

    /** Uses the spawn egg on the top of a block, as a player does, and lets the goblin tick once. */
    public GoblinHarvesterEntity spawnGoblin(BlockPos ground) {
        // The log gives the egg a solid top face. Flag 3 updates neighbours and notifies clients.
        this.level.setBlock(ground, Blocks.OAK_LOG.defaultBlockState(), 3);
        this.use(new ItemStack(ModItems.GOBLIN_HARVESTER_SPAWN_EGG.get()), ground);
        // Half a block around the space above the ground finds the goblin standing on top and
        // nothing farther off.
        List<GoblinHarvesterEntity> goblins = this.level.getEntitiesOfClass(GoblinHarvesterEntity.class, new AABB(ground.above()).inflate(0.5D));
        if (goblins.size() != 1) {
            throw new AssertionError("Expected one goblin at " + ground.above() + " but found " + goblins.size());
        }
        this.server.tick();
        return goblins.get(0);
    }

    /** The player uses the stack, held in the main hand, on the top face of the block. */
    public InteractionResult use(ItemStack stack, BlockPos pos) {
        this.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The same stack is held and passed, so the caller can check its count afterwards.
        return this.player.gameMode.useItemOn(this.player, this.level, stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos));
    }

    /** The distance a leaf at the spot should have: the nearest neighbour's (logs 0) plus one, at most 7. */
    public int leafDistanceFromNeighbours(BlockPos pos) {
        // 7 is the cap, and a neighbour with no distance, such as air, counts as 7. Beside a log:
        // 0 + 1 = 1. With only air around: min(7 + 1, 7) = 7.
        int nearest = 7;
        for (Direction direction : Direction.values()) {
            BlockState neighbour = this.level.getBlockState(pos.relative(direction));
            nearest = Math.min(nearest, LeavesBlock.getOptionalDistanceAt(neighbour).orElse(7));
        }
        return Math.min(nearest + 1, 7);
    }
}
