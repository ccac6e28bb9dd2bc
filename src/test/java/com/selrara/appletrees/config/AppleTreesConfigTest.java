/*
 * Edits the common config file on disk and checks that the runtime flags follow after one server
 * tick, so edits to the file reach AppleTreesConfig while the game runs.
 */
package com.selrara.appletrees.config;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrara.appletrees.TestGame;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class AppleTreesConfigTest {
    @Test
    void valuesEditedInTheFileReachTheRuntimeFlags() throws Exception {
        MinecraftServer server = TestGame.start().server;
        Path file = Path.of("config", "appletrees-common.toml");

        // Only two lines are replaced; enchanted golden apple drops stays true as a control. The
        // tick gives the file watch a chance to reload, and both changed flags are saved back to
        // their defaults at the end.
        Files.writeString(file, Files.readString(file)
                .replace("debugLogging = false", "debugLogging = true")
                .replace("enableGoldenAppleDrops = true", "enableGoldenAppleDrops = false"));
        server.tick();

        assertTrue(AppleTreesConfig.isDebugModeEnabled());
        assertFalse(AppleTreesConfig.areGoldenAppleDropsEnabled());
        assertTrue(AppleTreesConfig.areEnchantedGoldenAppleDropsEnabled());
        AppleTreesConfig.setAndSaveDebugLogging(false);
        AppleTreesConfig.setAndSaveGoldenAppleDropsEnabled(true);
    }
}
