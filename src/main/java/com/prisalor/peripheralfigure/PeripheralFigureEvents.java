/*
 * Spawns a figure entity on the server near each player. Every level tick, each player may get a
 * chance roll, gated by a cooldown and by having no live figure. A successful roll places the
 * figure at a random side angle off the player's facing, on standable ground. Lightning bolts
 * entering a level can also place a short-lived silhouette within view, and an external timeout
 * callback may schedule a delayed second appearance. Four static maps keyed by player UUID hold
 * cooldowns, the tracked figure's entity id and scheduled ticks, and all four are cleared on
 * logout. A permission-gated command exposes debug spawns.
 */
package com.prisalor.peripheralfigure;

import com.prisalor.peripheralfigure.entity.PeripheralFigureEntity;
import com.prisalor.peripheralfigure.registry.PeripheralFigureEntities;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.slf4j.Logger;

@EventBusSubscriber(modid = PeripheralFigureMod.MOD_ID)
public final class PeripheralFigureEvents {
    /**
     * Permission level a command source needs before any /peripheralfigure subcommand can run.
     */
    private static final int DEBUG_COMMAND_PERMISSION_LEVEL = 2;

    /**
     * Upward scan covers the start block plus eight above (nine positions); the downward scan then
     * covers eight below.
     */
    private static final int MAX_GROUND_SEARCH = 8;
    /**
     * Random placements tried per spawn. The regular path keeps every accepted one for a weighted
     * choice, while the lightning path takes the first that finds ground.
     */
    private static final int CANDIDATE_POOL_SIZE = 5;
    /**
     * Height above the ground block used as the figure's eye point for the line-of-sight ray.
     */
    private static final double FIGURE_EYE_HEIGHT = 1.62D;
    /**
     * Light levels 0 to 15 give base weights 16 down to 1, so this bonus is a strong pull toward
     * the side opposite the previous spawn.
     */
    private static final double OPPOSITE_SIDE_WEIGHT_BONUS = 8.0D;

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Game tick before which a player's regular random spawn roll is skipped.
     */
    private static final Map<UUID, Long> NEXT_ALLOWED_SPAWN_GAME_TIME = new HashMap<>();
    /**
     * Entity id of the figure currently tied to each player; entries for dead or missing entities
     * are pruned lazily by hasActiveFigure.
     */
    private static final Map<UUID, Integer> ACTIVE_FIGURE_ENTITY_ID = new HashMap<>();
    /**
     * Game tick at which a pending second appearance fires; while an entry exists, that player's
     * regular random roll is suppressed.
     */
    private static final Map<UUID, Long> SCHEDULED_SECOND_APPEARANCE_GAME_TIME = new HashMap<>();
    // Per-player cooldown for the linger variant, tracked separately from the regular spawn cooldown.
    private static final Map<UUID, Long> NEXT_ALLOWED_LINGER_GAME_TIME = new HashMap<>();

