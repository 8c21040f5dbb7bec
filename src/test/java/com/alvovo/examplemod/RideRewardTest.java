/*
 * Tests for the traveler charms' ride rewards, paid either by distance ridden or by time spent
 * riding. mounted() lays stone at y 63, puts a charm in the "charm" slot, spawns a Ponyta with
 * horse riding behaviour, mounts it and runs one tick. ride() then moves the mount east a fixed
 * step each tick, and the tests check the action bar, the inventory, the tooltip synced to the
 * client and how config reward lists are parsed. The @AfterEach hook deletes and reloads the
 * config.
 */
package com.alvovo.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvovo.examplemod.accessories.ModItems;
import com.cobblemon.mod.common.api.riding.RidingStyle;
import com.cobblemon.mod.common.api.riding.behaviour.types.land.HorseBehaviour;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import io.wispforest.accessories.api.AccessoriesCapability;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Game;
import standin.ModLoader;

class RideRewardTest {
    private static final Path CONFIG = Path.of("config", "alvovo-common.toml");

    @AfterEach
    void restoreConfig() throws IOException {
        Files.deleteIfExists(CONFIG);
        ModLoader.reloadConfig();
    }

    /** A game whose player wears the charm and sits on a Ponyta at (0.5, 64, 0.5). */
    private static Game mounted(Supplier<? extends Item> charm) {
        Game game = new Game();
        // The stone runs east to x 200, past the farthest ride in these tests, so the mount stays
        // on ground.
        game.fill(-16, 63, -16, 200, 63, 16, Blocks.STONE);
        game.equip(game.player, "charm", new ItemStack(charm.get()));
        PokemonEntity ponyta = game.spawn(new PokemonEntity(game.level, Pokemon.of("ponyta", 30)), 0.5, 64, 0.5);
        // Gives the Ponyta land riding behaviour so it can be ridden.
        ponyta.getRidingController().addBehaviour(RidingStyle.LAND, new HorseBehaviour());
        game.mount(game.player, ponyta);
        // One tick after mounting gives the ride a starting position, so the first ride() step is
        // counted.
        game.tick();
        return game;
    }

    /** Rides east `step` metres a tick for `ticks` ticks. */
    private static void ride(Game game, int ticks, double step) {
        Entity mount = game.player.getVehicle();
        for (int i = 0; i < ticks; i++) {
            // The target is absolute: each tick adds the step to x and keeps y at 64 and z at 0.5.
            game.moveTo(mount, mount.getX() + step, 64, 0.5);
            game.tick();
        }
    }

    private static List<String> inventory(Game game) {
        // Lists only non-empty slots, as "name xcount".
        return game.player.getInventory().items.stream().filter(s -> !s.isEmpty())
                .map(s -> s.getHoverName().getString() + " x" + s.getCount()).toList();
    }

