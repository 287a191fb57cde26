/*
 * Gives the peripheral figure entity type its attribute set when the attribute creation event
 * fires: plain living-entity defaults, with nothing added.
 */
package com.prisalor.peripheralfigure.registry;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

public final class PeripheralFigureAttributes {
	private PeripheralFigureAttributes() {
	}

	public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
		event.put(PeripheralFigureEntities.PERIPHERAL_FIGURE.get(), LivingEntity.createLivingAttributes().build());
	}
}
