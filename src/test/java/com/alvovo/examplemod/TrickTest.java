/*
 * Rides a Pokémon while wearing one of the trick charms, scripts its path tick by tick, then
 * checks what the charm's tracker shows: the HUD lines, the reward message on the action bar, the
 * items given and the progress in the worn charm's tooltip. Each test must call ride first,
 * because it builds the game g and the mount that every other helper and leave use. stored seeds
 * the server-side progress under a tracker's key. The tooltips count toward 10000, so seeding 9900
 * lets a single trick of 100 points or more pay a reward and show what is left over.
 */
package com.alvovo.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvovo.examplemod.accessories.LandTrickTracker;
import com.alvovo.examplemod.accessories.ModItems;
import com.alvovo.examplemod.accessories.OceanTrickTracker;
import com.alvovo.examplemod.accessories.TrickTracker;
import com.cobblemon.mod.common.api.riding.RidingStyle;
import com.cobblemon.mod.common.api.riding.behaviour.types.StyleBehaviour;
import com.cobblemon.mod.common.api.riding.behaviour.types.land.HorseBehaviour;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import io.wispforest.accessories.api.AccessoriesCapability;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import standin.Game;

class TrickTest {
    /**
     * Replaced by each ride call; leave dereferences it, so a test that never calls ride fails in
     * its teardown.
     */
    private Game g;
    private PokemonEntity mount;

    /** The player wears the charm and rides a Pokémon of the one style at (0, y, 0); it holds where moveTo puts it. */
    private void ride(Supplier<? extends Item> charm, RidingStyle style, double y) {
        g = new Game();
        // Water fills y 61 to 63 over stone at y 60, so an ocean mount placed at 61.5 starts under
        // water and a hold at 65 lifts it clear of the surface.
        if (style == RidingStyle.LIQUID) { // a pool 3 deep
            g.fill(-4, 61, -4, 4, 63, 4, Blocks.WATER);
            g.fill(-4, 60, -4, 4, 60, 4, Blocks.STONE);
        }
        g.equip(g.player, "charm", new ItemStack(charm.get()));
        mount = g.spawn(new PokemonEntity(g.level, Pokemon.of("lapras", 30)), 0, y, 0);
        mount.getRidingController().addBehaviour(style, style == RidingStyle.LAND ? new HorseBehaviour() : new StyleBehaviour(style));
        // With gravity off, the mount does not sink between ticks, so heights such as 64.25 or 65
        // stay exactly as set.
        mount.setNoGravity(true);
        g.mount(g.player, mount);
    }

    /** Points stored from earlier rides (the server's progress). */
    private void stored(String key, int points) {
        // Written straight into the player's persistent data, so the tracker counts on from this
        // total instead of from zero.
        g.player.getPersistentData().putInt(key, points);
    }

    /** `ticks` ticks round a circle of radius 2 about (0, y, 0) at 9 degrees a tick, facing along the way. */
    private void circle(int ticks, double y) {
        for (int t = 0; t < ticks; t++) {
            // The angle comes from the mount's own tick count at π/20 (9°) a tick, and 40 ticks
            // close the circle. At tickCount 0 the point is about (0.31, y, 1.98). Because it
            // reads tickCount, consecutive circle calls carry on along the same path instead of
            // restarting.
            double a = (mount.tickCount + 1) * Math.PI / 20;
            g.moveTo(mount, 2 * Math.sin(a), y, 2 * Math.cos(a));
            // Yaw follows the same angle in degrees, so the mount turns as it goes round.
            g.look(mount, -(mount.tickCount + 1) * 9, 0);
            g.tick();
        }
    }

    /** `ticks` ticks held at height y (x, z kept). */
    private void hold(int ticks, double y) {
        for (int t = 0; t < ticks; t++) {
            // Only y changes, so a hold after circle stays at the last point of the circle.
            g.moveTo(mount, mount.getX(), y, mount.getZ());
            g.tick();
        }
    }

    private String hud() { return String.join(" | ", g.hudLines()); }

