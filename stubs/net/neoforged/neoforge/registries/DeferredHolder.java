// Stand-in for NeoForge: a registry entry, present once its DeferredRegister is bound.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private T value;

    void bind(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        if (value == null) {
            // NeoForge throws NullPointerException here instead.
            throw new IllegalStateException("Registry object not present: its DeferredRegister was never bound");
        }
        return value;
    }
}
