/*
 * Registers the operator-only /appletrees command tree and runs its handlers. The debug
 * subcommands switch the logging mode through the config and the logger. Each goblin subcommand
 * finds the Goblin Harvester nearest the calling player, then reads or changes its work anchor and
 * worker state. Every goblin handler takes the same path: it requires a player source and looks up
 * the goblin through getNearestGoblinOrReport. If none is found it returns 0; otherwise it acts,
 * reports back and returns 1 as Brigadier's success count.
 */
package com.selrara.appletrees.command;

import com.selrara.appletrees.config.AppleTreesConfig;
import com.selrara.appletrees.entity.GoblinHarvesterEntity;
import com.selrara.appletrees.util.DebugLogger;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Comparator;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.RegisterCommandsEvent;

public final class AppleTreesCommands {
    /**
     * Half-width in blocks added on every side of the player's bounding box for the search; it
     * also appears in the not-found message.
     */
    private static final double GOBLIN_COMMAND_RADIUS = 16.0D;

    private AppleTreesCommands() {
    }

    /**
     * Event-hook form of register, which passes on the dispatcher from the command registration
     * event.
     */
    public static void registerCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    /**
     * Builds the whole tree under one root literal. The requires check on the root gates every
     * subcommand to sources with gamemaster permission. The debug on and off leaves pass the
     * reason text that setDebugMode logs.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("appletrees")
                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                .then(Commands.literal("debug")
                        .then(Commands.literal("on")
                                .executes(context -> setDebugMode(context.getSource(), true, "enabled by command")))
                        .then(Commands.literal("off")
                                .executes(context -> setDebugMode(context.getSource(), false, "disabled by command")))
                        .then(Commands.literal("toggle")
                                .executes(context -> toggleDebugMode(context.getSource())))
                        .then(Commands.literal("status")
                                .executes(context -> sendDebugStatus(context.getSource()))))
                .then(Commands.literal("goblin")
                        .then(Commands.literal("sethome")
                                .executes(context -> setNearestGoblinHome(context.getSource())))
                        .then(Commands.literal("home")
                                .executes(context -> sendNearestGoblinHome(context.getSource())))
                        .then(Commands.literal("status")
                                .executes(context -> sendNearestGoblinStatus(context.getSource())))
                        .then(Commands.literal("reset")
                                .executes(context -> resetNearestGoblin(context.getSource())))
                        .then(Commands.literal("debug")
                                .executes(context -> debugNearestGoblin(context.getSource())))
                        .then(Commands.literal("resetanchor")
                                .executes(context -> resetNearestGoblinAnchor(context.getSource())))));
    }

    /**
     * Applies the requested debug mode, logs the reason and replies to the caller; the returned 1
     * is the command's success count.
     */
    private static int setDebugMode(CommandSourceStack source, boolean enabled, String statusReason) {
        // When saving the setting returns false, the mode is set through the runtime setter
        // instead, so the requested mode is still applied.
        if (!AppleTreesConfig.setAndSaveDebugLogging(enabled)) {
            AppleTreesConfig.setRuntimeDebugMode(enabled);
        }
        // The logger is initialized only when debug is being enabled, and this happens before the
        // status line below is logged.
        if (enabled) {
            DebugLogger.initializeIfDebugEnabled();
        }
        DebugLogger.status("AppleTrees debug logging " + statusReason);
        // false keeps this feedback from being broadcast to other operators.
        source.sendSuccess(() -> Component.literal("AppleTrees debug mode " + (enabled ? "enabled" : "disabled")), false);
        return 1;
    }

    /**
     * Both reads of isDebugModeEnabled happen before setDebugMode runs, so they see the same prior
     * state. For example, if debug is currently ON, this passes enabled=false with the reason
     * "disabled by command".
     */
    private static int toggleDebugMode(CommandSourceStack source) {
        return setDebugMode(source, !AppleTreesConfig.isDebugModeEnabled(),
                AppleTreesConfig.isDebugModeEnabled() ? "disabled by command" : "enabled by command");
    }

