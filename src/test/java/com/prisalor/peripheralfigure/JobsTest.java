/*
 * JUnit tests that each build a fresh TestHost, change only the settings a case needs, then drive
 * the mod through server ticks, debug commands, lightning bolts and player moves, and check the
 * figures that result. Settings are always changed after the host is built, because its
 * constructor puts them all back to their defaults. Figures are found with figures and onlyFigure,
 * which count only alive ones, and removal is checked with isRemoved right after the tick that
 * should cause it. Time is measured in tickServer calls, so expected counts are exact tick
 * numbers.
 */
package com.prisalor.peripheralfigure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.prisalor.peripheralfigure.entity.PeripheralFigureEntity;
import com.prisalor.peripheralfigure.registry.PeripheralFigureEntities;

import java.util.Arrays;
import java.util.UUID;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.neoforged.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

// One test a job of ../shared/JOBS.md, each through the loaded mod on the stand-in server.
class JobsTest {
    private static final String SPAWN = "peripheralfigure debug spawn";

    @Test
    void loadRegistersConfigEntityAttributesAndRenderer() {
        TestHost host = new TestHost();
        EntityType<PeripheralFigureEntity> type = PeripheralFigureEntities.PERIPHERAL_FIGURE.get();
        // The COMMON slot of the container's config map must hold the very spec object the mod
        // declares, compared by identity.
        assertSame(PeripheralFigureConfig.SPEC, TestHost.CONTAINER.configs.get(ModConfig.Type.COMMON));
        // A living entity type without attributes can't be created.
        assertTrue(type.create(host.level).isAlive());
        // The provider map is keyed by the entity type itself, so its presence shows the
        // client-side renderer registration ran.
        assertTrue(EntityRenderers.PROVIDERS.containsKey(type));
    }

    @Test
    void ambientFigureAppearsAtTheEdgeOfViewFacingThePlayerThenWaitsOutTheCooldown() {
        TestHost host = new TestHost();
        // With chance 1 the first tick must already produce the figure.
        PeripheralFigureConfig.SPAWN_CHANCE_PER_TICK.set(1.0);
        host.tick(1);
        PeripheralFigureEntity figure = host.onlyFigure();
        // Alone: 10..20 blocks x 0.85, give or take the snap to a block centre.
        double distance = TestHost.horizontalDistance(host.player, figure);
        // The bounds follow from 10 × 0.85 = 8.5 and 20 × 0.85 = 17, each widened by 0.8 for the
        // snap.
        assertTrue(distance >= 7.7 && distance <= 17.8, "distance " + distance);
        double angle = TestHost.angleFromView(host.player, figure);
        // Between 30 and 75 degrees off the player's facing puts the figure beside the view rather
        // than at its centre.
        assertTrue(angle >= 30.0 && angle <= 75.0, "angle " + angle);
        // Measured from the figure's own position and yaw back to the player; 0 within 0.01 means
        // it faces the player squarely.
        assertEquals(0.0, TestHost.angleFromView(figure, host.player), 0.01);

        figure.discard();
        // The chance is still 1 after the discard, so no figure one tick later shows the cooldown
        // holding back the next appearance.
        host.tick(1);
        assertTrue(host.figures().isEmpty());
    }

    @Test
    void lookedAtFigureVanishesAndTheLingerVariantWaitsItsDelay() throws CommandSyntaxException {
        TestHost host = new TestHost();
        // Zero distance from the last spawn lets the linger figure below appear near the first
        // one.
        PeripheralFigureConfig.MIN_DISTANCE_FROM_LAST_SPAWN.set(0.0);
        host.run(host.player, SPAWN);
        PeripheralFigureEntity figure = host.onlyFigure();
        // One unseen tick leaves it alive, so the removal after lookAt comes from being looked at.
        host.tick(1);
        assertTrue(figure.isAlive());
        host.player.lookAt(figure.getEyePosition());
        host.tick(1);
        assertTrue(figure.isRemoved());

        host.run(host.player, "peripheralfigure debug linger");
        PeripheralFigureEntity linger = host.onlyFigure();
        int delay = PeripheralFigureConfig.LINGER_VARIANT_DELAY_TICKS.get();
        host.player.lookAt(linger.getEyePosition());
        // Looked at for delay - 1 ticks, one short of the delay.
        host.tick(delay - 1);
        // Looking away starts the count again.
        host.player.setYRot(host.player.getYRot() + 180.0F);
        host.tick(1);
        // After the reset a full delay is needed again: with a delay of 40, removal comes 39 + 1 +
        // 39 + 1 = 80 ticks after the first look instead of 40.
        host.player.lookAt(linger.getEyePosition());
        host.tick(delay - 1);
        assertTrue(linger.isAlive());
        host.tick(1);
        assertTrue(linger.isRemoved());
    }