    private List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL).stream().map(c -> c.getString()).toList();
    }

    private List<String> wornTooltip(Supplier<? extends Item> charm) {
        // Reads the charm worn by the client-side player, so the tooltip shows progress as it
        // reached the client.
        return tooltip(AccessoriesCapability.get(g.localPlayer).getFirstEquipped(charm.get()).stack());
    }

    private int inventoryCount(String id) {
        // Matches each stack's item toString against an id such as "cobblemon:carbos" and sums the
        // counts over all inventory slots.
        return g.player.getInventory().items.stream().filter(s -> s.getItem().toString().equals(id)).mapToInt(ItemStack::getCount).sum();
    }

    private int settled(String prefix) {
        String line = g.hudLines().stream().filter(l -> l.startsWith(prefix)).findFirst().orElseThrow(() -> new AssertionError(hud()));
        // The number sits between the prefix and " points": "Sky trick settled: 103 points" with
        // the prefix "Sky trick settled: " gives 103.
        return Integer.parseInt(line.substring(prefix.length(), line.indexOf(" points")));
    }

    /** Leaves the client's trick displays idle for the next game in this JVM. */
    @AfterEach
    void leave() {
        // Dismounting first ends any running trick. The 41 ticks outlast the 40 ticks a settled
        // line stays shown, so no display carries into the next test.
        g.dismount(g.player);
        g.tick(41);
        g.close();
    }

    @Nested
    class Jobs {
        @Test
        void skyTrickSettlesOnLandingAndPays() {
            ride(ModItems.TIANKONG_LVZHE, RidingStyle.AIR, 64);
            stored(TrickTracker.PROGRESS_KEY, 9900);
            // Climbs 0.25 a tick up to 74 while the rider's view turns 30° a tick, 1200° over the
            // 40 ticks.
            for (int t = 1; t <= 40; t++) {
                g.moveTo(mount, 0, 64 + t * 0.25, 0);
                g.look(g.player, t * 30, 0);
                g.tick();
            }
            assertEquals(List.of("Sky trick: 90 * 1.14x"), g.hudLines());
            // Dropping back to 64 ends the flight and settles it in that same tick.
            hold(1, 64);
            assertEquals(List.of("Sky trick settled: 103 points"), g.hudLines()); // 90 * 1.1425
            assertEquals("Sky Traveler Charm trick reward: Carbos x1", g.actionBar());
            assertEquals(1, inventoryCount("cobblemon:carbos"));
            // The stored 9900 plus 103 passes 10000 by 3, so one Carbos is paid and 3 remain.
            assertTrue(wornTooltip(ModItems.TIANKONG_LVZHE).contains("3/10000"));
            g.tick(39); // the settle line stays 40 ticks
            assertEquals(List.of("Sky trick settled: 103 points"), g.hudLines());
            g.tick();
            assertEquals(List.of(), g.hudLines());
        }

        @Test
        void earthTrickSettlesWhenStaminaStopsDropping() {
            ride(ModItems.DADI_LVZHE, RidingStyle.LAND, 64);
            stored(LandTrickTracker.PROGRESS_KEY, 9900);
            // The circles at 65 in between keep the mount one block higher for 25 ticks.
            g.sprint(true);
            circle(20, 64);
            circle(25, 65);
            circle(15, 64);
            assertEquals("Earth trick: 120 * 1.90x", hud());
            g.sprint(false);
            // Once sprint stops, the trick stays open for 19 ticks and settles on the 20th.
            circle(19, 64);
            assertTrue(hud().startsWith("Earth trick: "), hud());
            circle(1, 64);
            int score = settled("Earth trick settled: ");
            assertEquals("Earth Traveler Charm trick reward: Iron x1", g.actionBar());
            assertEquals(1, inventoryCount("cobblemon:iron"));
            // Progress keeps what is left after 10000 is spent on the reward.
            assertTrue(wornTooltip(ModItems.DADI_LVZHE).contains((9900 + score - 10000) + "/10000"));
            hold(60, 64); // stamina refilling opens no new session
            assertTrue(wornTooltip(ModItems.DADI_LVZHE).contains((9900 + score - 10000) + "/10000"));
        }

        @Test
        void oceanTrickBreachesAndSettles() {
            ride(ModItems.HAIYANG_LVZHE, RidingStyle.LIQUID, 61.5);
            stored(OceanTrickTracker.PROGRESS_KEY, 9900);
            g.sprint(true);
            hold(20, 61.5);
            assertEquals(List.of("Ocean trick: 60 * 1.00x"), g.hudLines());
            // The mount spends 25 ticks at 65, above the water, then 15 back under it. That makes
            // 60 ticks in all, at 3 points each, for 180.
            hold(25, 65);
            hold(15, 61.5);
            assertEquals("Ocean trick: 180 * 1.60x", hud());
            g.sprint(false);
            // As with the earth trick, 20 ticks without sprint settle the session.
            hold(20, 61.5);
            int score = settled("Ocean trick settled: ");
            assertEquals("Ocean Traveler Charm trick reward: Dive Ball x1", g.actionBar());
            assertEquals(1, inventoryCount("cobblemon:dive_ball"));
            assertTrue(wornTooltip(ModItems.HAIYANG_LVZHE).contains((9900 + score - 10000) + "/10000"));
            hold(60, 61.5); // stamina refilling opens no new session
            assertTrue(wornTooltip(ModItems.HAIYANG_LVZHE).contains((9900 + score - 10000) + "/10000"));
        }

        @Test
        void huanmanTrickReachesThreeTimesAndShiftStartsTheNext() {
            ride(ModItems.HUANMAN_LVZHE, RidingStyle.LAND, 64);
            // Shift is down on every 20th tick and up on the others. The loop stops at the first
            // reward message, or after 1000 ticks.
            int t = 0;
            while (g.actionBar().isEmpty() && t < 1000) {
                g.sneak(++t % 20 == 0);
                hold(1, 64);
                if (t == 100) assertEquals(List.of("Press Shift for a bonus", "Slow trick: 702 * 0.27x"), g.hudLines());
            }
            // Nothing was stored, so 21690 points pay two rewards of 10000 and leave 1690.
            assertEquals(List.of("Press Shift during the next trick for a bonus", "Slow trick settled: 21690 points"), g.hudLines());
            assertEquals("Huanman Traveler Charm trick reward: Exp. Candy M x2", g.actionBar());
            assertEquals(2, inventoryCount("cobblemon:exp_candy_m"));
            assertTrue(wornTooltip(ModItems.HUANMAN_LVZHE).contains("1690/10000"));
            // With shift released for 60 ticks, the display clears.
            g.sneak(false);
            hold(60, 64);
            assertEquals(List.of(), g.hudLines());
            // A single tick of shift starts the next round from zero.
            g.sneak(true);
            hold(1, 64);
            assertEquals(List.of("Press Shift for a bonus", "Slow trick: 0 * 0.00x"), g.hudLines());
            g.sneak(false);
            hold(100, 64);
            // Dismounting settles this round, and its score is added to the 1690 left before.
            g.dismount(g.player);
            g.tick();
            assertTrue(wornTooltip(ModItems.HUANMAN_LVZHE).contains((1690 + settled("Slow trick settled: ")) + "/10000"), hud());
        }
    }

    @Nested
    class Rules {
        @Test
        void skyScoresNothingInsideTheGraceTicks() {
            ride(ModItems.TIANKONG_LVZHE, RidingStyle.AIR, 70);
            hold(10, 70);
            // The first 10 ticks score nothing, and the 11th scores 3.
            assertEquals(List.of("Sky trick: 0 * 1.00x"), g.hudLines());
            hold(1, 70);
            assertEquals(List.of("Sky trick: 3 * 1.00x"), g.hudLines());
        }

        @Test
        void earthRepeatedAirtimeTierGivesItsDecayBonus() {
            ride(ModItems.DADI_LVZHE, RidingStyle.LAND, 64);
            g.sprint(true);
            hold(2, 64);
            hold(25, 65); // tiers 0.5 s (+0.2) and 1 s (+0.4)
            hold(5, 64);
            hold(12, 65); // 0.5 s again: +0.02
            hold(30, 64);
            // 1 + 0.2 + 0.4 + 0.02 = 1.62, the base plus the three tier bonuses noted above.
            assertTrue(hud().endsWith(" * 1.62x"), hud());
        }

        @Test
        void earthDriftRaisesTheMultiplier() {
            ride(ModItems.DADI_LVZHE, RidingStyle.LAND, 64);
            circle(40, 64);
            assertEquals("Earth trick: 76 * 1.35x", hud()); // 38 ticks drifting: target 1.38
        }

        @Test
        void huanmanShiftCooldownSwallowsASecondPress() {
            ride(ModItems.HUANMAN_LVZHE, RidingStyle.LAND, 64);
            for (int t = 1; t <= 60; t++) {
                g.sneak(t == 5 || t == 10 || t == 30); // 10 falls inside the 1 s cooldown of 5
                hold(1, 64);
            }
            // 3 · 59 + 200 = 377 points.
            assertEquals("Slow trick: " + (3 * 59 + 200) + " * 0.15x", g.hudLines().get(1));
        }

        @Test
        void huanmanOverspeedSettlesTheRound() {
            ride(ModItems.HUANMAN_LVZHE, RidingStyle.LAND, 64);
            hold(40, 64);
            for (int t = 1; t <= 20; t++) {
                // The mount moves 0.2 blocks a tick along x. The HUD still shows the open trick
                // for ticks 1 to 19, and the round settles on tick 20.
                g.moveTo(mount, t * 0.2, 64, 0);
                g.tick();
                assertEquals(t < 20, g.hudLines().get(1).startsWith("Slow trick: "), hud());
            }
            assertEquals("Press Shift during the next trick for a bonus | Slow trick settled: 8 points", hud());
        }

        @Test
        void skyUnequipMidFlightSettles() {
            ride(ModItems.TIANKONG_LVZHE, RidingStyle.AIR, 70);
            hold(30, 70);
            // The charm is taken out of its slot mid-trick, and the next tick settles the trick.
            ItemStack charm = g.unequip(g.player, "charm", 0);
            g.tick();
            assertEquals(List.of("Sky trick settled: 60 points"), g.hudLines());
            // The removed stack's own tooltip carries the 60 points, which is 30 ticks less the 10
            // scoreless ones, times 3.
            assertTrue(tooltip(charm).contains("60/10000"));
        }
    }
}
