package com.selrara.appletrees.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrara.appletrees.TestGame;
import com.selrara.appletrees.config.AppleTreesConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AppleTreesCommandsTest {
    private static final Path CONFIG_FILE = Path.of("config", "appletrees-common.toml");

    private TestGame game;

    @BeforeEach
    void start() {
        this.game = TestGame.start();
    }

    private String run(String command) {
        return this.game.run(command);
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

        CommandSourceStack console = this.game.server.createCommandSourceStack();
        int result = this.game.server.getCommands().performPrefixedCommand(console, "appletrees goblin status");
        Component reply = this.game.server.consoleMessages.get(this.game.server.consoleMessages.size() - 1);

        assertEquals(0, result);
        assertEquals("A player is required to run this command here", reply.getString());
    }
}
