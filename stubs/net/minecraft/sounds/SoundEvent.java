// Stand-in for Minecraft's sounds: nothing plays here.
package net.minecraft.sounds;

public class SoundEvent {
}