    private static List<Component> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL);
    }

    private static List<Component> wornTooltip(Game game) {
        return tooltip(AccessoriesCapability.get(game.localPlayer).getFirstEquipped(ModItems.LVZHE.get()).stack());
    }

    private static List<String> text(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    // ---- the jobs ----

    @Test
    void travelerCharmRidePaysTheFirstTier() {
        Game game = mounted(ModItems.LVZHE);
        // 99 steps of 1 m each reach 99 m, just short of the first tier at 100 m.
        ride(game, 99, 1);
        assertEquals("", game.actionBar());
        assertEquals(List.of(), inventory(game));

        // The 100th metre pays the first tier: a message on the action bar and the Potion in the
        // inventory.
        ride(game, 1, 1);
        assertEquals("Traveler Charm reward: Potion x1", game.actionBar());
        assertEquals(List.of("Potion x1"), inventory(game));
    }

    @Test
    void huanmanCharmPaysPerMinuteRidden() {
        Game game = mounted(ModItems.HUANMAN_LVZHE); // the first minute ends with the 1200th tick ridden
        // 0.05 m a tick is slow, so what pays here is time spent riding; mounted() already ran one
        // tick, so these 1198 make 1199.
        ride(game, 1198, 0.05);
        assertEquals(List.of(), inventory(game));
        List<Component> worn = tooltip(AccessoriesCapability.get(game.localPlayer).getFirstEquipped(ModItems.HUANMAN_LVZHE.get()).stack());
        // 1120 of 1200 ticks is 93.3%, floored to 93%.
        assertTrue(text(worn).contains("1min(93%)-Coalx4"), text(worn)::toString); // the sync of the 1121st tick

        // This is the 1200th tick ridden, which completes the minute.
        ride(game, 1, 0.05);
        assertEquals("Huanman Traveler Charm reward: Coal x4", game.actionBar());
        assertEquals(List.of("Coal x4"), inventory(game));
    }

    @Test
    void clientTooltipShowsProgressSyncedAtMostEvery80Ticks() {
        Game game = mounted(ModItems.LVZHE);
        // After 80 m the client still shows the 1% synced after the first metre.
        ride(game, 80, 1);
        assertTrue(text(wornTooltip(game)).contains("100m(1%)-Potionx1"), () -> text(wornTooltip(game)).toString());

        // The 81st metre triggers a sync: 81 of 100 is 81%, of 500 is 16%, of 1000 is 8%, of 1500
        // is 5% and of 2000 is 4% (all floored).
        ride(game, 1, 1);
        List<Component> lines = wornTooltip(game);
        List<String> shown = text(lines);
        int first = shown.indexOf("Traveler Charm ride reward progress:") + 1;
        assertEquals(List.of("100m(81%)-Potionx1", "500m(16%)-Poké Ballx1", "1000m(8%)-Diamondx1",
                "1500m(5%)-Great Ballx1", "2000m(4%)-Ultra Ballx1"), shown.subList(first, first + 5));
        // The second tier's colour is GREEN, carried on sibling 3 of its line.
        assertEquals(List.of(ChatFormatting.GREEN), lines.get(first + 1).getSiblings().get(3).getFormatting());
    }

    // ---- the rules ----

    @Test
    void teleportStepIsNotCounted() {
        Game game = mounted(ModItems.LVZHE);
        // 50 m counted, then a 40 m jump that is not counted, then 49 m more: 99 m in total, still
        // no reward.
        ride(game, 50, 1);
        ride(game, 1, 40);
        ride(game, 49, 1);
        assertEquals("", game.actionBar());

        // The next metre makes 100 m and pays the first tier.
        ride(game, 1, 1);
        assertEquals("Traveler Charm reward: Potion x1", game.actionBar());
    }

    @Test
    void fullInventoryDropsTheReward() {
        Game game = mounted(ModItems.LVZHE);
        // Every slot holds 64 sticks, so the reward cannot be added to the inventory.
        game.player.getInventory().items.replaceAll(s -> new ItemStack(Items.STICK, 64));
        ride(game, 100, 1);

        assertEquals("Traveler Charm reward: Potion x1", game.actionBar());
        List<String> dropped = game.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).getItem().getHoverName().getString()).toList();
        // The Potion drops as an item entity, and it is the only one in the level.
        assertEquals(List.of("Potion"), dropped);
    }

    @Test
    void invalidEntriesAreSkippedAndTierColoursKeepTheListPosition() throws IOException {
        Files.createDirectories(CONFIG.getParent());
        // minecraft:air names no item; the sky list has a bad number and a wrong field count.
        Files.writeString(CONFIG, """
                [traveler.rides]
                rewards = ["minecraft:coal;10;1", "minecraft:air;10;2", "minecraft:diamond;20;1"]
                [sky_traveler.rides]
                rewards = ["minecraft:coal;ten;1", "minecraft:coal;10"]
                [huanman_traveler.rides]
                rewards = ["minecraft:Coal;1;1"]
                """);
        ModLoader.reloadConfig();
        // The Game is created after the reload here, so the mod starts with this config already in
        // place.
        new Game();

        List<Component> lines = tooltip(new ItemStack(ModItems.LVZHE.get()));
        List<String> shown = text(lines);
        int first = shown.indexOf("Traveler Charm ride reward progress:") + 1;
        // The air entry is skipped, leaving two tiers at 10 m and 20 m.
        assertEquals(List.of("10m(0%)-Coalx1", "20m(0%)-Diamondx1"), shown.subList(first, shown.size()));
        assertEquals(List.of(ChatFormatting.WHITE), lines.get(first).getSiblings().get(3).getFormatting());
        // The diamond keeps the third position's colour, BLUE, even though it is shown second; the
        // first keeps WHITE.
        assertEquals(List.of(ChatFormatting.BLUE), lines.get(first + 1).getSiblings().get(3).getFormatting());

        // The config refuses the sky list, so the charm keeps its default tiers and shows no broken one.
        List<String> sky = text(tooltip(new ItemStack(ModItems.TIANKONG_LVZHE.get())));
        assertTrue(sky.contains("100m(0%)-Potionx1") && sky.contains("2000m(0%)-Jet Ballx1"), sky::toString);
        // A malformed id (upper case) is refused like an unknown one.
        List<String> huanman = text(tooltip(new ItemStack(ModItems.HUANMAN_LVZHE.get())));
        assertTrue(huanman.contains("1min(0%)-Coalx4"), huanman::toString);
    }
}
