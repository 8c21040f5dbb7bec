// Stand-in for FML's mod loading: boots the AlvoVo mod as FML would (mod bus, container, construction,
// registry events, config, setup and client registration events) and keeps what was registered for reading.
package standin;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alvovo.examplemod.AlvoVo;
import com.alvovo.examplemod.AlvoVoClient;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static IEventBus modBus;
    private static ModContainer container;
    private static final Map<ResourceLocation, LayeredDraw.Layer> GUI_LAYERS = new LinkedHashMap<>();
    private static final Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> PARTICLE_PROVIDERS = new LinkedHashMap<>();
    private static final Set<ModelResourceLocation> ADDITIONAL_MODELS = new LinkedHashSet<>();

    private ModLoader() {
    }

    // Loads the mod once per JVM (the registries are global); later calls do nothing.
    public static synchronized void load() {
        if (container != null) return;
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        container = new ModContainer("alvovo", modBus);
        for (Class<?> modClass : List.of(AlvoVo.class, AlvoVoClient.class)) {
            // FML picks mod classes for the dist that is running. Here a class is built only when
            // its @Mod dist includes CLIENT, so loading always acts as a client.
            if (!List.of(modClass.getAnnotation(Mod.class).dist()).contains(Dist.CLIENT)) continue;
            try {
                modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct " + modClass.getName(), e.getCause() == null ? e : e.getCause());
            }
        }
        // NeoForge fires a RegisterEvent for every registry, but only these four are posted here.
        register(Registries.BLOCK, BuiltInRegistries.BLOCK);
        register(Registries.ITEM, BuiltInRegistries.ITEM);
        register(Registries.PARTICLE_TYPE, BuiltInRegistries.PARTICLE_TYPE);
        register(Registries.RECIPE_SERIALIZER, BuiltInRegistries.RECIPE_SERIALIZER);
        container.loadConfigs(false);
        modBus.post(new RegisterPayloadHandlersEvent());
        // FML sends setup events to mods in parallel. Here each runs on the calling thread, with
        // enqueued work drained right after it.
        setup(new FMLCommonSetupEvent());
        setup(new FMLClientSetupEvent());
        modBus.post(new RegisterParticleProvidersEvent(PARTICLE_PROVIDERS));
        modBus.post(new ModelEvent.RegisterAdditional(ADDITIONAL_MODELS));
        modBus.post(new RegisterGuiLayersEvent(GUI_LAYERS));
    }

    private static <T> void register(ResourceKey<? extends Registry<T>> key, Registry<T> registry) {
        modBus.post(new RegisterEvent(key, registry));
    }

    private static void setup(ParallelDispatchEvent event) {
        modBus.post(event);
        event.runEnqueuedWork();
    }

    // Re-reads config/alvovo-common.toml and fires ModConfigEvent.Reloading.
    public static void reloadConfig() {
        container.loadConfigs(true);
    }

    public static IEventBus modBus() {
        return modBus;
    }

    public static ModContainer container() {
        return container;
    }

    public static Map<ResourceLocation, PayloadRegistrar.Registration<?>> payloads() {
        return PayloadRegistrar.REGISTERED;
    }

    public static Map<ResourceLocation, LayeredDraw.Layer> guiLayers() {
        return GUI_LAYERS;
    }

    public static Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> particleProviders() {
        return PARTICLE_PROVIDERS;
    }

    public static Set<ModelResourceLocation> additionalModels() {
        return ADDITIONAL_MODELS;
    }

    public static <T> T extensionPoint(Class<T> point) {
        return container.getCustomExtension(point).orElse(null);
    }
}
