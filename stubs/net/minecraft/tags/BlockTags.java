// Stand-in for Minecraft's block tags.
package net.minecraft.tags;

public final class BlockTags {
    public static final String LEAVES = "leaves";
    public static final String LOGS = "logs";

    private BlockTags() {
    }
}
