package com.prisalor.peripheralfigure;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Single shared definition of "alone" for this mod: 1 or 0 players currently online on the
 * server.
 */
final class PeripheralFigureAloneCheck {
    private PeripheralFigureAloneCheck() {}

    /**
     * Counts every online player, the given one included, so a count of 1 means only this player.
     */
    static boolean isAlone(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        return server.getPlayerList().getPlayerCount() <= 1;
    }
}
