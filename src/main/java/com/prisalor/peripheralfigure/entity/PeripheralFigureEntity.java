package com.prisalor.peripheralfigure.entity;

import com.prisalor.peripheralfigure.PeripheralFigureConfig;
import com.prisalor.peripheralfigure.PeripheralFigureEvents;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Entity-side state and lifecycle of the figure: anchor position, head tracking,
// look-at / look-away despawn checks and the lightning silhouette timeout.
public class PeripheralFigureEntity extends LivingEntity {

    // Caps that limit how far the figure's head can rotate away from its
    // body angle, and how far it can pitch up or down.
    private static final float MAX_HEAD_YAW_OFFSET_DEGREES = 50.0F;
    private static final float MAX_HEAD_PITCH_DEGREES = 50.0F;
    // Step sizes for the head/body smoothing code. These run every server
    // tick in PeripheralFigureEntity.updateHeadTracking.
    private static final float HEAD_TURN_SPEED_DEGREES_PER_TICK = 10.0F;
    private static final float BODY_TURN_SPEED_DEGREES_PER_TICK = 4.0F;

    // Server ticks since this entity spawned.
    private long ageInTicks;
    @Nullable
    private UUID targetPlayerUuid;
    // Position the entity is permanently anchored at. The figure never moves;
    // every tick we re-assert this position in case something nudged it.
    private double anchorX, anchorY, anchorZ;
    private boolean anchorSet;
    // Lightning silhouette figures despawn on a countdown rather than the player's gaze.
    // The flag is synched so that the client renders them unlit.
    private static final EntityDataAccessor<Boolean> LIGHTNING_SILHOUETTE =
            SynchedEntityData.defineId(PeripheralFigureEntity.class, EntityDataSerializers.BOOLEAN);
    private int lightningLifetimeTicks;
    // Linger variant accumulates "looking at" time instead of despawning instantly.
    private boolean lingerVariant;
    private int lingerTicksElapsed;

    public PeripheralFigureEntity(EntityType<? extends PeripheralFigureEntity> type, Level level) {
        super(type, level);
        // Static figure: no gravity and no physics step (so it can stand on air / walls).
        setNoGravity(true);
        noPhysics = true;
        // Don't block block placement.
        blocksBuilding = false;
        setSilent(true);
    }

    /**
     * Call this after the entity is placed; until then anchorSet is false and tick() does not pin
     * the position.
     */
    public void anchorHere() {
        // Freeze at the current position.
        anchorX = getX();
        anchorY = getY();
        anchorZ = getZ();
        anchorSet = true;
    }

    public void setTargetPlayer(UUID uuid) {
        this.targetPlayerUuid = uuid;
    }

    /**
     * The lifetime is compared against ageInTicks, which counts from spawn, so it is a total
     * lifetime rather than a delay from this call.
     */
    public void markAsLightningSilhouette(int lifetimeTicks) {
        this.entityData.set(LIGHTNING_SILHOUETTE, true);
        this.lightningLifetimeTicks = lifetimeTicks;
    }

    public boolean isLightningSilhouette() {
        return this.entityData.get(LIGHTNING_SILHOUETTE);
    }

    public void markAsLingerVariant() {
        this.lingerVariant = true;
    }

