// Stand-in for Minecraft's damage sources: nothing deals damage here.
package net.minecraft.world.damagesource;

public class DamageSource {
}
