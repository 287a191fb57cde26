// Stand-in for NeoForge: entries that are made and bound when RegisterEvent reaches the mod bus.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final List<Runnable> bindings = new ArrayList<>();

    private DeferredRegister() {
    }

    public static <T> DeferredRegister<T> create(ResourceLocation registry, String namespace) {
        return new DeferredRegister<>();
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        DeferredHolder<T, I> holder = new DeferredHolder<>();
        bindings.add(() -> holder.bind(supplier.get()));
        return holder;
    }

    public void register(IEventBus bus) {
        // Runs every binding on any RegisterEvent, whatever its registry, unlike NeoForge, which
        // registers per registry.
        bus.addListener(RegisterEvent.class, event -> bindings.forEach(Runnable::run));
    }
}
