/*
 * JUnit checks of where a figure may stand: each case builds a fresh TestHost, changes the ground,
 * light or number of players, and reads the outcome from the debug spawn's return value or from
 * the figures alive after ticks. A return of 0 means no spot was found and 1 means a figure was
 * placed.
 */
package com.prisalor.peripheralfigure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.prisalor.peripheralfigure.entity.PeripheralFigureEntity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

// The placement rules the jobs rest on.
class RulesTest {
    private static final String SPAWN = "peripheralfigure debug spawn";

    @Test
    void noFigureWithoutStandableGround() throws CommandSyntaxException {
        // leaves below, a log below, water at the feet, a block at head height
        Object[][] worlds = {{0, Blocks.OAK_LEAVES}, {0, Blocks.OAK_LOG}, {1, Blocks.WATER}, {2, Blocks.OAK_LEAVES}};
        // Each pair is a y level and the block that fills the whole 65 × 65 layer there; y=0
        // replaces the stone floor.
        for (Object[] world : worlds) {
            // A new host per case, since blocks from an earlier case would stay in the level.
            TestHost host = new TestHost();
            host.layer((Integer) world[0], (BlockState) world[1]);
            assertEquals(0, host.run(host.player, SPAWN), "layer at y=" + world[0]);
        }
    }

    @Test
    void darkOrHiddenSpotsAreRejectedUnlessTheDebugSpawnBypassesThem() throws CommandSyntaxException {
        TestHost night = new TestHost();
        night.level.skyDarken = 11;
        PeripheralFigureConfig.SPAWN_CHANCE_PER_TICK.set(1.0);
        night.tick(1);
        assertTrue(night.figures().isEmpty());
        assertEquals(1, night.run(night.player, SPAWN));

        // A ring of wall around the player.
        TestHost walled = new TestHost();
        // Set after this host is built, because its constructor resets every setting.
        PeripheralFigureConfig.SPAWN_CHANCE_PER_TICK.set(1.0);
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                // Only cells at Chebyshev distance 4 from the origin pass the condition, giving a
                // hollow 9 × 9 ring three blocks high.
                for (int y = 1; y <= 3 && Math.max(Math.abs(x), Math.abs(z)) == 4; y++) {
                    walled.level.setBlockAndUpdate(new BlockPos(x, y, z), Blocks.STONE);
                }
            }
        }
        walled.tick(1);
        assertTrue(walled.figures().isEmpty());
        assertEquals(1, walled.run(walled.player, SPAWN));
        PeripheralFigureEntity hidden = walled.onlyFigure();
        walled.tick(1);
        assertTrue(hidden.isRemoved(), "a wall stands between it and its player");
    }

    @Test
    void aloneMultipliersApplyOnlyWithOnePlayerOnline() {
        for (int online = 1; online <= 2; online++) {
            TestHost host = new TestHost();
            if (online == 2) {
                host.join(new GameProfile(UUID.randomUUID(), "Alex"), 1000.5, false);
            }
            PeripheralFigureConfig.SPAWN_CHANCE_PER_TICK.set(1.0);
            // Equal min and max fix the base distance at 20, so one player gives 20 × 0.85 = 17
            // and two give 20, within 0.75 for the block-centre snap.
            PeripheralFigureConfig.MIN_DISTANCE.set(20.0);
            PeripheralFigureConfig.MAX_DISTANCE.set(20.0);
            PeripheralFigureConfig.SPAWN_COOLDOWN_TICKS.set(100L);
            PeripheralFigureConfig.MIN_DISTANCE_FROM_LAST_SPAWN.set(0.0);
            host.tick(1);
            long spawnedAt = host.level.getGameTime();
            PeripheralFigureEntity figure = host.onlyFigure();
            double expected = online == 1 ? 17.0 : 20.0;
            assertEquals(expected, TestHost.horizontalDistance(host.player, figure), 0.75, online + " online");

            figure.discard();
            while (host.figures().isEmpty() && host.level.getGameTime() < spawnedAt + 200) {
                host.tick(1);
            }
            // A 100-tick cooldown becomes 50 when alone; the loop caps the wait at 200 ticks.
            assertEquals(online == 1 ? 50 : 100, host.level.getGameTime() - spawnedAt, online + " online");
        }
    }
}
