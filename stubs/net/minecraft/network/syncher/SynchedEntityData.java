// Stand-in for Minecraft's synched entity data: the values that the server sends to each client's copy of an entity.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    private static int nextId;

    private final Map<Integer, Object> defaults;
    private final Map<Integer, Object> values;

    private SynchedEntityData(Map<Integer, Object> defaults) {
        this.defaults = defaults;
        this.values = new HashMap<>(defaults);
    }

    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        // One global counter here, ignoring the owner; Minecraft numbers ids per entity class,
        // after its superclass's ids.
        return new EntityDataAccessor<>(nextId++);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        return (T) values.get(accessor.id());
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        values.put(accessor.id(), value);
    }

    // What the server sends when a client starts tracking the entity.
    public List<DataValue<?>> getNonDefaultValues() {
        List<DataValue<?>> changed = new ArrayList<>();
        values.forEach((id, value) -> {
            if (!Objects.equals(value, defaults.get(id))) {
                changed.add(new DataValue<>(id, value));
            }
        });
        return changed;
    }

    // What the client's copy does with them.
    public void assignValues(List<DataValue<?>> changed) {
        // Values are only stored; unlike Minecraft, no entity is told of the change through
        // onSyncedDataUpdated.
        for (DataValue<?> value : changed) {
            values.put(value.id(), value.value());
        }
    }

    public record DataValue<T>(int id, T value) {
    }

    public static class Builder {
        private final Map<Integer, Object> defaults = new HashMap<>();

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            defaults.put(accessor.id(), value);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(defaults);
        }
    }
}
