// Stand-in host example: the four walker rings (stamina, rainbow bridge, lava and water walking) on a ridden Pokémon.
package standin;

import com.alvovo.examplemod.accessories.ModItems;
import com.cobblemon.mod.common.api.riding.RidingStyle;
import com.cobblemon.mod.common.api.riding.behaviour.types.StyleBehaviour;
import com.cobblemon.mod.common.api.riding.behaviour.types.land.HorseBehaviour;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

final class WalkerExample {
    static Game g;

    // 5x5 pool (y 60..63) of the block, the ring on, 20 ticks riding the own Pokémon.
    static PokemonEntity ride(Supplier<? extends net.minecraft.world.item.Item> ring, String species, Block pool, RidingStyle extra) {
        g = new Game();
        g.fill(-2, 59, -2, 2, 59, 2, Blocks.STONE);
        g.fill(-2, 60, -2, 2, 63, 2, pool);
        g.equip(g.player, "ring", new ItemStack(ring.get()));
        Pokemon p = Pokemon.of(species, 30);
        p.setOwnerUUID(g.player.getUUID());
        PokemonEntity e = g.spawn(new PokemonEntity(g.level, p), 0.5, 64, 0.5);
        e.getRidingController().addBehaviour(RidingStyle.LAND, new HorseBehaviour());
        e.getRidingController().addBehaviour(extra, new StyleBehaviour(extra));
        g.mount(g.player, e);
        g.tick(20);
        return e;
    }

    static void show(String title, PokemonEntity e) {
        var c = ((PokemonEntity) g.clientTwin(e)).getRidingController().getContext();
        System.out.printf("%s: y=%.2f hp=%.0f burning=%b %s stamina=%.3f%n", title, e.getY(), e.getHealth(),
                e.isOnFire(), c.getStyle(), c.getState().getStamina().get());
    }

    static void walker() {
        PokemonEntity e = ride(ModItems.XINGZHE, "eevee", Blocks.STONE, RidingStyle.LIQUID);
        g.sprint(true);
        g.tick(20);
        show("Walker Ring, 20 ticks sprinting (0.01 a tick)", e);
    }

    static void skyWalker() {
        PokemonEntity e = ride(ModItems.TIANKONG_XINGZHE, "eevee", Blocks.STONE, RidingStyle.LIQUID);
        for (int x = 1; x <= 24; x++) {
            g.moveTo(e, x + 0.5, e.getY(), 0.5);
            g.tick();
        }
        for (String when : new String[] {"riding past the floor's edge", "60 ticks after dismounting"}) {
            System.out.print("y 63, x 16..26, " + when + ":");
            for (int x = 16; x <= 26; x++) System.out.print(" " + BuiltInRegistries.BLOCK.getKey(g.level.getBlockState(new BlockPos(x, 63, 0)).getBlock()).getPath());
            System.out.println();
            g.dismount(g.player);
            g.tick(60);
        }
    }

    static void earthWalker() {
        for (String s : new String[] {"geodude", "lapras"})
            show("Earth Walker Ring, " + s + " on lava", ride(ModItems.DADI_XINGZHE, s, Blocks.LAVA, RidingStyle.LIQUID));
    }

    static void oceanWalker() {
        PokemonEntity e = ride(ModItems.HAIYANG_XINGZHE, "eevee", Blocks.WATER, RidingStyle.AIR);
        show("Ocean Walker Ring, on water", e);
        g.input(0, 0, 1);
        g.tick(5);
        show("Jumping", e);
        g.input(0, 0, 0);
        g.sneak(true);
        g.tick(60);
        show("Sneaking", e);
    }
}
