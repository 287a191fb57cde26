/*
 * Holds the mod's deferred entity type register with one entity type in it; the holder resolves
 * only after the register is attached and registration runs.
 */
package com.prisalor.peripheralfigure.registry;

import com.prisalor.peripheralfigure.PeripheralFigureMod;
import com.prisalor.peripheralfigure.entity.PeripheralFigureEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class PeripheralFigureEntities {
	private PeripheralFigureEntities() {
	}

	public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, PeripheralFigureMod.MOD_ID);

	/**
	 * The hitbox is 0.6 wide and 1.95 tall, the type takes no fire damage, and clients track it
	 * within 12 chunks.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<PeripheralFigureEntity>> PERIPHERAL_FIGURE =
			ENTITY_TYPES.register("peripheral_figure",
					() -> EntityType.Builder.of(PeripheralFigureEntity::new, MobCategory.MISC)
							.sized(0.6F, 1.95F)
							.fireImmune()
							.clientTrackingRange(12)
							.build("peripheral_figure"));
}
