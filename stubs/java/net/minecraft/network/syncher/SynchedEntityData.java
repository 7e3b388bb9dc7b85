// Stand-in for Minecraft's SynchedEntityData: an entity reads and writes only the entries it defined.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static int nextId;
    private final Map<Integer, Object> items;

    private SynchedEntityData(Map<Integer, Object> items) {
        this.items = items;
    }

    public static synchronized <T> EntityDataAccessor<T> defineId(
            Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        // One global counter serves all classes here; Minecraft numbers ids per class hierarchy
        // and rejects ids above 254.
        return new EntityDataAccessor<>(nextId++, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        return (T) items.get(defined(accessor));
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        items.put(defined(accessor), value);
    }

    private int defined(EntityDataAccessor<?> accessor) {
        if (!items.containsKey(accessor.id())) {
            throw new IllegalArgumentException("Data value id " + accessor.id() + " is not defined for this entity");
        }
        return accessor.id();
    }

    public static class Builder {
        private final Map<Integer, Object> items = new HashMap<>();

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (items.putIfAbsent(accessor.id(), value) != null) {
                throw new IllegalArgumentException("Duplicate id value for " + accessor.id());
            }
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(items);
        }
    }
}
