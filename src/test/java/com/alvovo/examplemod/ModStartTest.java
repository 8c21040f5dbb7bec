/*
 * Checks what the mod sets up at start and some behaviour that spans several features. One test
 * confirms that the registries, network payloads, GUI layers, particle providers, accessory
 * renderer, extra model and config screen factory are all registered. Other tests cover config
 * reloads reaching cached ride rewards, out-of-range values falling back, logout dropping ride
 * tracking state, and one tick's notices sharing a single action bar line. The @AfterEach hook
 * deletes the config file and reloads it so later tests see the defaults.
 */
package com.alvovo.examplemod;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvovo.examplemod.accessories.ModItems;
import com.alvovo.examplemod.accessories.RideRewards;
import com.alvovo.examplemod.client.RocketMaskRenderer;
import com.alvovo.examplemod.network.CharmDataSyncPayload;
import com.alvovo.examplemod.recipe.ModRecipes;
import com.alvovo.examplemod.rocket.StealModeExitPayload;
import com.alvovo.examplemod.rocket.StealModePayload;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import io.wispforest.accessories.api.client.AccessoriesRendererRegistry;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Game;
import standin.ModLoader;

class ModStartTest {
    /**
     * The TOML file the mod reads its common config from.
     */
    private static final Path CONFIG = Path.of("config", "alvovo-common.toml");

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("alvovo", path);
    }

    @AfterEach
    void restoreConfig() throws IOException {
        Files.deleteIfExists(CONFIG);
        ModLoader.reloadConfig();
    }

    @Test
    void modStartsAndJoinsItsParts() {
        new Game();
        // An unknown id makes BuiltInRegistries.ITEM return air, so any item missing from the
        // registry fails its own assertion, labelled with its path.
        for (String item : List.of("lvzhe", "tiankonglvzhe", "dadilvzhe", "haiyanglvzhe", "huanmanlvzhe", "dianxinlvzhe",
                "xingzhe", "tiankongxingzhe", "dadixingzhe", "haiyangxingzhe", "huojianduimianzhao")) {
            assertTrue(BuiltInRegistries.ITEM.get(id(item)) != Items.AIR, item);
        }
        assertEquals(ModBlocks.RAINBOW_PURPLE.get(), BuiltInRegistries.BLOCK.get(id("rainbow_purple")));
        assertEquals(ModParticles.SIZED_CAMPFIRE_SMOKE.get(), BuiltInRegistries.PARTICLE_TYPE.get(id("sized_campfire_smoke")));
        assertEquals(ModRecipes.DIANXIN_BERRY_STORAGE.get(), BuiltInRegistries.RECIPE_SERIALIZER.get(id("dianxin_berry_storage")));
        // The server and client payloads must all be registered, or sending them would fail.
        assertTrue(ModLoader.payloads().keySet().containsAll(List.of(CharmDataSyncPayload.TYPE.id(),
                StealModePayload.TYPE.id(), StealModeExitPayload.TYPE.id())));

        // List.copyOf on the key set checks order as well as content, so the five HUD layers must
        // be registered in this order.
        assertEquals(List.of(id("dianxin_lure_hud"), id("trick_hud"), id("land_trick_hud"), id("ocean_trick_hud"),
                id("slow_trick_hud")), List.copyOf(ModLoader.guiLayers().keySet()));
        assertTrue(ModLoader.particleProviders().containsKey(ModParticles.SIZED_CAMPFIRE_SMOKE.get()));
        assertInstanceOf(RocketMaskRenderer.class, AccessoriesRendererRegistry.getRenderer(ModItems.HUOJIANDUIMIANZHAO.get()));
        assertTrue(ModLoader.additionalModels().contains(ModelResourceLocation.standalone(id("accessory/rocket_mask"))));
        assertNotNull(ModLoader.extensionPoint(IConfigScreenFactory.class));
    }

    @Test
    void configReloadReachesCachedRewardsAndBadEntryFallsBack() throws IOException {
        new Game();
        // The default traveler ride reward list has five tiers.
        assertEquals(5, RideRewards.traveler().size());
        Files.createDirectories(CONFIG.getParent());
        // One valid reward entry replaces the five defaults, and threshold -5 is out of range.
        Files.writeString(CONFIG, """
                [traveler.rides]
                rewards = ["minecraft:diamond;50;2"]
                [sky_traveler.tricks]
                threshold = -5
                """);
        ModLoader.reloadConfig();

        // RideRewards returns the new list after the reload, so its cached copy is refreshed.
        assertEquals(1, RideRewards.traveler().size());
        assertEquals(50, RideRewards.traveler().get(0).distance());
        // The refused threshold falls back to its default of 10000.
        assertEquals(10000, Config.TRICK_THRESHOLD.get());
    }

    @Test
    void logoutClearsRideTrackerState() {
        Game game = new Game();
        game.equip(game.player, "charm", new ItemStack(ModItems.LVZHE.get()));
        // The Ponyta stands at (0.5, 64, 0.5); the tick after mounting gives the tracker its first
        // position.
        PokemonEntity mount = game.spawn(new PokemonEntity(game.level, Pokemon.of("ponyta", 30)), 0.5, 64, 0.5);
        game.mount(game.player, mount);
        game.tick();
        // Logout is sent straight to the NeoForge event bus so the mod's handler runs as it would
        // on a real logout.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(game.player));
        game.moveTo(mount, 3.5, 64, 0.5);
        game.tick();
        // The position snapshot was dropped at logout, so the 3 m step is not counted.
        assertArrayEquals(new int[0], game.player.getPersistentData().getIntArray("alvovo.ride_progress_cm"));
        game.moveTo(mount, 6.5, 64, 0.5);
        game.tick();
        // The move from 3.5 to 6.5 is 3 m, stored as 300 cm in the first slot of the progress
        // array.
        assertEquals(300, game.player.getPersistentData().getIntArray("alvovo.ride_progress_cm")[0]);
    }

    @Test
    void noticesOfOneTickShowAsOneActionBarLine() {
        Game game = new Game();
        // Both notices are queued within the same tick, before any tick runs.
        NoticeManager.show(game.player, Component.literal("first"));
        NoticeManager.show(game.player, Component.literal("second"));
        game.tick();
        // They appear in call order, joined by " ｜ ".
        assertEquals("first ｜ second", game.actionBar());
    }
}
