// Stand-in for Minecraft's render types, known by name.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name) {
    public static RenderType eyes(ResourceLocation texture) {
        return new RenderType("eyes(" + texture + ")");
    }
}
