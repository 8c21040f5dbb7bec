// Stand-in for Minecraft's SynchedEntityData: an entity's synced values; a change tells the holder.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();
    private final SyncedDataHolder holder;
    private final Map<Integer, Object> values;

    private SynchedEntityData(SyncedDataHolder holder, Map<Integer, Object> values) {
        this.holder = holder;
        this.values = values;
    }

    // Ids count up per class, after those of its superclasses.
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> owner, EntityDataSerializer<T> serializer) {
        // No upper bound here, while Minecraft's defineId rejects ids above 254.
        int id = NEXT_IDS.getOrDefault(owner, -1) + 1;
        for (Class<?> c = owner.getSuperclass(); c != null && id == 0; c = c.getSuperclass())
            id = NEXT_IDS.getOrDefault(c, -1) + 1;
        NEXT_IDS.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) throw new IllegalArgumentException("Data id " + accessor.id() + " not defined for " + holder);
        return (T) values.get(accessor.id());
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        if (!Objects.equals(get(accessor), value)) {
            values.put(accessor.id(), accessor.serializer().copy(value));
            holder.onSyncedDataUpdated(accessor);
        }
    }

    public static class Builder {
        private final SyncedDataHolder holder;
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(SyncedDataHolder holder) {
            this.holder = holder;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.putIfAbsent(accessor.id(), value) != null) throw new IllegalArgumentException("Duplicate id " + accessor.id());
            return this;
        }

        /**
         * Ids are not checked for gaps, while Minecraft's builder throws when any id below the
         * highest is left undefined.
         */
        public SynchedEntityData build() { return new SynchedEntityData(holder, values); }
    }
}
