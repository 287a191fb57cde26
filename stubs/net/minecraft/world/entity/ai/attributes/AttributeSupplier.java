// Stand-in for Minecraft's attribute sets: no attribute is read here, only whether a type has a set.
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
    public static class Builder {
        public AttributeSupplier build() {
            return new AttributeSupplier();
        }
    }
}
