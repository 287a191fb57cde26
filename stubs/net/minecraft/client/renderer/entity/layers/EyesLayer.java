// Stand-in for Minecraft: a layer drawn full-bright with its own render type.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;

public abstract class EyesLayer<T, M> {
    protected EyesLayer(RenderLayerParent<T, M> parent) {
    }

    public abstract RenderType renderType();
}
