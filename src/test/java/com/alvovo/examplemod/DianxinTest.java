/*
 * Tests for the berry charm (ModItems.DIANXIN_LVZHE), which stores berries through a crafting
 * recipe and lures Pokémon near its wearer on four timed lure lines read from the config file.
 * Most tests build a Game, write the lure lines, craft and equip a filled charm, and then advance
 * ticks. They check the tooltip the client sees, the PokemonEntity instances in the level and the
 * HUD lines. After each test the config file is deleted and reloaded, so every test starts from
 * the default lure lines.
 */
package com.alvovo.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvovo.examplemod.accessories.ModItems;
import com.alvovo.examplemod.accessories.RideRewards;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import io.wispforest.accessories.api.AccessoriesCapability;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Game;
import standin.ModLoader;
import standin.Recipes;

class DianxinTest {
    private static final Path CONFIG = Path.of("config", "alvovo-common.toml");
    private static final ItemStack E = ItemStack.EMPTY;

    @AfterEach
    void restoreConfig() throws IOException {
        // Deleting alone is not enough: the reload that follows makes the mod read the now absent
        // file, so the next test sees the defaults (2, 10, 20 and 30 minutes, as the last test
        // shows).
        Files.deleteIfExists(CONFIG);
        ModLoader.reloadConfig();
    }

    /** A new game with the lure lines set in the config file (written once the mod has loaded). */
    private static Game withLureLines(String lines) throws IOException {
        // The Game is created before the file is written, so the lure lines take effect through
        // the reload below.
        Game game = new Game();
        Files.createDirectories(CONFIG.getParent());
        // Each quoted entry has the form "a;b", and the first number is the minutes shown on the
        // matching tooltip line, so "3;1" shows as "3min(...)".
        Files.writeString(CONFIG, "[dianxin]\nlure_lines = [" + lines + "]\n");
        ModLoader.reloadConfig();
        return game;
    }

