package com.selrara.appletrees;

import com.selrara.appletrees.config.AppleTreesConfig;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.Launcher;

/**
 * Starts the game through the launcher's own setup, so tests reach the mod exactly as the game
 * joins it, and puts the shared config back to its defaults first.
 */
final class TestGame {
    final MinecraftServer server;
    final ServerPlayer player;

    private TestGame(MinecraftServer server) {
        this.server = server;
        this.player = Launcher.player(server);
    }

    static TestGame start() {
        TestGame game = new TestGame(Launcher.setup());
        AppleTreesConfig.setAndSaveDebugLogging(false);
        AppleTreesConfig.setAndSaveGoldenAppleDropsEnabled(true);
        AppleTreesConfig.setAndSaveEnchantedGoldenAppleDropsEnabled(true);
        // One tick lets the file watch see the rewritten file before the test edits it.
        game.server.tick();
        return game;
    }

    /** Runs a chat line as the player and returns the last reply shown. */
    String run(String command) {
        this.server.getCommands().performPrefixedCommand(this.player.createCommandSourceStack(), command);
        return this.player.chatMessages.get(this.player.chatMessages.size() - 1).getString();
    }
}
