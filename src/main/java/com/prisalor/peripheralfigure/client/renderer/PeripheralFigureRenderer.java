package com.prisalor.peripheralfigure.client.renderer;

import com.prisalor.peripheralfigure.PeripheralFigureMod;
import com.prisalor.peripheralfigure.entity.PeripheralFigureEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

// Renders the figure with a static PlayerModel pose. LivingEntityRenderer calls
// setupAnim each frame, but StaticPlayerModel ignores limbSwing /
// ageInTicks so the limbs never animate; only the head rotation is forwarded.
//
// Glowing eyes are added by the GlowingEyesLayer subclass.
public class PeripheralFigureRenderer extends LivingEntityRenderer<PeripheralFigureEntity, PlayerModel<PeripheralFigureEntity>> {

    //Base body texture.
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            PeripheralFigureMod.MOD_ID,
            "textures/entity/peripheral_figure.png"
    );

    public PeripheralFigureRenderer(EntityRendererProvider.Context ctx) {
        // The vanilla player layer is baked with regular-width arms (slim false); 0.5 is the
        // shadow radius.
        super(ctx, new StaticPlayerModel(ctx.bakeLayer(ModelLayers.PLAYER)), 0.5F);
        // Glowing eye overlay layer
        this.addLayer(new GlowingEyesLayer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(PeripheralFigureEntity entity) {
        return TEXTURE;
    }

    @Override
    public void render(PeripheralFigureEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Lightning silhouettes are rendered with zero light so the body stays fully dark.
        int effectiveLight = entity.isLightningSilhouette() ? LightTexture.pack(0, 0)
                : packedLight;
        // Only the light value changes. EyesLayer draws full-bright whatever packedLight is, so
        // the eyes still glow on a dark silhouette.
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, effectiveLight);
    }

    // Slight shrink of the player-model scale (0.9375x).
    @Override
    protected void scale(PeripheralFigureEntity entity, PoseStack poseStack, float partialTickTime) {
        // Same factor the vanilla player renderer applies, so the 32-pixel-tall model draws 30
        // pixels tall.
        poseStack.scale(0.9375F, 0.9375F, 0.9375F);
    }

    @Override
    protected boolean shouldShowName(PeripheralFigureEntity entity) {
        // No nametag is ever drawn, even when the figure has a custom name.
        return false;
    }

    // PlayerModel subclass whose setupAnim drops the walk/idle inputs,
    // so the figure never adopts walk or idle pose changes.
    private static final class StaticPlayerModel extends PlayerModel<PeripheralFigureEntity> {
        StaticPlayerModel(ModelPart root) {
            super(root, false);
        }

        @Override
        public void setupAnim(PeripheralFigureEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
            // Forward only the yaw/pitch (so head tracks the player) and zero
            // out all walk + idle animations so the limb pose stays "static".
            super.setupAnim(entity, 0.0F, 0.0F, 0.0F, netHeadYaw, headPitch);
        }
    }

    /**
     * Drawn on the same model, with the eyes texture in place of the body texture.
     */
    private static final class GlowingEyesLayer extends EyesLayer<PeripheralFigureEntity, PlayerModel<PeripheralFigureEntity>> {

        private static final ResourceLocation EYES_TEXTURE = ResourceLocation.fromNamespaceAndPath(
                PeripheralFigureMod.MOD_ID,
                "textures/entity/peripheral_figure_eyes.png"
        );

        /**
         * Built once when the class loads and shared by every render call.
         */
        private static final RenderType EYES_RENDER_TYPE = RenderType.eyes(EYES_TEXTURE);

        GlowingEyesLayer(RenderLayerParent<PeripheralFigureEntity, PlayerModel<PeripheralFigureEntity>> parent) {
            super(parent);
        }

        @Override
        public RenderType renderType() {
            return EYES_RENDER_TYPE;
        }
    }
}