    // 20Hz check
    @Override
    public void tick() {
        super.tick();

        // Always reset motion and position; static figures must never drift from the anchor.
        if (!getDeltaMovement().equals(Vec3.ZERO)) {
            setDeltaMovement(Vec3.ZERO);
        }
        if (anchorSet && (getX() != anchorX || getY() != anchorY || getZ() != anchorZ)) {
            super.setPos(anchorX, anchorY, anchorZ);
        }

        // Server side logic
        if (level().isClientSide()) {
            return;
        }

        // Counted on the server only. It is saved with the entity, so timeouts continue across a
        // reload.
        ageInTicks++;

        // Lightning silhouette is despawned on a simple timeout, not tied
        // to the player's gaze.
        if (isLightningSilhouette()) {
            // With a lifetime of 40, the figure is removed on its 40th server tick (2 seconds at
            // 20 ticks per second); a lifetime of 0 or less removes it on its first tick.
            if (ageInTicks >= lightningLifetimeTicks) {
                discard();
            }
            return;
        }

        // Default figure's display condition is gaze-based: it despawns when
        // the target player is gone, loses line of sight, looks at it, or
        // ignores it for too long. Thresholds live in PeripheralFigureConfig.
        Player player = targetPlayerUuid != null ? level().getPlayerByUUID(targetPlayerUuid) : null;
        // An unset target UUID is handled the same as an absent player.
        if (player == null) {
            // Target player not found in this level.
            discard();
            return;
        }

        // This is checked before head tracking, so a hidden figure is removed without turning
        // first.
        if (!PeripheralFigureEvents.hasLineOfSight(level(), player.getEyePosition(), getEyePosition())) {
            discard();
            return;
        }

        // Point the head at the player every tick (tiny smooth turn)
        updateHeadTracking(player);

        // Dot product of (player->entity vector normalized) with player view vector.
        Vec3 toEntity = position().add(0.0, getEyeHeight() * 0.5, 0.0).subtract(player.getEyePosition()).normalize();
        Vec3 look = player.getViewVector(1.0F);
        // Rounding can push the dot of two unit vectors just past ±1, where acos returns NaN and
        // the comparison below would never be true.
        double dot = Mth.clamp(toEntity.dot(look), -1.0, 1.0);
        // Convert dot to angle in degrees so we can compare against the config
        // threshold.
        double angle = Math.toDegrees(Math.acos(dot));
        // Inclusive: an angle exactly at the configured threshold counts as looking.
        boolean playerLookingAtEntity = angle <= PeripheralFigureConfig.DISAPPEAR_ANGLE_DEGREES.get();

        if (playerLookingAtEntity) {
            // Player is facing the figure: despawn now, or after the linger delay for the linger variant.
            if (lingerVariant) {
                // Counts consecutive looking ticks; with a delay of 20, the 20th one removes the
                // figure. The look-away timeout is skipped on every looking tick.
                lingerTicksElapsed++;
                if (lingerTicksElapsed >= PeripheralFigureConfig.LINGER_VARIANT_DELAY_TICKS.get()) {
                    discard();
                }
            } else {
                discard();
            }
            return;
        }

        // Player turned away; reset the linger counter so the next time
        // they look, the linger delay starts fresh.
        if (lingerVariant) {
            lingerTicksElapsed = 0;
        }

        // No-look-by-timeout: if the player has ignored the figure for too
        // long, despawn ourselves and let onTimeoutDespawn react to it.
        if (ageInTicks >= PeripheralFigureConfig.LOOK_AWAY_TIMEOUT_TICKS.get()) {
            if (targetPlayerUuid != null) {
                // Only this timeout fires the callback; despawns from looking, lost line of sight
                // or a missing player do not.
                PeripheralFigureEvents.onTimeoutDespawn(level(), targetPlayerUuid, random);
            }
            discard();
        }
    }

    // per-tick head tracking toward the target player
    private void updateHeadTracking(Player player) {
        // Direction from figure->player, decomposed for yaw and pitch.
        double dx = player.getX() - getX();
        double dy = player.getEyeY() - getEyeY();
        double dz = player.getZ() - getZ();

        // Horizontal distance, used only for pitch (the angle from horizontal).
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);

        // Minecraft yaw 0 faces +Z while atan2 measures from +X, hence the -90. Example: a player
        // straight along +Z (dx 0, dz 1) gives atan2 90 and yaw 0.
        float targetYaw = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        // Negated because Minecraft pitch is negative when looking up. Example: a player 1 block
        // higher and 1 block away gives -45, inside the ±50 clamp.
        float targetPitch = (float) -(Mth.atan2(dy, horizontalDist) * (180.0 / Math.PI));
        targetPitch = Mth.clamp(targetPitch, -MAX_HEAD_PITCH_DEGREES, MAX_HEAD_PITCH_DEGREES);

