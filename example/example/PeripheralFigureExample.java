// Plays the host: loads Peripheral Figure as NeoForge does on the client, then one op player's session on the stand-in server.
package example;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.prisalor.peripheralfigure.PeripheralFigureConfig;
import com.prisalor.peripheralfigure.PeripheralFigureMod;
import com.prisalor.peripheralfigure.entity.PeripheralFigureEntity;
import com.prisalor.peripheralfigure.registry.PeripheralFigureEntities;

import java.util.UUID;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public final class PeripheralFigureExample {
    private static final String SPAWN_MEMORY = "peripheralfigure_spawn_memory";

    private PeripheralFigureExample() {
    }

    public static void main(String[] args) throws Exception {
        ModLoader.load(PeripheralFigureMod.class, Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        CommandDispatcher<CommandSourceStack> commands = server.getCommands().getDispatcher();

        // A stone floor under open sky, a roofed dark corner to the east and a wall to the west.
        for (int x = -32; x <= 32; x++) {
            for (int z = -32; z <= 32; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 0, z), Blocks.STONE);
                // Roof at y=4 over x 8..32 and z 4..20, three air blocks above the floor, so that
                // strip is shaded while the rest stays under open sky.
                if (x >= 8 && z >= 4 && z <= 20) {
                    level.setBlockAndUpdate(new BlockPos(x, 4, z), Blocks.STONE);
                }
            }
        }
        // Wall three blocks high (y 1..3) along x=-8 over the same z range as the roof, eight
        // blocks west of where the player stands.
        for (int z = 4; z <= 20; z++) {
            for (int y = 1; y <= 3; y++) {
                level.setBlockAndUpdate(new BlockPos(-8, y, z), Blocks.STONE);
            }
        }
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Steve");
        // Op status is granted to the profile before logIn places the player, so the debug
        // commands accept them; the second login below reuses the same profile and so stays op.
        server.getPlayerList().op(profile);
        ServerPlayer player = logIn(server, profile);
        // Facing north (-Z), away from the wall and the dark corner.
        player.setYRot(180.0F);

        say("== /peripheralfigure debug spawn");
        // spawn retries until the command returns non-zero, so this step only ends once a spot is
        // accepted.
        PeripheralFigureEntity figure = spawn(commands, player, "peripheralfigure debug spawn");
        // Turning to the eye position puts the figure at the centre of view; ticksUntilGone then
        // counts server ticks until it is no longer alive.
        player.lookAt(figure.getEyePosition());
        say("the player turns toward it; gone after " + ticksUntilGone(server, figure) + " tick(s)");

        say("== /peripheralfigure debug linger");
        figure = spawn(commands, player, "peripheralfigure debug linger");
        player.lookAt(figure.getEyePosition());
        // The linger figure is checked one tick before and exactly at the configured delay: with a
        // delay of 40 it is still alive after 39 looked-at ticks and gone after 40.
        int delay = PeripheralFigureConfig.LINGER_VARIANT_DELAY_TICKS.get();
        tick(server, delay - 1);
        say("looked at for " + (delay - 1) + " ticks: still there = " + figure.isAlive());
        tick(server, 1);
        say("looked at for " + delay + " ticks: still there = " + figure.isAlive());

        say("== lightning strikes 12 blocks away (lightning_silhouette_chance set to 1)");
        // A chance of 1 makes the bolt produce a silhouette every time, so activeFigure below
        // finds one.
        PeripheralFigureConfig.LIGHTNING_SILHOUETTE_CHANCE.set(1.0);
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        // Twelve blocks east on the floor at the player's z; with the player facing -Z, the bolt
        // lies 90 degrees to the right of the view, inside the 64-block radius the tests check.
        bolt.setPos(player.getX() + 12.0, 1.0, player.getZ());
        level.addFreshEntity(bolt);
        // No tick runs between adding the bolt and this lookup, so the silhouette has to exist as
        // soon as the bolt is added.
        figure = activeFigure(level);
        say("silhouette " + describe(player, figure));
        @SuppressWarnings("unchecked")
        EntityRendererProvider<PeripheralFigureEntity> provider = (EntityRendererProvider<PeripheralFigureEntity>)
                EntityRenderers.PROVIDERS.get(PeripheralFigureEntities.PERIPHERAL_FIGURE.get());
        // The provider map holds providers for many entity types, hence the cast; create builds a
        // renderer from an empty context.
        LivingEntityRenderer<PeripheralFigureEntity, ?> renderer = provider.create(new EntityRendererProvider.Context());
        // LightTexture.pack takes block light, then sky light: block light 0 and the world's
        // brightness at the figure's block give the light an ordinary entity would get there.
        int light = LightTexture.pack(0, level.getMaxLocalRawBrightness(BlockPos.containing(figure.getX(), figure.getY(), figure.getZ())));
        // The client draws its own copy, which has only what the server synchs.
        PeripheralFigureEntity seen = PeripheralFigureEntities.PERIPHERAL_FIGURE.get().create(level);
        // Only synched values that differ from their defaults are copied, so anything the figure
        // keeps outside its entity data stays at the fresh copy's defaults.
        seen.getEntityData().assignValues(figure.getEntityData().getNonDefaultValues());
        say("rendering the client's copy with the world's packed light " + light + ":");
        renderer.render(seen, figure.getYRot(), 0.0F, new PoseStack(), new MultiBufferSource() { }, light);
        // The original is ticked away, not the copy, since only the original lives in the level.
        say("silhouette gone after " + ticksUntilGone(server, figure) + " ticks");

        say("== save and load");
        figure = spawn(commands, player, "peripheralfigure debug spawn");
        // Five ticks give a non-zero age, so equal AgeInTicks values before and after show that
        // age survives the round trip.
        tick(server, 5);
        CompoundTag saved = figure.saveWithoutId(new CompoundTag());
        // Discarded so it no longer counts as an active figure; the loaded copy is never added to
        // the level and is only saved again for comparison.
        figure.discard();
        PeripheralFigureEntity loaded = PeripheralFigureEntities.PERIPHERAL_FIGURE.get().create(level);
        loaded.load(saved);
        CompoundTag reloaded = loaded.saveWithoutId(new CompoundTag());
        say("saved age " + saved.getLong("AgeInTicks") + ", target " + saved.getUUID("TargetPlayer")
                + "; loaded age " + reloaded.getLong("AgeInTicks") + ", target " + reloaded.getUUID("TargetPlayer"));

        say("== ambient appearances, facing the wall and the dark corner (spawn_chance_per_tick set to 0.02)");
        // Yaw 0 faces +Z, so the wall and the roofed strip, both spanning z 4..20, now lie ahead
        // of the player.
        player.setYRot(0.0F);
        PeripheralFigureConfig.SPAWN_CHANCE_PER_TICK.set(0.02);
        long start = level.getGameTime();
        // No upper bound: ticks run one at a time until an ambient figure is alive.
        while ((figure = activeFigure(level)) == null) {
            tick(server, 1);
        }
        say("appeared after " + (level.getGameTime() - start) + " ticks " + describe(player, figure));
        say("never looked at, gone after " + ticksUntilGone(server, figure) + " ticks");
        PeripheralFigureConfig.SPAWN_CHANCE_PER_TICK.set(PeripheralFigureConfig.SPAWN_CHANCE_PER_TICK.getDefault());

        say("== log out and in");
        say("remembered before logout: " + lastSpawn(player));
        // A new ServerPlayer built from the same profile replaces the removed one, so the two
        // lastSpawn lines show what the persistent spawn memory keeps across the session change.
        server.getPlayerList().remove(player);
        player = logIn(server, profile);
        say("remembered after login:   " + lastSpawn(player));

        say("== /peripheralfigure debug spawn from the server console");
        // The console source is not a player; the tests expect 0 here, with no figure made.
        say("returned " + commands.execute("peripheralfigure debug spawn", server.createCommandSourceStack()));
    }

    private static ServerPlayer logIn(MinecraftServer server, GameProfile profile) {
        // Each login builds a new ServerPlayer at the block centre (0.5, 1, 0.5), standing on the
        // y=0 floor; callers op the profile beforehand.
        ServerPlayer player = new ServerPlayer(server.overworld(), profile);
        player.setPos(0.5, 1.0, 0.5);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    // Runs a debug command until it finds a spot, as a player would.
    private static PeripheralFigureEntity spawn(CommandDispatcher<CommandSourceStack> commands, ServerPlayer player,
                                                String command) throws Exception {
        int result;
        // Zero means no spot was accepted; the same command is simply run again with a fresh
        // source.
        while ((result = commands.execute(command, player.createCommandSourceStack())) == 0) {
            say("/" + command + " returned 0, trying again");
        }
        // activeFigure returns the first alive figure it meets, so main lets older figures go
        // before each spawn.
        PeripheralFigureEntity figure = activeFigure(player.serverLevel());
        say("/" + command + " returned " + result + ": figure " + describe(player, figure));
        return figure;
    }

    private static PeripheralFigureEntity activeFigure(ServerLevel level) {
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof PeripheralFigureEntity figure && figure.isAlive()) {
                return figure;
            }
        }
        return null;
    }

    private static String describe(ServerPlayer player, Entity figure) {
        Vec3 offset = figure.position().subtract(player.position());
        // atan2(-x, z) gives the yaw pointing from player to figure: an offset of (0, 0, 5) gives
        // 0 and (-5, 0, 0) gives 90; subtracting the player's yaw and wrapping leaves a signed
        // angle in -180..180.
        double bearing = Math.toDegrees(Math.atan2(-offset.x, offset.z));
        return String.format("at (%.1f, %.1f, %.1f), %.1f blocks away, %.1f degrees from the player's view",
                figure.getX(), figure.getY(), figure.getZ(), Math.sqrt(offset.x * offset.x + offset.z * offset.z),
                Mth.wrapDegrees(bearing - player.getYRot()));
    }

    private static String lastSpawn(ServerPlayer player) {
        CompoundTag memory = player.getPersistentData().getCompound(SPAWN_MEMORY);
        return String.format("(%.1f, %.1f, %.1f), right side = %b", memory.getDouble("LastX"), memory.getDouble("LastY"),
                memory.getDouble("LastZ"), memory.getBoolean("LastRightSide"));
    }

    private static int ticksUntilGone(MinecraftServer server, Entity entity) {
        int ticks = 0;
        // Every tickServer call counts, including the tick that removes the entity; there is no
        // cap on the loop.
        while (entity.isAlive()) {
            server.tickServer();
            ticks++;
        }
        return ticks;
    }

    private static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    private static void say(String line) {
        System.out.println(line);
    }
}