    @Test
    void ignoredFigureTimesOutAndComesBackInsideTheDelayWindow() throws CommandSyntaxException {
        TestHost host = new TestHost();
        // A 20-tick timeout and a certain second appearance 30 to 40 ticks later keep both windows
        // short and checkable.
        PeripheralFigureConfig.LOOK_AWAY_TIMEOUT_TICKS.set(20L);
        PeripheralFigureConfig.SECOND_APPEARANCE_CHANCE.set(1.0);
        PeripheralFigureConfig.SECOND_APPEARANCE_DELAY_MIN_TICKS.set(30L);
        PeripheralFigureConfig.SECOND_APPEARANCE_DELAY_MAX_TICKS.set(40L);
        PeripheralFigureConfig.MIN_DISTANCE_FROM_LAST_SPAWN.set(0.0);
        host.run(host.player, SPAWN);
        PeripheralFigureEntity first = host.onlyFigure();
        // Never looked at, it survives 19 ticks and goes on the 20th, matching the timeout.
        host.tick(19);
        assertTrue(first.isAlive());
        host.tick(1);
        assertTrue(first.isRemoved());

        long timedOutAt = host.level.getGameTime();
        // Stops at the first new figure or after 100 ticks, so a missing return fails the
        // assertion rather than hanging; ambient appearances are off by default, so the new figure
        // can only be the second appearance.
        while (host.figures().isEmpty() && host.level.getGameTime() < timedOutAt + 100) {
            host.tick(1);
        }
        long after = host.level.getGameTime() - timedOutAt;
        assertTrue(after >= 30 && after <= 40, "second appearance after " + after + " ticks");
    }

    @Test
    void lightningNearThePlayerShowsASilhouetteInViewForItsLifetime() {
        TestHost host = new TestHost();
        PeripheralFigureConfig.LIGHTNING_SILHOUETTE_CHANCE.set(1.0);
        // 70 blocks east lies outside the 64-block radius, while the strike at 10 below lies
        // inside it.
        host.strike(70.0);
        assertTrue(host.figures().isEmpty(), "a bolt beyond the 64 block radius");

        host.strike(10.0);
        PeripheralFigureEntity silhouette = host.onlyFigure();
        assertTrue(silhouette.isLightningSilhouette());
        // The bolt is 90 degrees to the side of a player facing +Z, yet the silhouette must stand
        // within 33 degrees of the view, so it is not placed at the bolt.
        double angle = TestHost.angleFromView(host.player, silhouette);
        assertTrue(angle <= 33.0, "angle " + angle);
        // Alive after lifetime - 1 ticks and removed on the next one, so the lifetime is counted
        // exactly.
        host.tick(PeripheralFigureConfig.LIGHTNING_SILHOUETTE_LIFETIME_TICKS.get() - 1);
        assertTrue(silhouette.isAlive());
        host.tick(1);
        assertTrue(silhouette.isRemoved());
    }

