package com.selrara.appletrees.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrara.appletrees.config.AppleTreesConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AppleTreesCommandsTest {
    private static final Path CONFIG_FILE = Path.of("config", "appletrees-common.toml");

    private MinecraftServer server;
    private ServerPlayer player;

    @BeforeEach
    void start() {
        this.server = Launcher.setup();
        this.player = Launcher.player(this.server);
        AppleTreesConfig.setAndSaveDebugLogging(false);
    }

    private String run(String command) {
        this.server.getCommands().performPrefixedCommand(this.player.createCommandSourceStack(), command);
        return this.player.chatMessages.get(this.player.chatMessages.size() - 1).getString();
    }

    @Test
    void debugSubcommandsSetReportAndSaveTheMode() throws Exception {
        assertEquals("AppleTrees debug mode is currently OFF", this.run("/appletrees debug status"));

        assertEquals("AppleTrees debug mode enabled", this.run("appletrees debug on"));
        assertTrue(AppleTreesConfig.isDebugModeEnabled());
        assertTrue(Files.readString(CONFIG_FILE).contains("debugLogging = true"));
        assertEquals("AppleTrees debug mode is currently ON", this.run("appletrees debug status"));

        assertEquals("AppleTrees debug mode disabled", this.run("appletrees debug toggle"));
        assertFalse(AppleTreesConfig.isDebugModeEnabled());
        assertEquals("AppleTrees debug mode enabled", this.run("appletrees debug toggle"));

        assertEquals("AppleTrees debug mode disabled", this.run("appletrees debug off"));
        assertTrue(Files.readString(CONFIG_FILE).contains("debugLogging = false"));
    }

    @Test
    void badLinesAndConsoleGoblinCommandsFail() {
        assertEquals("Unknown or incomplete command", this.run("appletrees debug maybe"));
        assertEquals("Unknown or incomplete command", this.run("appletrees"));

        CommandSourceStack console = this.server.createCommandSourceStack();
        int result = this.server.getCommands().performPrefixedCommand(console, "appletrees goblin status");
        Component reply = this.server.consoleMessages.get(this.server.consoleMessages.size() - 1);

        assertEquals(0, result);
        assertEquals("A player is required to run this command here", reply.getString());
    }
}
