/*
 * Writes mod diagnostics to the game's SLF4J logger and, as timestamped lines, to a text file in
 * the game directory. The debug and warn methods first check the config's debug-mode flag. status
 * always writes to both the console and the file. error always reaches the console but reaches the
 * file only in debug mode. File access is serialized on one lock, and each append re-creates the
 * file and its parent directories when needed, so logging does not depend on
 * initializeIfDebugEnabled having run first. I/O failures are reported to the console and
 * swallowed, never thrown to callers.
 */
package com.selrara.appletrees.util;

import com.selrara.appletrees.config.AppleTreesConfig;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import net.minecraft.core.BlockPos;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

public final class DebugLogger {
    /**
     * Resolved once at class load against the game directory, with the file directly inside it.
     */
    public static final String LOG_FILE_PATH = FMLPaths.GAMEDIR.get().resolve("appletree-log-issues.txt").toString();
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final DateTimeFormatter TIMESTAMP_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Guards both the existence check and the append, so lines written by different threads do not
     * interleave and two threads cannot race to create the file.
     */
    private static final Object FILE_LOCK = new Object();
    private static final Path ISSUE_LOG_PATH = Path.of(LOG_FILE_PATH);

    private DebugLogger() {
    }

    /**
     * Creates the file up front only when debug mode is on; otherwise the file is first touched by
     * whatever writes to it.
     */
    public static void initializeIfDebugEnabled() {
        if (!AppleTreesConfig.isDebugModeEnabled()) {
            return;
        }

        ensureLogFileExists();
        LOGGER.info("[AppleTrees:Debug] Debug issue logging enabled at {}", LOG_FILE_PATH);
    }

    /**
     * Not gated by debug mode, so this appends to the file even when debugging is off.
     */
    public static void status(String message) {
        LOGGER.info("[AppleTrees:Debug] {}", message);
        appendLineForced("Debug", message);
    }

    public static void debug(String category, String message) {
        if (!AppleTreesConfig.isDebugModeEnabled()) {
            return;
        }

        LOGGER.info("[AppleTrees:{}] {}", category, message);
        appendLine(category, message);
    }

    public static void warn(String message) {
        if (!AppleTreesConfig.isDebugModeEnabled()) {
            return;
        }

        LOGGER.warn("[AppleTrees:Warning] {}", message);
        appendLine("Warning", message);
    }

    /**
     * The console entry always carries the full stack trace, while the file line keeps only the
     * exception's simple class name and message, e.g. "[Drops] failed (IOException: disk full)".
     */
    public static void error(String category, String message, Throwable throwable) {
        LOGGER.error("[AppleTrees:{}] {}", category, message, throwable);

        if (AppleTreesConfig.isDebugModeEnabled()) {
            String fullMessage = throwable == null
                ? message
                : message + " (" + throwable.getClass().getSimpleName() + ": " + throwable.getMessage() + ")";
            appendLine("Error", "[" + category + "] " + fullMessage);
        }
    }

    /**
     * Joins the coordinates with commas and no spaces, e.g. (10, 64, -3) becomes "10,64,-3".
     */
    public static String formatPos(BlockPos pos) {
        return pos.getX() + "," + pos.getY() + "," + pos.getZ();
    }

    private static void appendLine(String category, String message) {
        appendLineForced(category, message);
    }

    private static void ensureLogFileExists() {
        synchronized (FILE_LOCK) {
            try {
                Path parent = ISSUE_LOG_PATH.getParent();
                if (parent != null) {
                    Files.createDirectories(parent);
                }

                if (Files.notExists(ISSUE_LOG_PATH)) {
                    Files.createFile(ISSUE_LOG_PATH);
                }
            } catch (IOException exception) {
                LOGGER.error("[AppleTrees:DebugLogger] Failed to prepare debug log at {}", LOG_FILE_PATH, exception);
            }
        }
    }

    private static void appendLineForced(String category, String message) {
        // The timestamp is taken before the lock is acquired, so under contention a line can carry
        // a slightly earlier time than the line written just before it.
        String line = "[" + LocalDateTime.now().format(TIMESTAMP_FORMATTER) + "] [" + category + "] " + message + System.lineSeparator();

        synchronized (FILE_LOCK) {
            try {
                // Re-entering FILE_LOCK here is allowed because Java monitors are reentrant, and
                // this recreates the file if it was deleted after startup.
                ensureLogFileExists();
                Files.writeString(
                    ISSUE_LOG_PATH,
                    line,
                    StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.APPEND
                );
            } catch (IOException exception) {
                LOGGER.error("[AppleTrees:DebugLogger] Failed to write debug log to {}", LOG_FILE_PATH, exception);
            }
        }
    }
}
