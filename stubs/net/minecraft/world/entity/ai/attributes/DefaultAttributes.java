// Stand-in for Minecraft's default attributes: the attribute set of each living entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

public final class DefaultAttributes {
    /**
     * Only the player type starts with attributes, unlike Minecraft's full vanilla table.
     */
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS =
            new HashMap<>(Map.of(EntityType.PLAYER, new AttributeSupplier.Builder().build()));

    private DefaultAttributes() {
    }

    public static void put(EntityType<?> type, AttributeSupplier attributes) {
        SUPPLIERS.put(type, attributes);
    }

    public static boolean hasSupplier(EntityType<?> type) {
        return SUPPLIERS.containsKey(type);
    }
}
