// Stand-in for Minecraft's synched entity data: with no client, nothing is synched.
package net.minecraft.network.syncher;

public class SynchedEntityData {
    private SynchedEntityData() {
    }

    public static class Builder {
    }
}
