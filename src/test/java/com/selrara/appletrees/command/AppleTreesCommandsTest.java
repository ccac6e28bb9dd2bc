/*
 * Runs the /appletrees command tree as a player and from the console. It covers the debug on, off,
 * toggle and status subcommands with the saved file, rejection of bad input and of non-operators,
 * and the goblin subcommands acting on the nearest goblin. Each test gets its game from
 * TestGame.start in start. run returns the last chat line the player received, so each assert
 * reads the reply to the command just sent.
 */
package com.selrara.appletrees.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrara.appletrees.TestGame;
import com.selrara.appletrees.config.AppleTreesConfig;
import com.selrara.appletrees.entity.GoblinHarvesterEntity;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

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
        // Only this line has a leading slash; the rest work without one, as performPrefixedCommand
        // takes both forms.
        assertEquals("AppleTrees debug mode is currently OFF", this.run("/appletrees debug status"));

        assertEquals("AppleTrees debug mode enabled", this.run("appletrees debug on"));
        assertTrue(AppleTreesConfig.isDebugModeEnabled());
        assertTrue(Files.readString(CONFIG_FILE).contains("debugLogging = true"));
        assertEquals("AppleTrees debug mode is currently ON", this.run("appletrees debug status"));

        // toggle flips the current mode: ON to OFF here, then back to ON.
        assertEquals("AppleTrees debug mode disabled", this.run("appletrees debug toggle"));
        assertFalse(AppleTreesConfig.isDebugModeEnabled());
        assertEquals("AppleTrees debug mode enabled", this.run("appletrees debug toggle"));

        assertEquals("AppleTrees debug mode disabled", this.run("appletrees debug off"));
        assertTrue(Files.readString(CONFIG_FILE).contains("debugLogging = false"));
    }

    @Test
    void badLinesAndConsoleGoblinCommandsFail() {
        // An unknown argument and the bare root give the same generic error, so the root has no
        // action of its own.
        assertEquals("Unknown or incomplete command", this.run("appletrees debug maybe"));
        assertEquals("Unknown or incomplete command", this.run("appletrees"));

        // The console source has no player, so the goblin subcommand returns 0 and the reason goes
        // to the server's console messages instead of player chat.
        CommandSourceStack console = this.game.server.createCommandSourceStack();
        int result = this.game.server.getCommands().performPrefixedCommand(console, "appletrees goblin status");
        Component reply = this.game.server.consoleMessages.get(this.game.server.consoleMessages.size() - 1);

        assertEquals(0, result);
        assertEquals("A player is required to run this command here", reply.getString());
    }

    @Test
    void goblinSubcommandsActOnTheNearestGoblin() {
        // Before any goblin exists, the search reports its 16 block range.
        assertEquals("No Goblin Harvester found within 16 blocks.", this.run("appletrees goblin status"));
        GoblinHarvesterEntity goblin = this.game.spawnGoblin(new BlockPos(4, 63, 0));
        // The goblin stands at 4,64,0 after spawning on the log at 4,63,0. Moving the player to
        // 1.5,64,1.5 makes sethome store block 1,64,1 as the work anchor.
        this.game.player.setPos(1.5D, 64.0D, 1.5D);

        assertEquals("Nearest Goblin Harvester home set to 1,64,1.", this.run("appletrees goblin sethome"));
        assertEquals(new BlockPos(1, 64, 1), goblin.getWorkAnchor());
        assertEquals("Nearest Goblin Harvester home is 1,64,1.", this.run("appletrees goblin home"));
        // reset clears the worker state but keeps the home set above, as the anchor check after it
        // shows.
        assertEquals("Nearest Goblin Harvester worker state reset.", this.run("appletrees goblin reset"));
        assertEquals(new BlockPos(1, 64, 1), goblin.getWorkAnchor());
        assertTrue(this.run("appletrees goblin status").startsWith("Nearest Goblin Harvester: pos=4,64,0, home=1,64,1, inventory=empty"));
        assertTrue(this.run("appletrees goblin debug").contains("harvestTarget=none, storageTarget=none"));
        // resetanchor moves the anchor back to the goblin's own block, 4,64,0.
        assertEquals("Nearest Goblin Harvester anchor reset to 4,64,0.", this.run("appletrees goblin resetanchor"));
        assertEquals(new BlockPos(4, 64, 0), goblin.getWorkAnchor());
    }

    @Test
    void aPlayerWhoIsNotAnOperatorCannotRunTheCommands() {
        // The guest gets the generic unknown command error rather than a permission message, so
        // the appletrees root is hidden from this player.
        ServerPlayer guest = this.game.server.addPlayer("Guest", false, 0.5D, 64.0D, 0.5D);

        this.game.server.getCommands().performPrefixedCommand(guest.createCommandSourceStack(), "appletrees debug status");

        assertEquals("Unknown or incomplete command", guest.chatMessages.get(0).getString());
    }
}
