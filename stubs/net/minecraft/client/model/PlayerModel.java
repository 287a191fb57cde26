// Stand-in for Minecraft's player model: keeps the pose it was last set up with.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> {
    // limb swing, limb swing amount, age in ticks, head yaw, head pitch
    public float[] pose = new float[5];

    public PlayerModel(ModelPart root, boolean slim) {
    }

    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        pose = new float[] {limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch};
    }
}
