// Stand-in for Minecraft's ServerPlayer: a player on the integrated server, with its game mode and command rights.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Player;

/**
 * A server player holding its server and permissions; unlike the game's, the command source stack
 * it builds gets no position or rotation.
 */
public class ServerPlayer extends Player implements CommandSource {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final MinecraftServer server;
    private final PermissionSet permissions;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, PermissionSet permissions) {
        super(level, name);
        this.server = server;
        this.permissions = permissions;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    public PermissionSet permissions() {
        return this.permissions;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, this, this.level(), this.permissions, this.getName().getString());
    }
}