    private PeripheralFigureEvents() {
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Only server levels spawn figures; client level ticks return here.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        if (!PeripheralFigureConfig.ENABLED.get()) {
            return;
        }

        long gameTime = level.getGameTime();
        for (ServerPlayer player : level.players()) {
            UUID id = player.getUUID();
            // A player with a live figure gets neither a scheduled nor a random spawn this tick.
            if (hasActiveFigure(level, id)) {
                continue;
            }

            Long scheduledSecond = SCHEDULED_SECOND_APPEARANCE_GAME_TIME.get(id);
            if (scheduledSecond != null) {
                // The scheduled spawn skips both the cooldown and the chance roll. The entry is
                // removed first, so a failed placement is not retried, and the cooldown restarts
                // either way.
                if (gameTime >= scheduledSecond) {
                    SCHEDULED_SECOND_APPEARANCE_GAME_TIME.remove(id);
                    trySpawn(level, player, player.getRandom(), false, false);
                    NEXT_ALLOWED_SPAWN_GAME_TIME.put(id, safeFutureTick(gameTime, cooldownTicksFor(player)));
                }
                // Until the scheduled tick arrives, the random roll is suppressed entirely for
                // this player.
                continue;
            }

            Long nextAllowed = NEXT_ALLOWED_SPAWN_GAME_TIME.get(id);
            if (nextAllowed != null && gameTime < nextAllowed) {
                continue;
            }

            double chance = PeripheralFigureConfig.SPAWN_CHANCE_PER_TICK.get();
            if (PeripheralFigureAloneCheck.isAlone(player)) {
                chance *= PeripheralFigureConfig.ALONE_SPAWN_CHANCE_MULTIPLIER.get();
            }
            // Example: a chance of 0.001 with an alone multiplier of 3 succeeds when nextDouble is
            // below 0.003.
            if (player.getRandom().nextDouble() >= chance) {
                continue;
            }

            trySpawn(level, player, player.getRandom(), false, false);
            // The cooldown is set after any successful roll, whether or not trySpawn found a spot,
            // so a failed placement still waits the full cooldown.
            NEXT_ALLOWED_SPAWN_GAME_TIME.put(id, safeFutureTick(gameTime, cooldownTicksFor(player)));
        }
    }