    private static int sendDebugStatus(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal(
                "AppleTrees debug mode is currently " + (AppleTreesConfig.isDebugModeEnabled() ? "ON" : "OFF")
        ), false);
        return 1;
    }

    /**
     * Moves the nearest goblin's work anchor to the block the player stands on.
     * getPlayerOrException throws CommandSyntaxException for non-player sources such as the
     * console, so the command fails before any search.
     */
    private static int setNearestGoblinHome(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        GoblinHarvesterEntity goblin = getNearestGoblinOrReport(source, player);
        if (goblin == null) {
            return 0;
        }

        BlockPos homePos = player.blockPosition();
        // Order shared with resetNearestGoblinAnchor: set the anchor, reset the worker state, then
        // request an immediate work refresh.
        goblin.setWorkAnchor(homePos);
        goblin.resetWorkerState();
        goblin.requestImmediateWorkRefresh();
        DebugLogger.status("Goblin home set by " + player.getName().getString() + " to " + DebugLogger.formatPos(homePos));
        // true lets this change be broadcast to other operators, while the read-only handlers pass
        // false.
        source.sendSuccess(() -> Component.literal("Nearest Goblin Harvester home set to " + DebugLogger.formatPos(homePos) + "."), true);
        return 1;
    }

    /**
     * Works like setNearestGoblinHome, but the anchor becomes the goblin's own current block
     * position instead of the player's.
     */
    private static int resetNearestGoblinAnchor(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        GoblinHarvesterEntity goblin = getNearestGoblinOrReport(source, player);
        if (goblin == null) {
            return 0;
        }

        BlockPos anchor = goblin.blockPosition();
        goblin.setWorkAnchor(anchor);
        goblin.resetWorkerState();
        goblin.requestImmediateWorkRefresh();
        DebugLogger.status("Goblin anchor reset by " + player.getName().getString() + " to " + DebugLogger.formatPos(anchor));
        source.sendSuccess(() -> Component.literal("Nearest Goblin Harvester anchor reset to " + DebugLogger.formatPos(anchor) + "."), true);
        return 1;
    }

    /**
     * Read-only: prints the nearest goblin's current work anchor without changing it.
     */
    private static int sendNearestGoblinHome(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        GoblinHarvesterEntity goblin = getNearestGoblinOrReport(source, player);
        if (goblin == null) {
            return 0;
        }

        source.sendSuccess(() -> Component.literal("Nearest Goblin Harvester home is " + DebugLogger.formatPos(goblin.getWorkAnchor()) + "."), false);
        return 1;
    }

    /**
     * Sends the short status, which leaves out the harvest and storage targets.
     */
    private static int sendNearestGoblinStatus(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        GoblinHarvesterEntity goblin = getNearestGoblinOrReport(source, player);
        if (goblin == null) {
            return 0;
        }

        source.sendSuccess(() -> Component.literal(buildGoblinStatus(goblin, false)), false);
        return 1;
    }

    /**
     * Builds the full status once and reuses that one string for both the log entry and the chat
     * reply, so the two always match.
     */
    private static int debugNearestGoblin(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        GoblinHarvesterEntity goblin = getNearestGoblinOrReport(source, player);
        if (goblin == null) {
            return 0;
        }

        String debugStatus = buildGoblinStatus(goblin, true);
        DebugLogger.status("Goblin debug requested by " + player.getName().getString() + ": " + debugStatus);
        source.sendSuccess(() -> Component.literal(debugStatus), false);
        return 1;
    }

    /**
     * Resets and refreshes the worker state but leaves the work anchor unchanged.
     */
    private static int resetNearestGoblin(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        GoblinHarvesterEntity goblin = getNearestGoblinOrReport(source, player);
        if (goblin == null) {
            return 0;
        }

        goblin.resetWorkerState();
        goblin.requestImmediateWorkRefresh();
        DebugLogger.status("Goblin worker reset by " + player.getName().getString() + " at " + DebugLogger.formatPos(goblin.blockPosition()));
        source.sendSuccess(() -> Component.literal("Nearest Goblin Harvester worker state reset."), true);
        return 1;
    }

    /**
     * Wraps findNearestGoblin for the handlers. On an empty result it sends the failure message
     * and returns null, and each caller turns that into a 0 result. The (int) cast drops the
     * fraction, so the message reads "16 blocks".
     */
    private static GoblinHarvesterEntity getNearestGoblinOrReport(CommandSourceStack source, ServerPlayer player) {
        Optional<GoblinHarvesterEntity> nearestGoblin = findNearestGoblin(player);
        if (nearestGoblin.isEmpty()) {
            source.sendFailure(Component.literal("No Goblin Harvester found within " + (int) GOBLIN_COMMAND_RADIUS + " blocks."));
            return null;
        }

        return nearestGoblin.get();
    }

    private static Optional<GoblinHarvesterEntity> findNearestGoblin(ServerPlayer player) {
        // The search area is an axis-aligned box, not a sphere: the player's box grown by 16 on
        // each side. A goblin near a corner can therefore be more than 27 blocks away (about 16 ×
        // √3) and still match.
        AABB searchBox = player.getBoundingBox().inflate(GOBLIN_COMMAND_RADIUS);
        // Picks the closest goblin by squared distance, which gives the same order as true
        // distance without a square root. An empty entity list yields an empty Optional.
        return player.level().getEntitiesOfClass(GoblinHarvesterEntity.class, searchBox)
                .stream()
                .min(Comparator.comparingDouble(goblin -> player.distanceToSqr(goblin)));
    }

    /**
     * Assembles one comma-separated line with the goblin's position, anchor, inventory summary and
     * two state flags. The debug variant also appends the active targets.
     */
    private static String buildGoblinStatus(GoblinHarvesterEntity goblin, boolean includeDebugTargets) {
        StringBuilder builder = new StringBuilder("Nearest Goblin Harvester: ");
        builder.append("pos=").append(DebugLogger.formatPos(goblin.blockPosition()));
        builder.append(", home=").append(DebugLogger.formatPos(goblin.getWorkAnchor()));
        builder.append(", inventory=").append(goblin.describeInventorySummary());
        builder.append(", waitingForStorage=").append(goblin.isWaitingForStorage());
        builder.append(", idlePatrolling=").append(goblin.isIdlePatrolling());

        if (includeDebugTargets) {
            // A target can be null when none is active, and formatOptionalPos prints that as
            // "none".
            builder.append(", harvestTarget=").append(formatOptionalPos(goblin.getActiveHarvestTarget()));
            builder.append(", storageTarget=").append(formatOptionalPos(goblin.getActiveStorageTarget()));
        }

        return builder.toString();
    }

    private static String formatOptionalPos(BlockPos pos) {
        return pos == null ? "none" : DebugLogger.formatPos(pos);
    }
}
