package com.prisalor.peripheralfigure;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

// Stores last spawn location + side on the player.
//
// The side is kept as a boolean ('LastRightSide') next to the last XYZ.
// All data lives in player.getPersistentData() under our namespace key.
final class PeripheralFigureSpawnMemory {

    private static final String ROOT_KEY = "peripheralfigure_spawn_memory";

    private static final String LAST_X = "LastX";
    private static final String LAST_Y = "LastY";
    private static final String LAST_Z = "LastZ";
    private static final String LAST_RIGHT_SIDE = "LastRightSide";

    private PeripheralFigureSpawnMemory() {
    }

    //Reads the player's last recorded spawn position, or null if no spawn has been recorded.
    @Nullable
    static Vec3 getLastSpawnPos(ServerPlayer player) {
        // Only the root key is checked. setLastSpawn always writes X, Y, Z and the side together,
        // so an existing root holds all four.
        CompoundTag root = player.getPersistentData();
        if (!root.contains(ROOT_KEY)) {
            return null;
        }
        CompoundTag data = root.getCompound(ROOT_KEY);
        return new Vec3(
                data.getDouble(LAST_X),
                data.getDouble(LAST_Y),
                data.getDouble(LAST_Z)
        );
    }

    //Reads which side the figure was last spawned on, or null if never saved.
    @Nullable
    static Boolean getLastSpawnRightSide(ServerPlayer player) {
        CompoundTag root = player.getPersistentData();
        if (!root.contains(ROOT_KEY)) {
            return null;
        }
        CompoundTag data = root.getCompound(ROOT_KEY);
        // Boxed so callers can tell "never saved" (null) from a saved left side (false).
        return data.getBoolean(LAST_RIGHT_SIDE);
    }

    //Records the position and side of the figure for the player to recall on future spawns.
    static void setLastSpawn(ServerPlayer player, Vec3 pos, boolean rightSide) {
        CompoundTag data = new CompoundTag();
        data.putDouble(LAST_X, pos.x);
        data.putDouble(LAST_Y, pos.y);
        data.putDouble(LAST_Z, pos.z);
        data.putBoolean(LAST_RIGHT_SIDE, rightSide);
        // Replaces any earlier record as a whole rather than merging into it.
        player.getPersistentData().put(ROOT_KEY, data);
    }
}
