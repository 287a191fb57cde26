/*
 * Links the figure's entity type to its client renderer when the renderer-registration event
 * fires, so figures are drawn with the static player-model renderer.
 */
package com.prisalor.peripheralfigure.client;

import com.prisalor.peripheralfigure.client.renderer.PeripheralFigureRenderer;
import com.prisalor.peripheralfigure.registry.PeripheralFigureEntities;

import net.neoforged.neoforge.client.event.EntityRenderersEvent;

// Client-only event handlers.
public final class PeripheralFigureClientEvents {

    /**
     * The class only holds a static handler.
     */
    private PeripheralFigureClientEvents() {
    }

    //Registers the figure's entity renderer.
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // PeripheralFigureRenderer::new is the provider, so each renderer is built from the
        // context the event supplies.
        event.registerEntityRenderer(
                PeripheralFigureEntities.PERIPHERAL_FIGURE.get(),
                PeripheralFigureRenderer::new
        );
    }
}
