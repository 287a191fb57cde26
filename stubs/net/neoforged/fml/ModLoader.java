// Stand-in for NeoForge's loader (FML): constructs a mod, puts its subscribers on the game bus, posts the mod bus events.
package net.neoforged.fml;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private ModLoader() {
    }

    public static ModContainer load(Class<?> modClass, Dist dist) throws Exception {
        FMLEnvironment.dist = dist;
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer();
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        registerSubscribers(modClass);
        // Only these mod bus events are posted, in this order; FML posts many more during loading.
        modBus.post(new RegisterEvent());
        modBus.post(new EntityAttributeCreationEvent());
        if (dist == Dist.CLIENT) {
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
        }
        return container;
    }

    // FML scans the mod's files for @EventBusSubscriber; here, the classes under the mod's package.
    private static void registerSubscribers(Class<?> modClass) throws Exception {
        String modId = modClass.getAnnotation(Mod.class).value();
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root.resolve(modClass.getPackageName().replace('.', File.separatorChar)))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString();
                if (!name.endsWith(".class")) {
                    continue;
                }
                Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace(File.separatorChar, '.'),
                        false, modClass.getClassLoader());
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                // Only the mod id is checked: the subscriber's sides are ignored and every match
                // goes on the game bus, unlike FML.
                if (subscriber != null && subscriber.modid().equals(modId)) {
                    NeoForge.EVENT_BUS.register(type);
                }
            }
        }
    }
}
