// Stand-in for NeoForge's ModelEvent: mod-bus model events; RegisterAdditional collects standalone models to bake.
package net.neoforged.neoforge.client.event;

import java.util.Set;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ModelEvent extends Event implements IModBusEvent {
    public static class RegisterAdditional extends ModelEvent {
        private final Set<ModelResourceLocation> models;

        public RegisterAdditional(Set<ModelResourceLocation> models) {
            this.models = models;
        }

        /**
         * No check of the variant; NeoForge requires the standalone variant.
         */
        public void register(ModelResourceLocation model) {
            models.add(model);
        }
    }
}
