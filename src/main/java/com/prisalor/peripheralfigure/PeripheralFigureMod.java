/*
 * Mod entry point that registers the common config, the entity type registry and attribute
 * creation on the mod event bus, then logs startup.
 */
package com.prisalor.peripheralfigure;

import com.prisalor.peripheralfigure.client.PeripheralFigureClientEvents;
import com.prisalor.peripheralfigure.registry.PeripheralFigureAttributes;
import com.prisalor.peripheralfigure.registry.PeripheralFigureEntities;
import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(PeripheralFigureMod.MOD_ID)
public class PeripheralFigureMod {
    public static final String MOD_ID = "peripheralfigure";

    private static final Logger LOGGER = LogUtils.getLogger();

    public PeripheralFigureMod(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, PeripheralFigureConfig.SPEC);

        PeripheralFigureEntities.ENTITY_TYPES.register(modEventBus);
        modEventBus.addListener(PeripheralFigureAttributes::onEntityAttributeCreation);

        // Renderer registration is added only on the physical client, so that listener is never
        // registered on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modEventBus.addListener(PeripheralFigureClientEvents::onRegisterRenderers);
        }

        LOGGER.info("Peripheral Figure initialized.");
    }
}