    /**
     * Returns the configured cooldown, scaled and rounded when the player is alone; for example,
     * 6000 ticks with a multiplier of 0.5 gives 3000.
     */
    private static long cooldownTicksFor(ServerPlayer player) {
        long cooldown = PeripheralFigureConfig.SPAWN_COOLDOWN_TICKS.get();
        if (PeripheralFigureAloneCheck.isAlone(player)) {
            cooldown = Math.round(cooldown * PeripheralFigureConfig.ALONE_COOLDOWN_MULTIPLIER.get());
        }
        return cooldown;
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping every per-player entry means a returning player starts with no cooldowns, no
        // tracked figure and no pending second appearance.
        UUID id = event.getEntity().getUUID();
        NEXT_ALLOWED_SPAWN_GAME_TIME.remove(id);
        ACTIVE_FIGURE_ENTITY_ID.remove(id);
        SCHEDULED_SECOND_APPEARANCE_GAME_TIME.remove(id);
        NEXT_ALLOWED_LINGER_GAME_TIME.remove(id);
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Only lightning bolts matter here; each nearby player without a live figure then gets an
        // independent chance roll.
        if (!(event.getEntity() instanceof LightningBolt bolt)) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        if (!PeripheralFigureConfig.ENABLED.get() || !PeripheralFigureConfig.LIGHTNING_SILHOUETTE_ENABLED.get()) {
            return;
        }

        double detectionRadius = PeripheralFigureConfig.LIGHTNING_SILHOUETTE_DETECTION_RADIUS.get();
        for (ServerPlayer player : level.players()) {
            if (hasActiveFigure(level, player.getUUID())) {
                continue;
            }
            // Distance is measured in 3D, so a strike far above or below the player counts as
            // farther away.
            if (player.position().distanceTo(bolt.position()) > detectionRadius) {
                continue;
            }
            // No cooldown is checked or set on this path, so each qualifying strike rolls again.
            if (player.getRandom().nextDouble() >= PeripheralFigureConfig.LIGHTNING_SILHOUETTE_CHANCE.get()) {
                continue;
            }

            trySpawnLightningSilhouette(level, player, player.getRandom());
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Each debug subcommand returns 1 when something spawned and 0 otherwise, and that value
        // becomes the command result.
        dispatcher.register(Commands.literal("peripheralfigure")
                .requires(source -> source.hasPermission(DEBUG_COMMAND_PERMISSION_LEVEL))
                .then(Commands.literal("debug")
                        .then(Commands.literal("spawn")
                                .executes(context -> debugSpawn(context.getSource())))
                        .then(Commands.literal("lightning")
                                .executes(context -> debugLightning(context.getSource())))
                        .then(Commands.literal("linger")
                                .executes(context -> debugLinger(context.getSource())))));
    }

    private static int debugSpawn(CommandSourceStack source) {
        if (!(source.getEntity() instanceof ServerPlayer player)) {
            LOGGER.info("[peripheralfigure debug] /peripheralfigure debug spawn must be run by a player.");
            return 0;
        }

        // Bypassing visibility leaves only the ground and last-position checks able to reject
        // candidates; no cooldown is read or written.
        boolean spawned = trySpawn(player.serverLevel(), player, player.getRandom(), true, false);
        LOGGER.info("[peripheralfigure debug] {} for {}.",
                spawned
                        ? "Spawned figure"
                        : "No valid candidate found (every angle/distance rolled was rejected by the ground or last-position check) - no figure spawned",
                player.getGameProfile().getName());
        return spawned ? 1 : 0;
    }

    private static int debugLightning(CommandSourceStack source) {
        if (!(source.getEntity() instanceof ServerPlayer player)) {
            LOGGER.info("[peripheralfigure debug] /peripheralfigure debug lightning must be run by a player.");
            return 0;
        }

        boolean spawned = trySpawnLightningSilhouette(player.serverLevel(), player, player.getRandom());
        LOGGER.info("[peripheralfigure debug] {} for {} (bypassing the need for an actual nearby lightning strike).",
                spawned
                        ? "Spawned a lightning silhouette"
                        : "No valid candidate found - no silhouette spawned",
                player.getGameProfile().getName());
        return spawned ? 1 : 0;
    }

    private static int debugLinger(CommandSourceStack source) {
        if (!(source.getEntity() instanceof ServerPlayer player)) {
            LOGGER.info("[peripheralfigure debug] /peripheralfigure debug linger must be run by a player.");
            return 0;
        }

        // Same as debugSpawn but forces the linger variant, which still starts the linger cooldown
        // inside spawnFigureAt.
        boolean spawned = trySpawn(player.serverLevel(), player, player.getRandom(), true, true);
        LOGGER.info("[peripheralfigure debug] {} for {} (linger variant forced).",
                spawned ? "Spawned figure" : "No valid candidate found - no figure spawned",
                player.getGameProfile().getName());
        return spawned ? 1 : 0;
    }

    /**
     * Called when a figure times out. With probability SECOND_APPEARANCE_CHANCE, it schedules
     * another spawn for that player after a random delay between the configured minimum and
     * maximum ticks.
     */
    public static void onTimeoutDespawn(Level level, UUID playerUuid, RandomSource random) {
        if (random.nextDouble() >= PeripheralFigureConfig.SECOND_APPEARANCE_CHANCE.get()) {
            return;
        }

        long min = PeripheralFigureConfig.SECOND_APPEARANCE_DELAY_MIN_TICKS.get();
        // Clamping max to at least min keeps the range in randomInclusive at one or more.
        long max = Math.max(min, PeripheralFigureConfig.SECOND_APPEARANCE_DELAY_MAX_TICKS.get());
        long delay = randomInclusive(random, min, max);
        SCHEDULED_SECOND_APPEARANCE_GAME_TIME.put(playerUuid, safeFutureTick(level.getGameTime(), delay));
    }

    /**
     * Returns a value in [min, max]; floorMod keeps the offset non-negative even when nextLong is
     * negative. Example: min 200 and max 400 give a range of 201 and results from 200 to 400.
     */
    private static long randomInclusive(RandomSource random, long min, long max) {
        long range = (max - min) + 1L;
        return min + Math.floorMod(random.nextLong(), range);
    }

    /**
     * Adds delay to gameTime but saturates at Long.MAX_VALUE instead of wrapping, so a huge delay
     * means effectively never rather than a tick in the past.
     */
    private static long safeFutureTick(long gameTime, long delay) {
        return delay > Long.MAX_VALUE - gameTime ? Long.MAX_VALUE : gameTime + delay;
    }

    /**
     * If the tracked id no longer resolves to a living figure in this level, the stale entry is
     * removed and false is returned.
     */
    private static boolean hasActiveFigure(ServerLevel level, UUID playerId) {
        Integer entityId = ACTIVE_FIGURE_ENTITY_ID.get(playerId);
        if (entityId == null) {
            return false;
        }

        Entity entity = level.getEntity(entityId);
        if (entity instanceof PeripheralFigureEntity && entity.isAlive()) {
            return true;
        }

        ACTIVE_FIGURE_ENTITY_ID.remove(playerId);
        return false;
    }

    /**
     * Rolls CANDIDATE_POOL_SIZE placements around the player's facing and keeps those that pass
     * the ground and last-position checks, plus line of sight and light unless bypassed. It then
     * picks one by weight and spawns it, returning false when none survive.
     */
    private static boolean trySpawn(ServerLevel level, ServerPlayer player, RandomSource random,
                                    boolean bypassVisibilityChecks, boolean forceLinger) {
        boolean alone = PeripheralFigureAloneCheck.isAlone(player);
        double minDistance = PeripheralFigureConfig.MIN_DISTANCE.get();
        double maxDistance = PeripheralFigureConfig.MAX_DISTANCE.get();
        double minDistanceFromLast = PeripheralFigureConfig.MIN_DISTANCE_FROM_LAST_SPAWN.get();
        // One multiplier scales all three distances, so an alone player sees the figure farther
        // off and farther from its previous spot.
        if (alone) {
            minDistance *= PeripheralFigureConfig.ALONE_DISTANCE_MULTIPLIER.get();
            maxDistance *= PeripheralFigureConfig.ALONE_DISTANCE_MULTIPLIER.get();
            minDistanceFromLast *= PeripheralFigureConfig.ALONE_DISTANCE_MULTIPLIER.get();
        }

        Vec3 lastSpawnPos = PeripheralFigureSpawnMemory.getLastSpawnPos(player);
        List<Candidate> candidates = new ArrayList<>();
        for (int attempt = 0; attempt < CANDIDATE_POOL_SIZE; attempt++) {
            // Angle off the facing direction is uniform between the configured min and max, then
            // mirrored to a randomly chosen side.
            double band = PeripheralFigureConfig.PERIPHERAL_ANGLE_MIN.get()
                    + random.nextDouble() * (PeripheralFigureConfig.PERIPHERAL_ANGLE_MAX.get()
                    - PeripheralFigureConfig.PERIPHERAL_ANGLE_MIN.get());
            boolean rightSide = random.nextBoolean();
            double angleDegrees = rightSide ? band : -band;
            double distance = minDistance + random.nextDouble() * (maxDistance - minDistance);

            double placementYaw = player.getYRot() + angleDegrees;
            double rad = Math.toRadians(placementYaw);
            // Minecraft yaw 0 faces +Z and yaw 90 faces -X, so forward is (-sin, cos). Example:
            // facing yaw 0 with a +90 offset and distance 10 gives a point 10 blocks toward -X.
            double targetX = player.getX() - Math.sin(rad) * distance;
            double targetZ = player.getZ() + Math.cos(rad) * distance;

            // The search starts at the player's feet height, so ground outside that vertical
            // window yields no spot.
            BlockPos groundPos = findGroundedPos(level, BlockPos.containing(targetX, player.getY(), targetZ));
            if (groundPos == null) {
                LOGGER.info(
                        "[peripheralfigure debug] attempt {}: REJECTED, no standable ground found searching near ({}, ~{}, {})",
                        attempt, (int) targetX, player.getY(), (int) targetZ);
                continue;
            }

            // Compares against the bottom centre of the ground block, the same point later stored
            // by setLastSpawn.
            if (lastSpawnPos != null && Vec3.atBottomCenterOf(groundPos).distanceTo(lastSpawnPos) < minDistanceFromLast) {
                LOGGER.info(
                        "[peripheralfigure debug] attempt {}: REJECTED, {} is within {} blocks of last spawn position",
                        attempt, groundPos, minDistanceFromLast);
                continue;
            }

            // Light and line of sight are computed even when bypassed so the log line can report
            // them.
            int lightLevel = level.getMaxLocalRawBrightness(groundPos);
            Vec3 candidateEyePos = new Vec3(groundPos.getX() + 0.5D, groundPos.getY() + FIGURE_EYE_HEIGHT,
                    groundPos.getZ() + 0.5D);
            // The ray runs from the player's eyes to a point 1.62 above the candidate block's
            // centre.
            boolean losOk = hasLineOfSight(level, player.getEyePosition(), candidateEyePos);

            if (!bypassVisibilityChecks) {
                if (!losOk) {
                    LOGGER.info("[peripheralfigure debug] attempt {}: REJECTED, line of sight to {} is blocked",
                            attempt, groundPos);
                    continue;
                }
                if (lightLevel < PeripheralFigureConfig.MIN_LIGHT_LEVEL.get()) {
                    LOGGER.info(
                            "[peripheralfigure debug] attempt {}: REJECTED, light level {} at {} is below min_light_level",
                            attempt, lightLevel, groundPos);
                    continue;
                }
            }

            LOGGER.info(
                    "[peripheralfigure debug] attempt {}: ACCEPTED at {} (light={}, line-of-sight-clear={}{})",
                    attempt, groundPos, lightLevel, losOk, bypassVisibilityChecks ? ", visibility checks bypassed for debug" : "");
            candidates.add(new Candidate(groundPos, rightSide, lightLevel));
        }

        if (candidates.isEmpty()) {
            return false;
        }

        // Null when no previous spawn is remembered, which disables the opposite-side bonus.
        Boolean lastRightSide = PeripheralFigureSpawnMemory.getLastSpawnRightSide(player);
        Candidate chosen = pickWeighted(candidates, random, lastRightSide);
        spawnFigureAt(level, player, chosen.groundPos, chosen.rightSide, forceLinger);
        return true;
    }

    // Higher weight for darker spots; biased toward the side opposite the last spawn when one is known.
    private static Candidate pickWeighted(List<Candidate> candidates, RandomSource random, @Nullable Boolean lastRightSide) {
        // Example: light 4 on the same side and light 12 on the opposite side give weights 12 and
        // 4+8=12, an even split.
        double[] weights = new double[candidates.size()];
        double total = 0.0D;
        for (int i = 0; i < candidates.size(); i++) {
            Candidate candidate = candidates.get(i);
            double weight = 16.0D - candidate.lightLevel();
            if (lastRightSide != null && candidate.rightSide() != lastRightSide) {
                weight += OPPOSITE_SIDE_WEIGHT_BONUS;
            }
            // The 0.1 floor keeps every candidate selectable even if its computed weight is zero
            // or negative.
            weights[i] = Math.max(weight, 0.1D);
            total += weights[i];
        }

        double roll = random.nextDouble() * total;
        double accumulated = 0.0D;
        for (int i = 0; i < candidates.size(); i++) {
            accumulated += weights[i];
            if (roll < accumulated) {
                return candidates.get(i);
            }
        }
        // Fallback for floating-point rounding when the roll reaches the full sum.
        return candidates.get(candidates.size() - 1);
    }

    private static void spawnFigureAt(ServerLevel level, ServerPlayer player, BlockPos groundPos, boolean rightSide,
                                      boolean forceLinger) {
        PeripheralFigureEntity figure = new PeripheralFigureEntity(PeripheralFigureEntities.PERIPHERAL_FIGURE.get(), level);
        double spawnX = groundPos.getX() + 0.5D;
        double spawnZ = groundPos.getZ() + 0.5D;

        // Feet sit on top of the block below, at the block's horizontal centre.
        figure.setPos(spawnX, groundPos.getY(), spawnZ);

        double dx = player.getX() - spawnX;
        double dz = player.getZ() - spawnZ;
        // Yaw from the figure toward the player, the inverse of the placement formula, since
        // atan2(-dx, dz) matches forward = (-sin, cos).
        double bearingToPlayer = Math.toDegrees(Math.atan2(-dx, dz));
        float yaw = (float) Mth.wrapDegrees(bearingToPlayer);
        figure.setYRot(yaw);
        figure.setYHeadRot(yaw);
        figure.setYBodyRot(yaw);
        // Yaw, head and body rotations agree and pitch is level, so the figure faces the player
        // squarely on spawn.
        figure.setXRot(0.0F);

        figure.setTargetPlayer(player.getUUID());
        figure.anchorHere();

        // The linger cooldown starts whenever the variant is applied, including when the debug
        // command forces it.
        if (forceLinger || isLingerEligible(level, player)) {
            figure.markAsLingerVariant();
            NEXT_ALLOWED_LINGER_GAME_TIME.put(player.getUUID(),
                    safeFutureTick(level.getGameTime(), PeripheralFigureConfig.LINGER_VARIANT_COOLDOWN_TICKS.get()));
        }

        level.addFreshEntity(figure);
        // Recording the id blocks further spawns for this player while the figure lives.
        ACTIVE_FIGURE_ENTITY_ID.put(player.getUUID(), figure.getId());
        // Only regular spawns update spawn memory; lightning silhouettes leave it unchanged.
        PeripheralFigureSpawnMemory.setLastSpawn(player, Vec3.atBottomCenterOf(groundPos), rightSide);
    }

    /**
     * Checks run in order: feature enabled, linger cooldown elapsed, then a chance roll, so no
     * random number is drawn while the feature is disabled or on cooldown.
     */
    private static boolean isLingerEligible(ServerLevel level, ServerPlayer player) {
        if (!PeripheralFigureConfig.LINGER_VARIANT_ENABLED.get()) {
            return false;
        }
        Long nextAllowed = NEXT_ALLOWED_LINGER_GAME_TIME.get(player.getUUID());
        if (nextAllowed != null && level.getGameTime() < nextAllowed) {
            return false;
        }
        return player.getRandom().nextDouble() < PeripheralFigureConfig.LINGER_VARIANT_CHANCE.get();
    }

    // Unlike trySpawn, places the figure within the player's view angle and skips the
    // line-of-sight, light level and last-position checks.
    private static boolean trySpawnLightningSilhouette(ServerLevel level, ServerPlayer player, RandomSource random) {
        double minDistance = PeripheralFigureConfig.LIGHTNING_SILHOUETTE_MIN_DISTANCE.get();
        double maxDistance = PeripheralFigureConfig.LIGHTNING_SILHOUETTE_MAX_DISTANCE.get();
        double maxViewAngle = PeripheralFigureConfig.LIGHTNING_SILHOUETTE_VIEW_ANGLE_MAX.get();

        for (int attempt = 0; attempt < CANDIDATE_POOL_SIZE; attempt++) {
            // Uniform in [-max, +max], so the silhouette can appear straight ahead rather than in
            // the side band regular spawns use.
            double angleDegrees = (random.nextDouble() * 2.0D - 1.0D) * maxViewAngle;
            double distance = minDistance + random.nextDouble() * (maxDistance - minDistance);

            double placementYaw = player.getYRot() + angleDegrees;
            double rad = Math.toRadians(placementYaw);
            double targetX = player.getX() - Math.sin(rad) * distance;
            double targetZ = player.getZ() + Math.cos(rad) * distance;

            BlockPos groundPos = findGroundedPos(level, BlockPos.containing(targetX, player.getY(), targetZ));
            if (groundPos == null) {
                continue;
            }

            // The first placement that finds ground wins; no weighting or side memory is involved.
            spawnLightningSilhouetteAt(level, player, groundPos);
            return true;
        }
        return false;
    }

    private static void spawnLightningSilhouetteAt(ServerLevel level, ServerPlayer player, BlockPos groundPos) {
        PeripheralFigureEntity figure = new PeripheralFigureEntity(PeripheralFigureEntities.PERIPHERAL_FIGURE.get(), level);
        double spawnX = groundPos.getX() + 0.5D;
        double spawnZ = groundPos.getZ() + 0.5D;

        figure.setPos(spawnX, groundPos.getY(), spawnZ);

        double dx = player.getX() - spawnX;
        double dz = player.getZ() - spawnZ;
        double bearingToPlayer = Math.toDegrees(Math.atan2(-dx, dz));
        float yaw = (float) Mth.wrapDegrees(bearingToPlayer);
        figure.setYRot(yaw);
        figure.setYHeadRot(yaw);
        figure.setYBodyRot(yaw);
        figure.setXRot(0.0F);

        figure.setTargetPlayer(player.getUUID());
        figure.anchorHere();
        // Sets the silhouette flag and its lifetime in ticks from config before the entity joins
        // the level.
        figure.markAsLightningSilhouette(PeripheralFigureConfig.LIGHTNING_SILHOUETTE_LIFETIME_TICKS.get());

        level.addFreshEntity(figure);
        // Tracked like a regular figure, so the tick handler holds off other spawns while it
        // lives.
        ACTIVE_FIGURE_ENTITY_ID.put(player.getUUID(), figure.getId());
    }

    /**
     * Ray-casts against block collision shapes only, ignoring fluids, and reports clear sight when
     * the ray hits no block.
     */
    public static boolean hasLineOfSight(Level level, Vec3 from, Vec3 to) {
        BlockHitResult result = level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE,
                CollisionContext.empty()));
        return result.getType() == HitResult.Type.MISS;
    }

    private static BlockPos findGroundedPos(ServerLevel level, BlockPos candidate) {
        BlockPos.MutableBlockPos pos = candidate.mutable();
        // The start block and those above it are tried first, so ground at or above the target
        // height is preferred over ground below.
        for (int i = 0; i <= MAX_GROUND_SEARCH; i++) {
            if (isStandable(level, pos)) {
                return pos.immutable();
            }
            pos.move(0, 1, 0);
        }

        // Resets to the start and then checks one to eight blocks below it.
        pos.set(candidate);
        for (int i = 0; i < MAX_GROUND_SEARCH; i++) {
            pos.move(0, -1, 0);
            if (isStandable(level, pos)) {
                return pos.immutable();
            }
        }
        return null;
    }

    /**
     * A spot qualifies when the block below has a sturdy top face and is neither leaves nor logs,
     * and both feet and head blocks have no collision shape and no fluid.
     */
    private static boolean isStandable(ServerLevel level, BlockPos pos) {
        BlockPos belowPos = pos.below();
        BlockState belowState = level.getBlockState(belowPos);
        boolean groundSolid = belowState.isFaceSturdy(level, belowPos, Direction.UP)
                && !belowState.is(BlockTags.LEAVES)
                && !belowState.is(BlockTags.LOGS);

        BlockState feetState = level.getBlockState(pos);
        BlockState headState = level.getBlockState(pos.above());
        boolean feetClear = feetState.getCollisionShape(level, pos).isEmpty() && feetState.getFluidState().isEmpty();
        boolean headClear = headState.getCollisionShape(level, pos.above()).isEmpty() && headState.getFluidState().isEmpty();

        return groundSolid && feetClear && headClear;
    }

    /**
     * One accepted placement: its ground position, which side of the player's view it lies on, and
     * the light there used for weighting.
     */
    private record Candidate(BlockPos groundPos, boolean rightSide, int lightLevel) {
    }
}
