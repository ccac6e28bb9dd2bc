/*
 * Defines a Forge config spec with a debug section and a drops section, each holding boolean
 * toggles, and keeps volatile static copies of those toggles that the getters read. The static
 * block builds the spec and fills the copies with defaults. syncRuntimeValues copies the loaded
 * values into them, or resets them to defaults while the spec is not loaded. The setters write and
 * save a value, then resync; they return false and change nothing when the spec is not loaded.
 * Drop chances are fixed constants, not config entries.
 */
package com.selrara.appletrees.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class AppleTreesConfig {
    private static final boolean DEFAULT_DEBUG_LOGGING = false;
    private static final boolean DEFAULT_GOLDEN_APPLE_DROPS = true;
    private static final boolean DEFAULT_ENCHANTED_GOLDEN_APPLE_DROPS = true;

    /**
     * Chances are fractions, so 0.025 means 2.5% and 0.0015 means 0.15%. They are not in the spec,
     * so the config file cannot change them.
     */
    private static final double MANUAL_GOLDEN_APPLE_DROP_CHANCE = 0.025D;
    private static final double MANUAL_ENCHANTED_GOLDEN_APPLE_DROP_CHANCE = 0.01D;
    private static final double GOBLIN_GOLDEN_APPLE_DROP_CHANCE = 0.0075D;
    private static final double GOBLIN_ENCHANTED_GOLDEN_APPLE_DROP_CHANCE = 0.0015D;

    public static final ForgeConfigSpec SPEC;

    private static final ForgeConfigSpec.BooleanValue DEBUG_LOGGING;
    private static final ForgeConfigSpec.BooleanValue ENABLE_GOLDEN_APPLE_DROPS;
    private static final ForgeConfigSpec.BooleanValue ENABLE_ENCHANTED_GOLDEN_APPLE_DROPS;

    /**
     * Getters read these copies instead of the spec. Volatile makes a write on one thread visible
     * to reader threads without locking.
     */
    private static volatile boolean runtimeDebugLoggingEnabled = false;
    private static volatile boolean runtimeGoldenAppleDropsEnabled = true;
    private static volatile boolean runtimeEnchantedGoldenAppleDropsEnabled = true;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("debug");
        DEBUG_LOGGING = builder
            .comment("Enables Apple Trees debug issue logging.",
                 "When true, debug lines are appended to appletree-log-issues.txt in the game directory.")
            .define("debugLogging", DEFAULT_DEBUG_LOGGING);
        builder.pop();

        builder.push("drops");
        ENABLE_GOLDEN_APPLE_DROPS = builder
            .comment("If true, mature apple leaves can rarely drop a Golden Apple.")
            .define("enableGoldenAppleDrops", DEFAULT_GOLDEN_APPLE_DROPS);
        ENABLE_ENCHANTED_GOLDEN_APPLE_DROPS = builder
            .comment("If true, mature apple leaves can very rarely drop an Enchanted Golden Apple.")
            .define("enableEnchantedGoldenAppleDrops", DEFAULT_ENCHANTED_GOLDEN_APPLE_DROPS);
        builder.pop();

        SPEC = builder.build();
        // Fill the copies with defaults so getters have sensible answers before the first sync.
        runtimeDebugLoggingEnabled = DEFAULT_DEBUG_LOGGING;
        runtimeGoldenAppleDropsEnabled = DEFAULT_GOLDEN_APPLE_DROPS;
        runtimeEnchantedGoldenAppleDropsEnabled = DEFAULT_ENCHANTED_GOLDEN_APPLE_DROPS;
    }

    private AppleTreesConfig() {
    }

    /**
     * Reports Forge's load state for the spec, which is false until a config file is bound to it.
     */
    public static boolean isLoaded() {
        return SPEC.isLoaded();
    }

    /**
     * Reads the same field as isDebugLoggingEnabled.
     */
    public static boolean isDebugModeEnabled() {
        return runtimeDebugLoggingEnabled;
    }

    public static boolean isDebugLoggingEnabled() {
        return runtimeDebugLoggingEnabled;
    }

    public static boolean areGoldenAppleDropsEnabled() {
        return runtimeGoldenAppleDropsEnabled;
    }

    public static boolean areEnchantedGoldenAppleDropsEnabled() {
        return runtimeEnchantedGoldenAppleDropsEnabled;
    }

    public static double getManualGoldenAppleDropChance() {
        return MANUAL_GOLDEN_APPLE_DROP_CHANCE;
    }

    public static double getManualEnchantedGoldenAppleDropChance() {
        return MANUAL_ENCHANTED_GOLDEN_APPLE_DROP_CHANCE;
    }

    public static double getGoblinGoldenAppleDropChance() {
        return GOBLIN_GOLDEN_APPLE_DROP_CHANCE;
    }

    public static double getGoblinEnchantedGoldenAppleDropChance() {
        return GOBLIN_ENCHANTED_GOLDEN_APPLE_DROP_CHANCE;
    }

    public static void syncRuntimeDebugModeFromConfig() {
        syncRuntimeValues();
    }

    /**
     * Changes only the in-memory flag. The next syncRuntimeValues replaces it with the stored
     * config value.
     */
    public static void setRuntimeDebugMode(boolean enabled) {
        runtimeDebugLoggingEnabled = enabled;
    }

    public static void syncRuntimeValues() {
        // Resets to defaults rather than reading values from a spec that is not loaded.
        if (!isLoaded()) {
            runtimeDebugLoggingEnabled = DEFAULT_DEBUG_LOGGING;
            runtimeGoldenAppleDropsEnabled = DEFAULT_GOLDEN_APPLE_DROPS;
            runtimeEnchantedGoldenAppleDropsEnabled = DEFAULT_ENCHANTED_GOLDEN_APPLE_DROPS;
            return;
        }

        runtimeDebugLoggingEnabled = DEBUG_LOGGING.get();
        runtimeGoldenAppleDropsEnabled = ENABLE_GOLDEN_APPLE_DROPS.get();
        runtimeEnchantedGoldenAppleDropsEnabled = ENABLE_ENCHANTED_GOLDEN_APPLE_DROPS.get();
    }

    public static boolean setAndSaveDebugLogging(boolean enabled) {
        return setAndSaveBoolean(DEBUG_LOGGING, enabled);
    }

    public static boolean setAndSaveGoldenAppleDropsEnabled(boolean enabled) {
        return setAndSaveBoolean(ENABLE_GOLDEN_APPLE_DROPS, enabled);
    }

    public static boolean setAndSaveEnchantedGoldenAppleDropsEnabled(boolean enabled) {
        return setAndSaveBoolean(ENABLE_ENCHANTED_GOLDEN_APPLE_DROPS, enabled);
    }

    /**
     * Returns false without writing when the spec is not loaded. Otherwise it stores the value,
     * saves the file, then resyncs, so every copy matches the saved config, not only the one just
     * changed.
     */
    private static boolean setAndSaveBoolean(ForgeConfigSpec.BooleanValue value, boolean enabled) {
        if (!isLoaded()) {
            return false;
        }

        value.set(enabled);
        value.save();
        syncRuntimeValues();
        return true;
    }
}
