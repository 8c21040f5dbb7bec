// Stand-in for Minecraft's EntityDataSerializers: the serializers of synced entity values.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>(UnaryOperator.identity());
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>(UnaryOperator.identity());
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>(UnaryOperator.identity());

    private EntityDataSerializers() {}
}
