// Stand-in for Minecraft's model part: nothing is drawn, so it holds nothing.
package net.minecraft.client.model.geom;

public class ModelPart {
}
