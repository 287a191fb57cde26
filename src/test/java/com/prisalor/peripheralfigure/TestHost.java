/*
 * Builds one test world per instance: the constructor resets every config value, lays a stone
 * floor and logs in an op player, and the helpers then run commands, advance ticks, strike
 * lightning and collect the figures that are alive. The mod loads once per JVM through the static
 * CONTAINER, shared by every host, while each host has its own server and level. Config values are
 * static, so building a host also undoes whatever an earlier test set. The two static geometry
 * helpers measure in the horizontal plane only.
 */
package com.prisalor.peripheralfigure;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.prisalor.peripheralfigure.entity.PeripheralFigureEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.ModConfigSpec;

// A fresh server with a stone floor under open sky and one op player at its centre, looking toward +Z.
// The mod is loaded once, on the client; settings go back to their defaults for each host,
// with chance appearances (ambient and linger) off unless a test turns them on.
final class TestHost {
    /**
     * Initialized when the class first loads, so the mod is loaded before any host's server
     * exists.
     */
    static final ModContainer CONTAINER = load();

    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.overworld();
    final ServerPlayer player;

    TestHost() {
        resetSettings();
        layer(0, Blocks.STONE);
        player = join(new GameProfile(UUID.randomUUID(), "Steve"), 0.5, true);
    }

    private static ModContainer load() {
        try {
            // Checked exceptions from loading are rethrown unchecked, because a static initializer
            // can't throw them.
            return ModLoader.load(PeripheralFigureMod.class, Dist.CLIENT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void resetSettings() {
        try {
            // Every public field of the config class holding a ConfigValue goes back to its
            // default; field.get(null) reads a static field.
            for (Field field : PeripheralFigureConfig.class.getFields()) {
                if (field.get(null) instanceof ModConfigSpec.ConfigValue<?> value) {
                    reset(value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Forced to 0 after the reset so no test sees random appearances unless it turns them back
        // on.
        PeripheralFigureConfig.SPAWN_CHANCE_PER_TICK.set(0.0);
        PeripheralFigureConfig.LINGER_VARIANT_CHANCE.set(0.0);
    }

    /**
     * The type parameter ties getDefault to set, which a wildcard ConfigValue<?> would not allow.
     */
    private static <T> void reset(ModConfigSpec.ConfigValue<T> value) {
        value.set(value.getDefault());
    }

    void layer(int y, BlockState state) {
        // Fills x and z from -32 to 32, a 65 × 65 square, at one y.
        for (int x = -32; x <= 32; x++) {
            for (int z = -32; z <= 32; z++) {
                level.setBlockAndUpdate(new BlockPos(x, y, z), state);
            }
        }
    }

    ServerPlayer join(GameProfile profile, double x, boolean op) {
        if (op) {
            server.getPlayerList().op(profile);
        }
        ServerPlayer joined = new ServerPlayer(level, profile);
        // Block centre on top of the y=0 floor; z is fixed at 0.5, so players joined here differ
        // only in x.
        joined.setPos(x, 1.0, 0.5);
        server.getPlayerList().placeNewPlayer(joined);
        return joined;
    }

    int run(ServerPlayer runner, String command) throws CommandSyntaxException {
        return server.getCommands().getDispatcher().execute(command, runner.createCommandSourceStack());
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    void strike(double dx) {
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        // dx runs along X at the player's z and height 1, so strike(10) puts the bolt 10 blocks
        // east.
        bolt.setPos(player.getX() + dx, 1.0, player.getZ());
        level.addFreshEntity(bolt);
    }

    List<PeripheralFigureEntity> figures() {
        List<PeripheralFigureEntity> figures = new ArrayList<>();
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof PeripheralFigureEntity figure && figure.isAlive()) {
                figures.add(figure);
            }
        }
        return figures;
    }

    PeripheralFigureEntity onlyFigure() {
        List<PeripheralFigureEntity> figures = figures();
        // An AssertionError makes JUnit report a wrong count as a test failure.
        if (figures.size() != 1) {
            throw new AssertionError("expected one figure, found " + figures.size());
        }
        return figures.get(0);
    }

    static double horizontalDistance(Entity from, Entity to) {
        Vec3 offset = to.position().subtract(from.position());
        return Math.sqrt(offset.x * offset.x + offset.z * offset.z);
    }

    // Degrees between where the viewer faces and the direction to the target, in the horizontal plane.
    static double angleFromView(Entity viewer, Entity target) {
        Vec3 offset = target.position().subtract(viewer.position());
        // atan2(-x, z) follows the yaw convention where 0 faces +Z and 90 faces -X; wrapping and
        // taking abs gives 0..180, so a viewer at yaw 0 and a target 5 blocks toward -X give 90.
        return Math.abs(Mth.wrapDegrees(Math.toDegrees(Math.atan2(-offset.x, offset.z)) - viewer.getYRot()));
    }
}
