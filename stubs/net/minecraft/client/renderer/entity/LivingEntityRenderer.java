// Stand-in for Minecraft's living entity renderer: runs the renderer's hooks, draws nothing, logs what it would draw.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.slf4j.Logger;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends PlayerModel<T>> implements RenderLayerParent<T, M> {
    private static final Logger LOGGER = LogUtils.getLogger();

    protected final M model;
    private final List<EyesLayer<T, M>> layers = new ArrayList<>();
    // The line last logged, for the host to read.
    public String lastDrawn;

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        this.model = model;
    }

    protected final void addLayer(EyesLayer<T, M> layer) {
        layers.add(layer);
    }

    public abstract ResourceLocation getTextureLocation(T entity);

    protected void scale(T entity, PoseStack poseStack, float partialTickTime) {
    }

    /**
     * Always true here, unlike Minecraft, which checks the entity and the viewer.
     */
    protected boolean shouldShowName(T entity) {
        return true;
    }

    /**
     * Draws nothing: unlike Minecraft, which renders the model and each layer, this only poses the
     * model and logs the line.
     */
    public void render(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        scale(entity, poseStack, partialTicks);
        model.setupAnim(entity, entity.walkDist, entity.walkDist, entity.tickCount + partialTicks,
                entity.getYHeadRot() - entity.yBodyRot, entity.getXRot());
        lastDrawn = "draw " + getTextureLocation(entity) + " light " + packedLight + " scale " + poseStack.scaleX
                + " pose " + Arrays.toString(model.pose)
                + " layers " + layers.stream().map(layer -> layer.renderType().name()).toList()
                + " name shown " + shouldShowName(entity);
        LOGGER.info(lastDrawn);
    }
}
