// Stand-in for Minecraft's server: one level, a player list and commands; each tick ticks the level.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    // The server console: no entity, permission level 4.
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(null, 4);
    }

    /**
     * Ticks only the level, unlike Minecraft's full server tick.
     */
    public void tickServer() {
        overworld.tick();
    }
}
