// Stand-in for Minecraft's integrated server: one empty overworld, its players, commands and the tick loop.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.util.RandomSource;

public class MinecraftServer implements CommandSource {
    private final ServerLevel overworld;
    private final Commands commands = new Commands();
    private final List<Runnable> tickListeners = new ArrayList<>();

    /** What the server console was told, kept for readers. */
    public final List<Component> consoleMessages = new ArrayList<>();

    public MinecraftServer(RandomSource random) {
        this.overworld = new ServerLevel(this, random);
    }

    public ServerLevel overworld() {
        return this.overworld;
    }

    public Commands getCommands() {
        return this.commands;
    }

    /** Joins a player at the given spot; an operator gets level 2 rights as in single-player with cheats. */
    public ServerPlayer addPlayer(String name, boolean operator, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(this, this.overworld, name, operator ? new PermissionSet(2) : PermissionSet.NO_PERMISSIONS);
        player.setPos(x, y, z);
        this.overworld.addFreshEntity(player);
        return player;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, this.overworld, PermissionSet.ALL_PERMISSIONS, "Server");
    }

    @Override
    public void sendSystemMessage(Component message) {
        this.consoleMessages.add(message);
    }

    /** Work the host runs after each world tick, such as the config file watch and the client. */
    public void addTickListener(Runnable listener) {
        this.tickListeners.add(listener);
    }

    public void tick() {
        this.overworld.tick();
        for (Runnable listener : this.tickListeners) {
            listener.run();
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            this.tick();
        }
    }
}