        // bodyYaw is the held angle of the figure. When the target lies past
        // the +-MAX_HEAD_YAW_OFFSET_DEGREES cap, the body turns slowly toward it.
        float bodyYaw = this.yBodyRot;
        // degreesDifference wraps to the shortest signed turn, so going from 170 to -170 is +20,
        // not -340.
        float yawDiff = Mth.degreesDifference(bodyYaw, targetYaw);
        if (Math.abs(yawDiff) > MAX_HEAD_YAW_OFFSET_DEGREES) {
            // Turn the body slowly toward the target.
            bodyYaw = rotateTowards(bodyYaw, targetYaw, BODY_TURN_SPEED_DEGREES_PER_TICK);
            this.setYBodyRot(bodyYaw);
            this.setYRot(bodyYaw);
        }

        // Smoothly step the head toward the desired direction each tick.
        float headYaw = rotateTowards(this.getYHeadRot(), targetYaw, HEAD_TURN_SPEED_DEGREES_PER_TICK);
        // Clamp head yaw relative to the (slowly turning) body.
        headYaw = Mth.rotateIfNecessary(headYaw, bodyYaw, MAX_HEAD_YAW_OFFSET_DEGREES);
        this.setYHeadRot(headYaw);

        // Pitch steps at head speed toward a target already clamped to ±50.
        this.setXRot(rotateTowards(this.getXRot(), targetPitch, HEAD_TURN_SPEED_DEGREES_PER_TICK));
    }

    /**
     * Steps at most maxStepDegrees along the shortest way. Example: current 0, target 30, step 10
     * gives 10.
     */
    private static float rotateTowards(float currentDegrees, float targetDegrees, float maxStepDegrees) {
        float diff = Mth.clamp(Mth.degreesDifference(currentDegrees, targetDegrees), -maxStepDegrees, maxStepDegrees);
        return currentDegrees + diff;
    }

    /**
     * This and the overrides below keep the figure untouchable: no damage, knockback, fluid or
     * entity pushing, picking or interaction.
     */
    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return true;
    }

    @Override
    public void knockback(double strength, double x, double z) {
        // No-op: nothing pushes the static figure around.
    }

    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected void doPush(Entity entity) {
        // No-op: figure does not push entities.
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    @Nullable
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return null;
    }

    @Override
    @Nullable
    protected SoundEvent getDeathSound() {
        return null;
    }

    /**
     * No equipment is ever held or worn; every slot reads empty.
     */
    @Override
    public Iterable<ItemStack> getArmorSlots() {
        return List.of();
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return ItemStack.EMPTY;
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        // Drop changes silently - figure presents bare.
    }

    @Override
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Must stay paired with the defineId above, or the synched flag has no slot; it defaults
        // to false.
        builder.define(LIGHTNING_SILHOUETTE, false);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {

        compound.putLong("AgeInTicks", ageInTicks);
        if (targetPlayerUuid != null) {
            compound.putUUID("TargetPlayer", targetPlayerUuid);
        }
        // Read from the synched data, since the flag is held only there.
        compound.putBoolean("LightningSilhouette", isLightningSilhouette());
        compound.putInt("LightningLifetimeTicks", lightningLifetimeTicks);
        compound.putBoolean("LingerVariant", lingerVariant);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        ageInTicks = compound.getLong("AgeInTicks");
        // When the key is absent, any existing target is left unchanged.
        if (compound.hasUUID("TargetPlayer")) {
            targetPlayerUuid = compound.getUUID("TargetPlayer");
        }
        if (compound.getBoolean("LightningSilhouette")) {
            // Going through markAsLightningSilhouette sets the synched flag, so clients also
            // render a reloaded silhouette unlit.
            markAsLightningSilhouette(compound.getInt("LightningLifetimeTicks"));
        }
        lingerVariant = compound.getBoolean("LingerVariant");
    }
}
