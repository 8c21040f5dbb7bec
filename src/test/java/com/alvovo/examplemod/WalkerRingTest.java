/*
 * Equips one of the walker rings, spawns a Pokémon owned by the player over an optional pool and
 * mostly rides it, then checks what the ring does. The checks cover stamina on client and server,
 * the rainbow bridge blocks laid under the mount and later removed, the mount's height over lava
 * or water, and the riding style the client shows. Each test must call gameWithPool first, because
 * pokemon, ride and block all read its game; logOut closes that game afterwards.
 */
package com.alvovo.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvovo.examplemod.accessories.ModItems;
import com.cobblemon.mod.common.api.riding.RidingStyle;
import com.cobblemon.mod.common.api.riding.behaviour.types.StyleBehaviour;
import com.cobblemon.mod.common.api.riding.behaviour.types.land.HorseBehaviour;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import standin.Game;

class WalkerRingTest {
    private Game game;

    @AfterEach
    void logOut() {
        if (game != null) game.close();
    }

    /** A new game with a 5x5 pool of the fluid (y 60..63, floor below) around the spawn point. */
    private Game gameWithPool(Block fluid) {
        game = new Game();
        if (fluid != null) {
            // A stone floor at y 59 sits under fluid from y 60 to 63, over x and z from -2 to 2; a
            // null fluid builds nothing.
            game.fill(-2, 59, -2, 2, 59, 2, Blocks.STONE);
            game.fill(-2, 60, -2, 2, 63, 2, fluid);
        }
        return game;
    }

    /** The player's own Pokémon at the spawn point, with a horse-style land behaviour (and the extra style). */
    private PokemonEntity pokemon(String species, RidingStyle extra) {
        Pokemon p = Pokemon.of(species, 30);
        // Ownership is the only link the unridden-Pokémon test gives it to the ring wearer.
        p.setOwnerUUID(game.player.getUUID());
        PokemonEntity e = game.spawn(new PokemonEntity(game.level, p), 0.5, 64, 0.5);
        e.getRidingController().addBehaviour(RidingStyle.LAND, new HorseBehaviour());
        // The extra style gives the mount a second style it may switch to, as the lava and
        // take-off tests check.
        if (extra != null) e.getRidingController().addBehaviour(extra, new StyleBehaviour(extra));
        return e;
    }

    private PokemonEntity ride(Item ring, String species, RidingStyle extra) {
        if (ring != null) game.equip(game.player, "ring", new ItemStack(ring));
        PokemonEntity e = pokemon(species, extra);
        game.mount(game.player, e);
        // One tick, so the mount is placed and its state has reached the client before any checks.
        game.tick();
        return e;
    }

    /** The riding style the client shows for the mount. */
    private RidingStyle style(PokemonEntity e) {
        // Read on the client twin, so a test sees the style the client ends up with.
        return ((PokemonEntity) game.clientTwin(e)).getRidingController().getContext().getStyle();
    }

