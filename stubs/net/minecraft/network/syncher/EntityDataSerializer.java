// Stand-in for Minecraft's synched value type; nothing is written to a network here.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
