// Stand-in for Minecraft's block state: a full block or not, a fluid or not, and at most one tag.
package net.minecraft.world.level.block.state;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final boolean full;
    private final boolean fluid;
    @Nullable
    private final String tag;

    public BlockState(boolean full, boolean fluid, @Nullable String tag) {
        this.full = full;
        this.fluid = fluid;
        this.tag = tag;
    }

    public boolean is(String tag) {
        return tag.equals(this.tag);
    }

    public boolean isFaceSturdy(Level level, BlockPos pos, Direction direction) {
        return full;
    }

    /**
     * Either a full cube or empty, unlike Minecraft, where shapes vary by block and state.
     */
    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        return new VoxelShape(!full);
    }

    public FluidState getFluidState() {
        return new FluidState(!fluid);
    }
}
