// Stand-in for Minecraft's level: block states by position (air by default), entities by id, game time, light and rays.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected long gameTime;
    // How much the sky light is darkened: 0 by day, more at night.
    public int skyDarken;

    // Only server levels exist here.
    public boolean isClientSide() {
        return false;
    }

    @Nullable
    public abstract MinecraftServer getServer();

    public long getGameTime() {
        return gameTime;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR);
    }

    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos.immutable(), state);
    }

    @Nullable
    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public Iterable<Entity> getAllEntities() {
        return entities.values();
    }

    @Nullable
    public Player getPlayerByUUID(UUID uuid) {
        for (Entity entity : entities.values()) {
            if (entity instanceof Player player && entity.isAlive() && entity.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    // Sky light only: full under open sky, none under a block with a collision shape.
    public int getMaxLocalRawBrightness(BlockPos pos) {
        boolean covered = blocks.entrySet().stream().anyMatch(entry -> entry.getKey().getX() == pos.getX()
                && entry.getKey().getZ() == pos.getZ() && entry.getKey().getY() > pos.getY()
                && !entry.getValue().getCollisionShape(this, entry.getKey()).isEmpty());
        return covered ? 0 : Math.max(0, 15 - skyDarken);
    }

    // Walks the ray in twentieths of a block; the first block with a collision shape is a hit.
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        int steps = Math.max(1, (int) Math.ceil(from.distanceTo(to) * 20.0D));
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.lerp(to, (double) i / steps);
            BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
            if (!getBlockState(pos).getCollisionShape(this, pos).isEmpty()) {
                return new BlockHitResult(HitResult.Type.BLOCK);
            }
        }
        return new BlockHitResult(HitResult.Type.MISS);
    }
}
