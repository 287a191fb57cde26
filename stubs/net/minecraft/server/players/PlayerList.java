// Stand-in for Minecraft's player list: who is online, who is op, and each player's data kept across a logout.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();
    private final Map<UUID, CompoundTag> savedPlayers = new HashMap<>();

    /**
     * Posts no PlayerLoggedInEvent, unlike NeoForge, and saved data comes from memory, not a
     * player file.
     */
    public void placeNewPlayer(ServerPlayer player) {
        CompoundTag saved = savedPlayers.get(player.getUUID());
        if (saved != null) {
            player.load(saved);
        }
        players.add(player);
        player.serverLevel().addFreshEntity(player);
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savedPlayers.put(player.getUUID(), player.saveWithoutId(new CompoundTag()));
        players.remove(player);
        player.discard();
    }

    public int getPlayerCount() {
        return players.size();
    }

    public void op(GameProfile profile) {
        ops.add(profile.getId());
    }

    public boolean isOp(GameProfile profile) {
        return ops.contains(profile.getId());
    }
}
