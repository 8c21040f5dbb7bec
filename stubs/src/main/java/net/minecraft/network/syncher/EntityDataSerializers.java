// Stand-in for Minecraft's EntityDataSerializers: the serializers of synced entity values.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>(UnaryOperator.identity());

    private EntityDataSerializers() {}
}
