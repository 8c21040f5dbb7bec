package com.alvovo.examplemod;

import com.alvovo.examplemod.accessories.ModItems;
import com.alvovo.examplemod.client.ClientEvents;
import com.alvovo.examplemod.client.OceanWalkerResurfaceHandler;
import com.alvovo.examplemod.client.RocketMaskRenderer;
import com.alvovo.examplemod.client.WalkerRingStaminaHandler;

import io.wispforest.accessories.api.client.AccessoriesRendererRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

// This class will not load on dedicated servers. Accessing client side code from here is safe.
@Mod(value = "alvovo", dist = Dist.CLIENT)
public class AlvoVoClient {
    public AlvoVoClient(IEventBus modEventBus, ModContainer container) {
        // Allows NeoForge to create a config screen for this mod's configs.
        // The config screen is accessed by going to the Mods screen > clicking on your mod > clicking on config.
        // Do not forget to add translations for your config options to the en_us.json file.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);

        // HUD overlay registration
        modEventBus.addListener(ClientEvents::registerGuiLayers);
        // Sized campfire smoke particle factory
        modEventBus.addListener(ClientEvents::registerParticleProviders);
        // Registers the standalone rocket_mask model
        modEventBus.addListener(ModelEvent.RegisterAdditional.class, event ->
                event.register(ModelResourceLocation.standalone(
                        ResourceLocation.fromNamespaceAndPath("alvovo", "accessory/rocket_mask"))));
        // Some client setup code
        modEventBus.addListener(AlvoVoClient::onClientSetup);

        // Client-side tick callback
        NeoForge.EVENT_BUS.addListener(ClientEvents::onClientTick);

        // Walker Ring stamina handler.
        NeoForge.EVENT_BUS.register(WalkerRingStaminaHandler.class);

        // Ocean Walker resurface handler.
        NeoForge.EVENT_BUS.register(OceanWalkerResurfaceHandler.class);
    }

    static void onClientSetup(FMLClientSetupEvent event) {
        // Render the seven rainbow bridge blocks with a translucent RenderType.
        event.enqueueWork(() -> {
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.RAINBOW_RED.get(), RenderType.translucent());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.RAINBOW_ORANGE.get(), RenderType.translucent());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.RAINBOW_YELLOW.get(), RenderType.translucent());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.RAINBOW_GREEN.get(), RenderType.translucent());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.RAINBOW_CYAN.get(), RenderType.translucent());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.RAINBOW_BLUE.get(), RenderType.translucent());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.RAINBOW_PURPLE.get(), RenderType.translucent());
        });

        // Debug: confirms the client-setup hook actually runs (via LOGGER).
        AlvoVo.LOGGER.info("HELLO FROM CLIENT SETUP");
        // Register Accessories' renderer for the Rocket Grunt Mask.
        AccessoriesRendererRegistry.registerRenderer(
                ModItems.HUOJIANDUIMIANZHAO.get(),
                RocketMaskRenderer::new);
        // Logs the name of the signed-in user.
        AlvoVo.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
    }
}
