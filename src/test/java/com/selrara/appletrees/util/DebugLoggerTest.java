/*
 * Checks where the debug log file is and which lines reach it: debug lines only while debug
 * logging is on in the config, and status lines whatever that setting is.
 */
package com.selrara.appletrees.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrara.appletrees.TestGame;
import com.selrara.appletrees.config.AppleTreesConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class DebugLoggerTest {
    @Test
    void debugLinesNeedDebugOnAndStatusLinesAlwaysLand() throws Exception {
        TestGame.start();
        Path log = Path.of(DebugLogger.LOG_FILE_PATH);
        // The tests run in their game directory, so the log must land right there.
        assertEquals(Path.of("appletree-log-issues.txt").toAbsolutePath(), log);

        // Logging goes off, on, then off again, with one line written in each phase, so the test
        // ends with debug logging off.
        AppleTreesConfig.setAndSaveDebugLogging(false);
        DebugLogger.debug("Test", "hidden while off");
        DebugLogger.status("status while off");
        AppleTreesConfig.setAndSaveDebugLogging(true);
        DebugLogger.debug("Test", "shown while on");
        AppleTreesConfig.setAndSaveDebugLogging(false);

        String text = Files.readString(log);
        assertFalse(text.contains("hidden while off"));
        // Status lines are tagged [Debug], while debug lines carry the tag they were given in
        // brackets.
        assertTrue(text.contains("[Debug] status while off"));
        assertTrue(text.contains("[Test] shown while on"));
    }
}