    private Block block(int x, int y, int z) {
        return game.level.getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    @Nested
    class Jobs {
        @Test
        void walkerRingHalvesTheStaminaLostWhileSprinting() {
            gameWithPool(null);
            PokemonEntity e = ride(ModItems.XINGZHE.get(), "eevee", null);
            game.sprint(true);
            game.tick(20);
            float stamina = ((PokemonEntity) game.clientTwin(e)).getRidingController().getContext().getState().getStamina().get();
            assertEquals(0.9f, stamina, 1e-4f); // 20 ticks of 0.01, half given back
            // The server's value must match the client's within 1e-6, so the refund is applied
            // alike on both sides.
            assertEquals(stamina, e.getRidingController().getContext().getState().getStamina().get(), 1e-6f);
        }

        @Test
        void skyWalkerRingLaysARainbowBridgeThatGoesAfterItsLifetime() {
            gameWithPool(null);
            PokemonEntity e = ride(ModItems.TIANKONG_XINGZHE.get(), "eevee", null);
            // Moves one block a tick along x at the mount's own height, ending over x 22.5.
            for (int x = 1; x <= 22; x++) {
                game.moveTo(e, x + 0.5, e.getY(), 0.5);
                game.tick();
            }
            assertEquals(64.0, e.getY(), 1e-9); // held up by the bridge past the floor's edge (x 16)
            // These are offsets from (22, 63, 0): the spot under the mount, two ahead, one back
            // and to the side, and two to the side.
            for (int[] d : new int[][] {{0, 0}, {2, 0}, {-1, 1}, {0, -2}})
                assertInstanceOf(RainbowBridgeBlock.class, block(22 + d[0], 63, d[1]));
            // If these three blocks in a row were all the same block, that would mean one colour
            // repeated.
            assertFalse(block(22, 63, 0) == block(21, 63, 0) && block(21, 63, 0) == block(20, 63, 0)); // colours in turn
            game.dismount(game.player);
            // 60 ticks after dismounting, every block from x 17 to 24 across the five rows must be
            // air.
            game.tick(60);
            for (int x = 17; x <= 24; x++)
                for (int z = -2; z <= 2; z++) assertEquals(Blocks.AIR, block(x, 63, z));
        }

        @Test
        void earthWalkerRingHoldsAGroundMountOnLavaUnburntWhileAWaterMountSinks() {
            gameWithPool(Blocks.LAVA);
            // Both species get LIQUID as an extra style, yet only geodude is expected to stay on
            // top.
            PokemonEntity geodude = ride(ModItems.DADI_XINGZHE.get(), "geodude", RidingStyle.LIQUID);
            game.tick(20);
            // 63.5 is on top of the lava, at full health, with neither mount nor rider burning.
            assertEquals(63.5, geodude.getY(), 1e-9);
            assertEquals(20f, geodude.getHealth());
            assertFalse(geodude.isOnFire() || game.player.isOnFire());
            assertEquals(RidingStyle.LAND, style(geodude));

            gameWithPool(Blocks.LAVA);
            PokemonEntity lapras = ride(ModItems.DADI_XINGZHE.get(), "lapras", RidingStyle.LIQUID);
            game.tick(20);
            // Lapras instead sinks below 62.5, burns, loses health and takes the LIQUID style.
            assertTrue(lapras.getY() < 62.5);
            assertTrue(lapras.getHealth() < 20f && lapras.isOnFire());
            assertEquals(RidingStyle.LIQUID, style(lapras));
        }

        @Test
        void oceanWalkerRingHoldsTheMountOnWaterInItsLandStyle() {
            gameWithPool(Blocks.WATER);
            PokemonEntity e = ride(ModItems.HAIYANG_XINGZHE.get(), "eevee", null);
            game.tick(5); // drops onto the water
            for (int i = 0; i < 20; i++) {
                game.tick();
                // On each tick the mount stays at or above 63.5 while still counting as in water,
                // and keeps LAND.
                assertTrue(e.getY() >= 63.5 && e.isInWater());
                assertEquals(RidingStyle.LAND, style(e));
            }
        }
    }

    @Nested
    class Rules {
        @Test
        void sneakingLetsTheOceanWalkerMountSink() {
            gameWithPool(Blocks.WATER);
            PokemonEntity e = ride(ModItems.HAIYANG_XINGZHE.get(), "eevee", null);
            game.tick(5);
            game.sneak(true);
            game.tick(60);
            // 60.0 is the top of the stone at y 59.
            assertEquals(60.0, e.getY(), 1e-9); // on the pool's floor
        }

        @Test
        void theBridgeDoesNotStepDownIntoASolidBlock() {
            gameWithPool(null);
            PokemonEntity e = ride(ModItems.TIANKONG_XINGZHE.get(), "eevee", null);
            for (int x = 1; x <= 20; x++) {
                game.moveTo(e, x + 0.5, e.getY(), 0.5);
                game.tick();
            }
            // Stone goes directly under the last bridge block at (20, 63, 0).
            game.setBlock(20, 62, 0, Blocks.STONE);
            game.tick(120); // past the step-down time
            assertInstanceOf(RainbowBridgeBlock.class, block(20, 63, 0));
            // None of the four blocks beside (20, 62, 0) became bridge, so the bridge did not move
            // down around the stone either.
            for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) assertEquals(Blocks.AIR, block(20 + d[0], 62, d[1]));
        }

        @Test
        void anUnriddenPokemonOfARingWearerStandsOnWater() {
            gameWithPool(Blocks.WATER);
            // The player stands at x 5.5, outside the pool, well away from the Pokémon at 0.5.
            game.moveTo(game.player, 5.5, 64, 0.5);
            game.equip(game.player, "ring", new ItemStack(ModItems.HAIYANG_XINGZHE.get()));
            PokemonEntity e = pokemon("eevee", null);
            game.tick(40);
            // After 40 ticks it stands on the water's top, at 63.5.
            assertEquals(63.5, e.getY(), 1e-9);
        }

        @Test
        void theOceanWalkerMountCannotTakeOffFromTheWater() {
            gameWithPool(Blocks.WATER);
            // AIR is offered as an extra style, yet after 20 ticks of jump the style stays LAND.
            PokemonEntity e = ride(ModItems.HAIYANG_XINGZHE.get(), "eevee", RidingStyle.AIR);
            game.tick(10);
            game.input(0, 0, 1); // jump held
            game.tick(20);
            assertEquals(RidingStyle.LAND, style(e));
        }
    }
}
