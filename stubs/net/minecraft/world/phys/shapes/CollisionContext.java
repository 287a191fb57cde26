// Stand-in for Minecraft's collision context: no entity's context changes a shape here.
package net.minecraft.world.phys.shapes;

public final class CollisionContext {
    private CollisionContext() {
    }

    public static CollisionContext empty() {
        return new CollisionContext();
    }
}
