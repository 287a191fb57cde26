// Stand-in for Minecraft's model layer names.
package net.minecraft.client.model.geom;

public final class ModelLayers {
    public static final String PLAYER = "minecraft:player#main";

    private ModelLayers() {
    }
}
