/*
 * Wires the mod into NeoForge: the constructor registers blocks, items, particle types, recipes
 * and a common config, then attaches listeners to the mod bus and the game bus. Three network
 * payloads are registered, one sent server to client and two sent client to server. When a player
 * logs out, nine helper and tracker classes each get that player's UUID. Whenever the config is
 * loaded or reloaded, seven reward and lure classes each have invalidate() called.
 */
package com.alvovo.examplemod;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.alvovo.examplemod.accessories.DianxinHelper;
import com.alvovo.examplemod.accessories.DianxinLureTracker;
import com.alvovo.examplemod.accessories.LandTrickRewards;
import com.alvovo.examplemod.accessories.LandTrickTracker;
import com.alvovo.examplemod.accessories.ModItems;
import com.alvovo.examplemod.accessories.OceanTrickRewards;
import com.alvovo.examplemod.accessories.OceanTrickTracker;
import com.alvovo.examplemod.accessories.RideRewardTracker;
import com.alvovo.examplemod.accessories.RideRewards;
import com.alvovo.examplemod.accessories.RideTimeRewardTracker;
import com.alvovo.examplemod.accessories.RideTimeRewards;
import com.alvovo.examplemod.accessories.SkyWalkerHelper;
import com.alvovo.examplemod.accessories.SlowTrickRewards;
import com.alvovo.examplemod.accessories.SlowTrickTracker;
import com.alvovo.examplemod.accessories.TrickRewards;
import com.alvovo.examplemod.accessories.TrickTracker;
import com.alvovo.examplemod.network.CharmDataSyncClient;
import com.alvovo.examplemod.network.CharmDataSyncPayload;
import com.alvovo.examplemod.recipe.ModRecipes;
import com.alvovo.examplemod.rocket.RocketMaskStealLogic;
import com.alvovo.examplemod.rocket.ServerTickScheduler;
import com.alvovo.examplemod.rocket.StealModeExitPayload;
import com.alvovo.examplemod.rocket.StealModePayload;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@Mod("alvovo")
public class AlvoVo {
    public static final Logger LOGGER = LoggerFactory.getLogger("alvovo");

    /**
     * NeoForge constructs this class once and passes in the mod's own event bus. Everything is
     * hooked up here because the registry, payload, setup and config events fire on that bus
     * afterward.
     */
    public AlvoVo(IEventBus modEventBus, ModContainer modContainer) {
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModParticles.PARTICLE_TYPES.register(modEventBus);
        ModRecipes.register(modEventBus);
        // A COMMON config is loaded on both client and server, and its load and reload raise the
        // ModConfigEvents handled by onConfigLoad and onConfigReload.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        modEventBus.addListener(AlvoVo::registerPayloads);
        modEventBus.addListener(AlvoVo::commonSetup);
        modEventBus.addListener(AlvoVo::onConfigLoad);
        modEventBus.addListener(AlvoVo::onConfigReload);

        // Passing a Class to the game bus subscribes that class's static @SubscribeEvent methods.
        // Logout uses a single method listener on the game bus because it is a game event, not a
        // mod-bus event.
        NeoForge.EVENT_BUS.register(NoticeManager.class);
        NeoForge.EVENT_BUS.register(ServerTickScheduler.class);
        NeoForge.EVENT_BUS.addListener(AlvoVo::onPlayerLogout);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Client and server compare the version string "1" when they connect, so a change to any
        // payload's wire format should come with a new version.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(CharmDataSyncPayload.TYPE, CharmDataSyncPayload.STREAM_CODEC, CharmDataSyncClient::handle);
        registrar.playToServer(StealModePayload.TYPE, StealModePayload.STREAM_CODEC, StealModePayload::handle);
        registrar.playToServer(StealModeExitPayload.TYPE, StealModeExitPayload.STREAM_CODEC, StealModeExitPayload::handle);
    }

    private static void commonSetup(FMLCommonSetupEvent event) {
        RocketMaskStealLogic.register();
    }

    /**
     * Only the UUID is passed on, so no helper receives the player object. A new per-player helper
     * needs its own call here to learn of logouts.
     */
    private static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID playerId = event.getEntity().getUUID();
        NoticeManager.onPlayerLogout(playerId);
        DianxinHelper.onPlayerLogout(playerId);
        SkyWalkerHelper.onPlayerLogout(playerId);
        RideRewardTracker.onPlayerLogout(playerId);
        RideTimeRewardTracker.onPlayerLogout(playerId);
        TrickTracker.onPlayerLogout(playerId);
        LandTrickTracker.onPlayerLogout(playerId);
        OceanTrickTracker.onPlayerLogout(playerId);
        SlowTrickTracker.onPlayerLogout(playerId);
    }

    /**
     * Loading and Reloading lead to the same invalidation, so the first load and later edits to
     * the config file are handled alike.
     */
    private static void onConfigLoad(ModConfigEvent.Loading event) {
        invalidateConfigCaches();
    }

    private static void onConfigReload(ModConfigEvent.Reloading event) {
        invalidateConfigCaches();
    }

    private static void invalidateConfigCaches() {
        RideRewards.invalidate();
        RideTimeRewards.invalidate();
        TrickRewards.invalidate();
        LandTrickRewards.invalidate();
        OceanTrickRewards.invalidate();
        SlowTrickRewards.invalidate();
        DianxinLureTracker.invalidate();
    }
}
