// Stand-in for Minecraft's ray hit against blocks.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    public BlockHitResult(Type type) {
        super(type);
    }
}
