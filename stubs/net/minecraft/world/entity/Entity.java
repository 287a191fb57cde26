// Stand-in for Minecraft's entity: position, rotation, ticking, removal, synched data and save data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;

    private final int id = ++nextId;
    private final EntityType<?> type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    // NeoForge's per-entity data, saved with the entity.
    private CompoundTag persistentData = new CompoundTag();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean removed;
    public int tickCount;
    // Horizontal distance moved so far.
    public float walkDist;
    public boolean noPhysics;
    public boolean blocksBuilding;
    protected final SynchedEntityData entityData;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag compound);

    protected abstract void addAdditionalSaveData(CompoundTag compound);

    /**
     * Only counts ticks; none of Minecraft's base entity tick, such as fire or fluid handling,
     * runs here.
     */
    public void tick() {
        tickCount++;
    }

    public int getId() {
        return id;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    public RandomSource getRandom() {
        return random;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        // In Minecraft only move() adds to walkDist; here every setPos adds the horizontal
        // distance, including teleports and load.
        walkDist += (float) Math.sqrt((x - this.x) * (x - this.x) + (z - this.z) * (z - this.z));
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // Players' eyes are at 1.62; other entities' at 0.85 of their height.
    public float getEyeHeight() {
        return this instanceof Player ? 1.62F : type.getHeight() * 0.85F;
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    // Yaw 0 looks toward +Z, yaw 90 toward -X; pitch 90 looks down.
    public Vec3 getViewVector(float partialTicks) {
        // partialTicks is ignored here; Minecraft blends in the previous tick's rotation.
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    // Turns the eyes toward a point, as /tp ... facing does.
    public void lookAt(Vec3 target) {
        Vec3 offset = target.subtract(getEyePosition());
        yRot = (float) Math.toDegrees(Math.atan2(-offset.x, offset.z));
        xRot = (float) -Math.toDegrees(Math.atan2(offset.y, Math.sqrt(offset.x * offset.x + offset.z * offset.z)));
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    // No gravity or sound is simulated here.
    public void setNoGravity(boolean noGravity) {
    }

    /**
     * The flag is dropped, where Minecraft keeps it in synched data.
     */
    public void setSilent(boolean silent) {
    }

    public void discard() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        // Always false here; Minecraft's is true for a removed entity, among other cases.
        return false;
    }

    public boolean isPushedByFluid() {
        return true;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public CompoundTag saveWithoutId(CompoundTag compound) {
        // Flat keys here; Minecraft saves position and rotation as lists, and also saves motion
        // and the UUID, which this stub never writes or reads.
        compound.putDouble("X", x);
        compound.putDouble("Y", y);
        compound.putDouble("Z", z);
        compound.putDouble("YRot", yRot);
        compound.putDouble("XRot", xRot);
        compound.put("NeoForgeData", persistentData);
        addAdditionalSaveData(compound);
        return compound;
    }

    public void load(CompoundTag compound) {
        setPos(compound.getDouble("X"), compound.getDouble("Y"), compound.getDouble("Z"));
        yRot = (float) compound.getDouble("YRot");
        xRot = (float) compound.getDouble("XRot");
        persistentData = compound.getCompound("NeoForgeData");
        readAdditionalSaveData(compound);
    }
}