    @Test
    void debugCommandsAnswerOpsOnly() throws CommandSyntaxException {
        TestHost host = new TestHost();
        // An op player gets 1, and the figure's saved TargetPlayer is that player's UUID.
        assertEquals(1, host.run(host.player, SPAWN));
        CompoundTag saved = host.onlyFigure().saveWithoutId(new CompoundTag());
        assertEquals(host.player.getUUID(), saved.getUUID("TargetPlayer"));

        // Joins without op status, at x = 1000.5.
        ServerPlayer guest = host.join(new GameProfile(UUID.randomUUID(), "Alex"), 1000.5, false);
        // The dispatcher treats a refused requirement like an unknown command, so a non-op gets a
        // CommandSyntaxException rather than 0.
        assertThrows(CommandSyntaxException.class, () -> host.run(guest, SPAWN));
        for (String command : new String[] {SPAWN, "peripheralfigure debug lightning", "peripheralfigure debug linger"}) {
            // The console passes the requirement, since no exception is thrown, but each of the
            // three debug commands answers 0 for it.
            assertEquals(0, host.server.getCommands().getDispatcher().execute(command, host.server.createCommandSourceStack()));
        }
        // Only the op player's figure from the start of the test remains.
        assertEquals(1, host.figures().size());
    }

    @Test
    void logoutDropsTheCooldownAndTheLastSpawnPlaceIsStillUsedAfterLogin() throws CommandSyntaxException {
        TestHost host = new TestHost();
        PeripheralFigureConfig.SPAWN_CHANCE_PER_TICK.set(1.0);
        host.tick(1);
        PeripheralFigureEntity figure = host.onlyFigure();
        // Removing the player from the list must remove their figure within one tick.
        host.server.getPlayerList().remove(host.player);
        host.tick(1);
        assertTrue(figure.isRemoved(), "its player left");

        // Same profile, back at x=0.5 and op again.
        ServerPlayer back = host.join(host.player.getGameProfile(), 0.5, true);
        // Every spot is now too near the remembered one.
        PeripheralFigureConfig.MIN_DISTANCE_FROM_LAST_SPAWN.set(256.0);
        // A 256-block minimum from the remembered spot exceeds any distance on the 65 × 65 floor,
        // so a 0 here shows the spot was still remembered after the logout.
        assertEquals(0, host.run(back, SPAWN));
        PeripheralFigureConfig.MIN_DISTANCE_FROM_LAST_SPAWN.set(0.0);
        // The spawn chance is still 1 from the start of the test, so one tick yields a figure when
        // no cooldown survived.
        host.tick(1);
        assertEquals(1, host.figures().size(), "no cooldown left from before the logout");
    }

    @Test
    void savedFigureKeepsItsAgeTargetAndVariant() throws CommandSyntaxException {
        TestHost host = new TestHost();
        PeripheralFigureConfig.LOOK_AWAY_TIMEOUT_TICKS.set(20L);
        // So that the linger figure below has room beside the first one.
        PeripheralFigureConfig.MIN_DISTANCE_FROM_LAST_SPAWN.set(0.0);
        host.run(host.player, SPAWN);
        // Age 5 at save time.
        host.tick(5);
        PeripheralFigureEntity loaded = saveAndLoad(host, host.onlyFigure());
        // Without its target it would go at once; with a fresh age it would last 20 more ticks.
        host.tick(14);
        assertTrue(loaded.isAlive());
        // 5 + 14 = 19 ticks of age kept it alive; this tick brings it to 20, the timeout.
        host.tick(1);
        assertTrue(loaded.isRemoved());

        host.run(host.player, "peripheralfigure debug lightning");
        // Two ticks of the 5-tick lifetime pass before saving, so two more keep it and the third
        // ends it.
        host.tick(2);
        PeripheralFigureEntity silhouette = saveAndLoad(host, host.onlyFigure());
        assertTrue(silhouette.isLightningSilhouette());
        host.tick(2);
        assertTrue(silhouette.isAlive(), "it keeps its 5-tick lifetime");
        host.tick(1);
        assertTrue(silhouette.isRemoved());

        host.run(host.player, "peripheralfigure debug linger");
        // Saved straight after the spawn; still alive after one looked-at tick shows the linger
        // variant was restored, since a plain figure is removed on its first looked-at tick.
        PeripheralFigureEntity linger = saveAndLoad(host, host.onlyFigure());
        host.player.lookAt(linger.getEyePosition());
        host.tick(1);
        assertTrue(linger.isAlive(), "it still lingers");
    }