    private static ItemStack item(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)));
    }

    private static ItemStack charm() {
        return new ItemStack(ModItems.DIANXIN_LVZHE.get());
    }

    /** Crafts the charm with a Pecha Berry, a Rawst Berry and a Pecha Berry and puts it on. */
    private static Game wearingFilledCharm(String lureLines) throws IOException {
        Game game = withLureLines(lureLines);
        // The 2x2 grid is filled row by row: Pecha and charm on top, Rawst and Pecha below; the
        // crafted charm goes into the "charm" slot.
        game.equip(game.player, "charm", game.craft(2, 2, item("cobblemon:pecha_berry"), charm(),
                item("cobblemon:rawst_berry"), item("cobblemon:pecha_berry")));
        return game;
    }

    private static List<Component> clientTooltip(Game game) {
        // Reads the copy equipped on localPlayer, so the tooltip reflects what the server last
        // synced to the client, not the server stack.
        return AccessoriesCapability.get(game.localPlayer).getFirstEquipped(ModItems.DIANXIN_LVZHE.get()).stack()
                .getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL);
    }

    private static List<String> tooltipText(Game game) {
        return clientTooltip(game).stream().map(Component::getString).toList();
    }

    private static List<PokemonEntity> lured(Game game) {
        List<PokemonEntity> out = new ArrayList<>();
        // Every PokemonEntity in the level counts as lured; this holds only because these tests
        // spawn no other Pokémon.
        game.level.getAllEntities().forEach(e -> { if (e instanceof PokemonEntity p) out.add(p); });
        return out;
    }

    private static String name(PokemonEntity p) {
        return p.getPokemon().getDisplayName(true).getString();
    }

    private static List<String> hudText(Game game) {
        // Blank lines are dropped so that HUD checks compare only the text rows.
        return game.hudLines().stream().filter(l -> !l.isBlank()).toList();
    }

    // ---- the jobs ----

    @Test
    void craftingStoresThreeBerriesInTheCharm() {
        Game game = new Game();
        // Two Oran Berries in separate slots merge into one "x2" entry, and stored entries keep
        // first-seen order, so Oran comes before Cheri.
        ItemStack result = game.craft(3, 3, E, item("cobblemon:oran_berry"), E, item("cobblemon:cheri_berry"), E, E,
                E, charm(), item("cobblemon:oran_berry"));
        assertTrue(result.is(ModItems.DIANXIN_LVZHE.get()));
        List<String> stored = new ArrayList<>();
        result.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY).items()
                .forEach(s -> stored.add(s.getHoverName().getString() + " x" + s.getCount()));
        assertEquals(List.of("Oran Berry x2", "Cheri Berry x1"), stored);
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("alvovo", "dianxin_berry_storage");
        // The recipe must be in the EQUIPMENT category in both the server and the client recipe
        // maps.
        assertEquals(CraftingBookCategory.EQUIPMENT, ((CraftingRecipe) Recipes.server().get(id)).category());
        assertEquals(CraftingBookCategory.EQUIPMENT, ((CraftingRecipe) Recipes.client().get(id)).category());
    }

    @Test
    void tooltipShowsStoredBerriesAndLureLines() throws IOException {
        Game game = wearingFilledCharm("\"3;1\", \"6;1\", \"9;2\", \"12;1\"");
        // Tooltip percentages are the floored share of each line's time already passed; about 720
        // of 3600 ticks gives 20%, of 7200 gives 10%, of 10800 gives 6% (6.67 floored) and of
        // 14400 gives 5%.
        game.tick(721);
        List<Component> tooltip = clientTooltip(game);
        // Only two berry kinds were crafted in, so the third storage slot reads "(empty)"; the
        // four tier lines follow in config order.
        assertEquals(List.of("Dianxin Charm", "Stored berries lure Pokémon of each rarity tier over time.", "Stored berries:",
                "  Pecha Berry x2", "  Rawst Berry x1", "  (empty)",
                "3min(20%)-Common", "6min(10%)-Uncommon", "9min(6%)-Rare", "12min(5%)-Ultra-rare"),
                tooltip.stream().map(Component::getString).toList());
        // Sibling 3 of each tier line carries that tier's colour from RideRewards.TIER_COLORS,
        // index for index.
        for (int i = 0; i < 4; i++)
            assertEquals(List.of(RideRewards.TIER_COLORS[i]), tooltip.get(6 + i).getSiblings().get(3).getFormatting());
    }

    @Test
    void lureLineSpawnsAPokemonNearThePlayer() throws IOException {
        Game game = wearingFilledCharm("\"1;1\", \"60;1\", \"60;1\", \"60;1\"");
        // One minute is 1200 ticks; after 1199 nothing has spawned, and the synced value is 93%
        // (1120 of 1200 ticks, floored).
        game.tick(1199);
        assertTrue(lured(game).isEmpty());
        assertTrue(tooltipText(game).contains("1min(93%)-Common"), tooltipText(game).toString());
        // The 1200th tick fires the first line.
        game.tick();
        assertEquals(1, lured(game).size());
        PokemonEntity p = lured(game).get(0);
        // The lured Pokémon must stand within 8 blocks of the player on each horizontal axis, at y
        // 64.
        assertTrue(Math.abs(p.getX() - game.player.getX()) <= 8 && Math.abs(p.getZ() - game.player.getZ()) <= 8
                && p.getY() == 64, "at " + p.getX() + " " + p.getY() + " " + p.getZ());
        // A client twin shows that the spawned entity also reached the client.
        assertTrue(game.clientTwin(p) instanceof PokemonEntity);
        game.tick();
        // Once a line has fired, its timer restarts, so the next sync shows 0%.
        assertTrue(tooltipText(game).contains("1min(0%)-Common"), tooltipText(game).toString());
        assertEquals(List.of("Recently lured:", name(p)), hudText(game));
    }

    @Test
    void hudListsTheRecentLuredNamesNewestFirst() throws IOException {
        Game game = wearingFilledCharm("\"1;1\", \"1;1\", \"1;1\", \"1;1\"");
        // 40 ticks covers at least one sync, so the HUD already shows its empty state.
        game.tick(40);
        assertEquals(List.of("Recently lured:", "None yet"), hudText(game));
        // All four lines last one minute, so they all fire within these 1200 ticks and four
        // Pokémon appear.
        game.tick(1200);
        List<String> names = new ArrayList<>(lured(game).stream().map(DianxinTest::name).toList());
        assertEquals(4, names.size());
        // Level order is taken as spawn order; after reversing it, the list is newest first,
        // matching the HUD.
        Collections.reverse(names);
        List<String> expected = new ArrayList<>(List.of("Recently lured:"));
        // The HUD keeps at most three names and shows a repeated name once.
        names.stream().distinct().limit(3).forEach(expected::add);
        // The newest lure is a Larvitar, the species the top line gives in this setup, as the
        // ultra-rare test shows.
        assertEquals("Larvitar", expected.get(1));
        assertEquals(expected, hudText(game));
        // Taking the charm off empties the HUD after one tick.
        game.unequip(game.player, "charm", 0);
        game.tick();
        assertEquals(List.of(), hudText(game));
    }

    // ---- the rules ----

    @Test
    void aFourthBaitOrAStackedBaitIsRefused() {
        Game game = new Game();
        ItemStack oran = item("cobblemon:oran_berry");
        // A charm with four berries (three Oran and one Lum) gives no result: the recipe takes at
        // most three berries.
        assertTrue(game.craft(3, 2, charm(), oran.copy(), oran.copy(), oran.copy(), item("cobblemon:lum_berry"), E).isEmpty());
        // A berry slot holding a stack of 2 also gives no result, even though the total is still
        // three.
        assertTrue(game.craft(2, 2, charm(), oran.copyWithCount(2), oran.copy(), oran.copy()).isEmpty());
    }

    @Test
    void theTopLineForcesAnUltraRarePick() throws IOException {
        // Only the fourth (ultra-rare) line lasts one minute; the other three are set to 60
        // minutes.
        Game game = wearingFilledCharm("\"60;1\", \"60;1\", \"60;1\", \"1;1\"");
        // The extra 80 ticks leave time for a HUD sync after the lure.
        game.tick(1200 + 80);
        assertEquals(List.of("Larvitar"), lured(game).stream().map(DianxinTest::name).toList());
        assertEquals(List.of("Recently lured:", "Larvitar"), hudText(game));
    }

    @Test
    void aFailedTryMarksItsLineAndRetriesEvery20Ticks() throws IOException {
        Game game = wearingFilledCharm("\"1;1\", \"60;1\", \"60;1\", \"60;1\"");
        // Water over the whole 33x33 area at y 64 leaves the lure nowhere to place the Pokémon.
        game.fill(-16, 64, -16, 16, 64, 16, Blocks.WATER); // flooded ground: no spot to spawn on
        game.tick(1200 + 80);
        assertTrue(lured(game).isEmpty());
        // The failed line stays at 100% and gets the retry note instead of restarting.
        assertTrue(tooltipText(game).contains("1min(100%)-Common (lure failed, retrying)"), tooltipText(game).toString());
        game.fill(-16, 64, -16, 16, 64, 16, Blocks.AIR);
        // With the ground clear again, 19 more ticks still spawn nothing; the retry lands on the
        // 20th tick.
        game.tick(19);
        assertTrue(lured(game).isEmpty());
        game.tick();
        assertEquals(1, lured(game).size());
    }

    @Test
    void aLureListThatIsNotFourValidLinesFallsBackToTheDefaults() throws IOException {
        // Three entries are not the four the config requires, so the whole list is refused and the
        // default lines apply.
        withLureLines("\"1;1\", \"1;1\", \"1;1\"");
        // An unworn, freshly made charm has no elapsed time, so every default line reads 0%.
        List<String> tooltip = charm().getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL).stream()
                .map(Component::getString).toList();
        assertEquals(List.of("2min(0%)-Common", "10min(0%)-Uncommon", "20min(0%)-Rare", "30min(0%)-Ultra-rare"),
                tooltip.subList(tooltip.size() - 4, tooltip.size()));
    }
}
