// Stand-in for Minecraft: a renderer that render layers belong to.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<T, M> {
}