    private static PeripheralFigureEntity saveAndLoad(TestHost host, PeripheralFigureEntity figure) {
        CompoundTag saved = figure.saveWithoutId(new CompoundTag());
        // The original goes first, so onlyFigure later sees just the loaded copy.
        figure.discard();
        PeripheralFigureEntity loaded = PeripheralFigureEntities.PERIPHERAL_FIGURE.get().create(host.level);
        loaded.load(saved);
        // Added to the level so that server ticks reach the loaded figure.
        host.level.addFreshEntity(loaded);
        return loaded;
    }

    @Test
    void rendererDrawsAStaticFigureWithGlowingEyesAndAnUnlitSilhouette() throws CommandSyntaxException {
        TestHost host = new TestHost();
        @SuppressWarnings("unchecked")
        EntityRendererProvider<PeripheralFigureEntity> provider = (EntityRendererProvider<PeripheralFigureEntity>)
                EntityRenderers.PROVIDERS.get(PeripheralFigureEntities.PERIPHERAL_FIGURE.get());
        LivingEntityRenderer<PeripheralFigureEntity, ?> renderer = provider.create(new EntityRendererProvider.Context());
        // Block light 0 and full sky light 15, so any other light in the record comes from the
        // renderer.
        int light = LightTexture.pack(0, 15);

        host.run(host.player, SPAWN);
        PeripheralFigureEntity figure = host.onlyFigure();
        // The player steps sideways, away from it, so that the head turns after them.
        host.player.setPos(host.player.getX() - Math.signum(figure.getX() - host.player.getX()) * 3.0, 1.0, host.player.getZ());
        host.tick(2);
        renderer.render(figure, figure.getYRot(), 0.5F, new PoseStack(), new MultiBufferSource() { }, light);
        // Zeros in the first three slots, then head yaw minus body yaw, then pitch, in the order
        // lastDrawn prints them.
        float[] pose = {0.0F, 0.0F, 0.0F, figure.getYHeadRot() - figure.yBodyRot, figure.getXRot()};
        assertFalse(pose[3] == 0.0F, "the head turned after the player");
        // Expected: the base texture at the given light, scale 0.9375, a single eyes layer with
        // its own texture, and no name shown.
        assertEquals("draw peripheralfigure:textures/entity/peripheral_figure.png light " + light + " scale 0.9375 pose "
                + Arrays.toString(pose) + " layers [eyes(peripheralfigure:textures/entity/peripheral_figure_eyes.png)]"
                + " name shown false", renderer.lastDrawn);

        host.run(host.player, "peripheralfigure debug lightning");
        // Picked by the silhouette flag, because the earlier figure can still be alive here.
        PeripheralFigureEntity silhouette = host.figures().stream().filter(PeripheralFigureEntity::isLightningSilhouette)
                .findFirst().orElseThrow();
        // The client draws its own copy, which has only what the server synchs.
        PeripheralFigureEntity seen = PeripheralFigureEntities.PERIPHERAL_FIGURE.get().create(host.level);
        seen.getEntityData().assignValues(silhouette.getEntityData().getNonDefaultValues());
        renderer.render(seen, seen.getYRot(), 0.5F, new PoseStack(), new MultiBufferSource() { }, light);
        // Full light was passed in, so light 0 shows the silhouette flag reached the client copy
        // through entity data and the renderer drew it unlit.
        assertTrue(renderer.lastDrawn.contains(" light 0 "), renderer.lastDrawn);
    }

    @Test
    void disabledModMakesNoAmbientFigureAndNoSilhouette() {
        TestHost host = new TestHost();
        // With the mod off, both forced chances still yield nothing after a tick and a nearby
        // strike.
        PeripheralFigureConfig.ENABLED.set(false);
        PeripheralFigureConfig.SPAWN_CHANCE_PER_TICK.set(1.0);
        PeripheralFigureConfig.LIGHTNING_SILHOUETTE_CHANCE.set(1.0);
        host.tick(1);
        host.strike(10.0);
        assertTrue(host.figures().isEmpty());
    }
}
