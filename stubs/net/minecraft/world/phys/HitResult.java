// Stand-in for Minecraft's ray hit: what the ray met.
package net.minecraft.world.phys;

public class HitResult {
    private final Type type;

    protected HitResult(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        MISS,
        BLOCK
    }
}
