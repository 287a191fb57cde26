/*
 * Declares the mod's tunable settings as NeoForge config values on one shared builder, then builds
 * them into SPEC. Each static field registers a key, default, allowed range and file comment, in
 * the order the fields are written. Other code reads the current values through the returned value
 * handles. The settings fall into groups for the normal peripheral spawn, the alone modifiers, the
 * lightning silhouette and the linger variant.
 */
package com.prisalor.peripheralfigure;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class PeripheralFigureConfig {
    /**
     * Static initializers run top to bottom, so every define call below lands on this builder
     * before SPEC is built from it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ENABLED = BUILDER
            .comment("Master switch. If false, the figure never spawns.")
            .define("enabled", true);

    /**
     * The expected wait is 1 / 0.00005 = 20000 ticks, which is 1000 seconds at 20 ticks per
     * second, giving the 16-17 minute figure; as a probability, 0 stops the roll from ever passing
     * and 1 lets it pass every tick.
     */
    public static final ModConfigSpec.DoubleValue SPAWN_CHANCE_PER_TICK = BUILDER
            .comment("Chance, checked once per server tick (20 ticks/second) for each player, that the figure",
                     "attempts to spawn near them - gated further by spawn_cooldown_ticks below so this alone",
                     "doesn't determine frequency. Default of 0.00005 averages roughly once every 16-17 minutes",
                     "of play per player, before the cooldown floor is even considered.")
            .defineInRange("spawn_chance_per_tick", 0.00005, 0.0, 1.0);

    /**
     * Values are in ticks, so the default 6000 / 20 = 300 seconds; the range floor of 0 allows no
     * cooldown floor at all.
     */
    public static final ModConfigSpec.LongValue SPAWN_COOLDOWN_TICKS = BUILDER
            .comment("Minimum ticks that must pass after a figure spawns (whether it was looked at, timed out,",
                     "or is still active) before another attempt can succeed for the same player. Default of",
                     "6000 is 5 real-world minutes - a floor under spawn_chance_per_tick's randomness, not a",
                     "replacement for it.")
            .defineInRange("spawn_cooldown_ticks", 6000L, 0L, Long.MAX_VALUE);

    /**
     * Min and max distance are range-checked separately, each within 1 to 128; the spec itself
     * does not tie min_distance to max_distance, so the two values read here need not be ordered.
     */
    public static final ModConfigSpec.DoubleValue MIN_DISTANCE = BUILDER
            .comment("Minimum distance (blocks) from the player the figure can be placed.")
            .defineInRange("min_distance", 10.0, 1.0, 128.0);

    public static final ModConfigSpec.DoubleValue MAX_DISTANCE = BUILDER
            .comment("Maximum distance (blocks) from the player the figure can be placed.")
            .defineInRange("max_distance", 20.0, 1.0, 128.0);

    /**
     * Like the distance pair, the two angle bounds are validated independently, each within 0 to
     * 179 degrees.
     */
    public static final ModConfigSpec.DoubleValue PERIPHERAL_ANGLE_MIN = BUILDER
            .comment("Minimum angular offset (degrees) from the player's exact view-center at the moment of",
                     "spawning, applied to a randomly chosen left or right side. Together with",
                     "peripheral_angle_max below, this defines the band the figure can appear in - low enough",
                     "to stay out of the center of vision, high enough to still be within it (not behind).")
            .defineInRange("peripheral_angle_min", 35.0, 0.0, 179.0);

    public static final ModConfigSpec.DoubleValue PERIPHERAL_ANGLE_MAX = BUILDER
            .comment("Maximum angular offset (degrees) from view-center - see peripheral_angle_min above.")
            .defineInRange("peripheral_angle_max", 70.0, 0.0, 179.0);

    /**
     * The 0.1 floor keeps the threshold above zero, and the 90 ceiling keeps it within the forward
     * half of the view.
     */
    public static final ModConfigSpec.DoubleValue DISAPPEAR_ANGLE_DEGREES = BUILDER
            .comment("The figure is removed the instant the true 3D angle between the player's view direction",
                     "and the direction to the figure drops to this many degrees or less - i.e. how precisely",
                     "\"looked at directly\" needs to be before it vanishes. Checked every server tick while the",
                     "figure exists. Lower = has to be looked at more precisely dead-on before it disappears.",
                     "Default of 20 is deliberately forgiving - the player shouldn't need to center their",
                     "crosshair with pixel precision for it to count as \"looked at directly\".")
            .defineInRange("disappear_angle_degrees", 20.0, 0.1, 90.0);

    /**
     * The floor of 1 tick keeps the timeout positive; the default 200 / 20 = 10 seconds.
     */
    public static final ModConfigSpec.LongValue LOOK_AWAY_TIMEOUT_TICKS = BUILDER
            .comment("If the player never looks anywhere near the figure at all, it's removed anyway after",
                     "this many ticks. Default of 200 is 10 real-world seconds.")
            .defineInRange("look_away_timeout_ticks", 200L, 1L, Long.MAX_VALUE);

    /**
     * The range matches vanilla's 0-15 light scale, and 0 accepts a position regardless of how
     * dark it is.
     */
    public static final ModConfigSpec.IntValue MIN_LIGHT_LEVEL = BUILDER
            .comment("Minimum combined sky+block light level (0-15, vanilla's usual scale) required at a",
                     "candidate spawn position - rejected and retried at a different angle/distance if it's",
                     "too dark there to actually perceive the figure even with clear line of sight.")
            .defineInRange("min_light_level", 6, 0, 15);

    /**
     * At 0 no distance is smaller than the limit, so no candidate is rejected for being near the
     * last spawn.
     */
    public static final ModConfigSpec.DoubleValue MIN_DISTANCE_FROM_LAST_SPAWN = BUILDER
            .comment("A new spawn candidate is rejected if it's closer than this (blocks) to wherever the",
                     "figure last appeared for that same player - persisted across logout/relogin - so it",
                     "can't just reappear almost in the same spot. Default of 15 is a good chunk of the",
                     "default max_distance (20), without being so large it can rule out every candidate on",
                     "small maps/enclosed areas.")
            .defineInRange("min_distance_from_last_spawn", 15.0, 0.0, 256.0);

    /**
     * At 0 the timeout path never schedules a second appearance, and at 1 it schedules one every
     * time.
     */
    public static final ModConfigSpec.DoubleValue SECOND_APPEARANCE_CHANCE = BUILDER
            .comment("Only rolled when the figure despawns because the player never looked anywhere near it",
                     "(the look_away_timeout_ticks path) - NOT when it's looked at directly, and NOT when",
                     "line-of-sight gets blocked. On that specific path, this is the chance of scheduling a",
                     "second appearance a few minutes later, as if it were the same encounter continuing.",
                     "Default of 0.05 is roughly 1-in-20.")
            .defineInRange("second_appearance_chance", 0.05, 0.0, 1.0);

    /**
     * The min and max delay are separate keys, each with a floor of 1 tick; with the defaults,
     * 2400 to 6000 ticks is 120 to 300 seconds.
     */
    public static final ModConfigSpec.LongValue SECOND_APPEARANCE_DELAY_MIN_TICKS = BUILDER
            .comment("Minimum delay before a scheduled second appearance attempts to spawn. Default of 2400 is 2 real-world minutes.")
            .defineInRange("second_appearance_delay_min_ticks", 2400L, 1L, Long.MAX_VALUE);

    /**
     * Range-checked on its own, like the minimum delay above, so the spec does not relate the two
     * values.
     */
    public static final ModConfigSpec.LongValue SECOND_APPEARANCE_DELAY_MAX_TICKS = BUILDER
            .comment("Maximum delay before a scheduled second appearance attempts to spawn. Default of 6000 is 5 real-world minutes.")
            .defineInRange("second_appearance_delay_max_ticks", 6000L, 1L, Long.MAX_VALUE);

    /**
     * With the defaults, 0.00005 * 3.0 = 0.00015 per tick, an expected wait of about 6667 ticks,
     * roughly 5.6 minutes.
     */
    public static final ModConfigSpec.DoubleValue ALONE_SPAWN_CHANCE_MULTIPLIER = BUILDER
            .comment("spawn_chance_per_tick is multiplied by this while the player is alone (singleplayer, or",
                     "the only player currently online on a server) - default of 3.0 makes the figure noticeably",
                     "more frequent when there's nobody else around.")
            .defineInRange("alone_spawn_chance_multiplier", 3.0, 0.1, 100.0);

    /**
     * With the defaults, 6000 * 0.5 = 3000 ticks, or 2.5 minutes; the 0.01 floor keeps the product
     * from reaching zero unless the base cooldown is 0.
     */
    public static final ModConfigSpec.DoubleValue ALONE_COOLDOWN_MULTIPLIER = BUILDER
            .comment("spawn_cooldown_ticks is multiplied by this while alone - default of 0.5 halves the cooldown floor.")
            .defineInRange("alone_cooldown_multiplier", 0.5, 0.01, 10.0);

    /**
     * With the defaults, the 10 to 20 block band becomes 8.5 to 17 blocks.
     */
    public static final ModConfigSpec.DoubleValue ALONE_DISTANCE_MULTIPLIER = BUILDER
            .comment("min_distance and max_distance are both multiplied by this while alone - default of 0.85 brings the figure noticeably closer.")
            .defineInRange("alone_distance_multiplier", 0.85, 0.1, 2.0);

    public static final ModConfigSpec.BooleanValue LIGHTNING_SILHOUETTE_ENABLED = BUILDER
            .comment("Whether the figure can ever appear as a brief dark silhouette during a lightning flash.")
            .define("lightning_silhouette_enabled", true);

    /**
     * As a probability from 0 to 1, the 0.15 default means about 3 in 20 eligible strikes produce
     * a silhouette.
     */
    public static final ModConfigSpec.DoubleValue LIGHTNING_SILHOUETTE_CHANCE = BUILDER
            .comment("Chance, rolled once per real nearby lightning strike (see lightning_silhouette_detection_radius",
                     "below), that this specific strike also produces a silhouette appearance. Independent of",
                     "spawn_chance_per_tick/spawn_cooldown_ticks - this is its own separate, rarer trigger.")
            .defineInRange("lightning_silhouette_chance", 0.15, 0.0, 1.0);

    /**
     * This is an int in ticks capped at 200, so the silhouette lasts at most 10 seconds.
     */
    public static final ModConfigSpec.IntValue LIGHTNING_SILHOUETTE_LIFETIME_TICKS = BUILDER
            .comment("How long the silhouette stays visible - roughly the duration of a lightning flash. Default of 5 is 0.25 seconds.")
            .defineInRange("lightning_silhouette_lifetime_ticks", 5, 1, 200);

    /**
     * This is validated separately from the maximum below, with both within 1 to 128 blocks.
     */
    public static final ModConfigSpec.DoubleValue LIGHTNING_SILHOUETTE_MIN_DISTANCE = BUILDER
            .comment("Minimum distance (blocks) the silhouette can appear at - a middle distance, not right next to the player.")
            .defineInRange("lightning_silhouette_min_distance", 15.0, 1.0, 128.0);

    public static final ModConfigSpec.DoubleValue LIGHTNING_SILHOUETTE_MAX_DISTANCE = BUILDER
            .comment("Maximum distance (blocks) the silhouette can appear at.")
            .defineInRange("lightning_silhouette_max_distance", 30.0, 1.0, 128.0);

    /**
     * Capped at 90 degrees, unlike the 179-degree cap on the peripheral band, which keeps the
     * silhouette in the forward half of the view.
     */
    public static final ModConfigSpec.DoubleValue LIGHTNING_SILHOUETTE_VIEW_ANGLE_MAX = BUILDER
            .comment("Maximum angular offset (degrees) from the player's exact view-center the silhouette can be",
                     "placed at - unlike the normal figure's peripheral-vision band, this one has to actually be",
                     "in view (visible during the flash), so this should stay well inside a normal field of view.")
            .defineInRange("lightning_silhouette_view_angle_max", 30.0, 0.0, 90.0);

    /**
     * This range reaches 256 blocks, wider than the 128-block cap on where the silhouette itself
     * can be placed.
     */
    public static final ModConfigSpec.DoubleValue LIGHTNING_SILHOUETTE_DETECTION_RADIUS = BUILDER
            .comment("How close (blocks) an actual lightning strike has to land to the player for it to be eligible to also produce a silhouette.")
            .defineInRange("lightning_silhouette_detection_radius", 64.0, 1.0, 256.0);

    public static final ModConfigSpec.BooleanValue LINGER_VARIANT_ENABLED = BUILDER
            .comment("Whether the very rare \"doesn't vanish immediately\" variant can ever occur.")
            .define("linger_variant_enabled", true);

    /**
     * As a probability, 0 means the linger variant is never picked even when
     * linger_variant_enabled is true.
     */
    public static final ModConfigSpec.DoubleValue LINGER_VARIANT_CHANCE = BUILDER
            .comment("Chance, rolled once per normal figure spawn (subject to linger_variant_cooldown_ticks",
                     "below), that this particular appearance is the linger variant. Kept very low by default -",
                     "this is meant to be a rare, memorable exception, not a regular occurrence.")
            .defineInRange("linger_variant_chance", 0.02, 0.0, 1.0);

    /**
     * This is an int in ticks from 1 to 200, so the linger lasts at most 10 seconds.
     */
    public static final ModConfigSpec.IntValue LINGER_VARIANT_DELAY_TICKS = BUILDER
            .comment("How long the linger variant stays visible under a direct look before finally vanishing. Default of 10 is 0.5 seconds.")
            .defineInRange("linger_variant_delay_ticks", 10, 1, 200);

    /**
     * The floor of 20 ticks is one second; the default 216000 / 20 = 10800 seconds, which is 3
     * hours.
     */
    public static final ModConfigSpec.LongValue LINGER_VARIANT_COOLDOWN_TICKS = BUILDER
            .comment("Minimum ticks that must pass after one linger-variant appearance before another can be",
                     "rolled for the same player - independent of, and much longer than, spawn_cooldown_ticks.",
                     "Default of 216000 is 3 real-world hours of played time.")
            .defineInRange("linger_variant_cooldown_ticks", 216000L, 20L, Long.MAX_VALUE);

    /**
     * This must stay after every field that defines a value, because a define call that runs after
     * build would not be part of SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    static {
        BUILDER.push("general");
        BUILDER.pop();
    }

    /**
     * The private constructor stops instantiation, since the class only holds static config
     * handles.
     */
    private PeripheralFigureConfig() {
    }
}
