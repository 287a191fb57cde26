// Stand-in for Minecraft's key to one synched entity value.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id) {
}
