// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what rights, and where replies go.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final CommandSource source;
    private final Entity entity;
    private final ServerLevel level;
    private final PermissionSet permissions;
    private final String textName;

    public CommandSourceStack(CommandSource source, Entity entity, ServerLevel level, PermissionSet permissions, String textName) {
        this.source = source;
        this.entity = entity;
        this.level = level;
        this.permissions = permissions;
        this.textName = textName;
    }

    public PermissionSet permissions() {
        return this.permissions;
    }

    public ServerLevel getLevel() {
        return this.level;
    }

    public Entity getEntity() {
        return this.entity;
    }

    public ServerPlayer getPlayer() {
        return this.entity instanceof ServerPlayer player ? player : null;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (this.entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    // Broadcasting to other operators is left out: the integrated server has one player.
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        // Always sent, without the game's checks that skip replies for a silent source or one that
        // accepts no success messages.
        this.source.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        // Always sent, unlike the game, which also skips failures for a silent source or one that
        // refuses them.
        this.source.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }
}
