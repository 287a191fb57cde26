// Stand-in for Minecraft's blocks: air, stone, leaves, a log and water.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public final class Blocks {
    /**
     * These are BlockStates here; Minecraft's Blocks fields are Block objects, read through
     * defaultBlockState().
     */
    public static final BlockState AIR = new BlockState(false, false, null);
    public static final BlockState STONE = new BlockState(true, false, null);
    public static final BlockState OAK_LEAVES = new BlockState(true, false, BlockTags.LEAVES);
    public static final BlockState OAK_LOG = new BlockState(true, false, BlockTags.LOGS);
    public static final BlockState WATER = new BlockState(false, true, null);

    private Blocks() {
    }
}
