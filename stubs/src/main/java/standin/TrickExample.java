// Stand-in host example: trick runs of the Sky, Earth, Ocean and Huanman charms.
package standin;

import static com.alvovo.examplemod.accessories.ModItems.*;
import com.alvovo.examplemod.accessories.*;
import static com.cobblemon.mod.common.api.riding.RidingStyle.*;
import com.cobblemon.mod.common.api.riding.RidingStyle;
import com.cobblemon.mod.common.api.riding.behaviour.types.StyleBehaviour;
import com.cobblemon.mod.common.api.riding.behaviour.types.land.HorseBehaviour;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.function.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;

public final class TrickExample {
    // With 9900 points stored (if key), wearing c, rides n ticks round a circle (radius r) at y(t); in(t): input.
    static void ride(Supplier<? extends Item> c, String key, String mon, RidingStyle s, int r, int n,
                     IntToDoubleFunction y, ObjIntConsumer<Game> in) {
        Game g = new Game();
        if (s == LIQUID) {
            g.fill(-4, 61, -4, 4, 63, 4, Blocks.WATER);
            g.fill(-4, 60, -4, 4, 60, 4, Blocks.STONE);
        }
        if (key != null) g.player.getPersistentData().putInt(key, 9900);
        g.equip(g.player, "charm", new ItemStack(c.get()));
        PokemonEntity m = g.spawn(new PokemonEntity(g.level, Pokemon.of(mon, 30)), 0, 64, 0);
        m.getRidingController().addBehaviour(s, s == LAND ? new HorseBehaviour() : new StyleBehaviour(s));
        m.setNoGravity(true);
        g.mount(g.player, m);
        for (int t = 1; t <= n && g.actionBar().isEmpty(); t++) {
            g.moveTo(m, r * Math.sin(t * Math.PI / 20), y.applyAsDouble(t), r * Math.cos(t * Math.PI / 20));
            g.look(m, -t * 9, 0);
            in.accept(g, t);
            g.tick();
            if (t % (n / 4) == 0 || !g.actionBar().isEmpty()) System.out.println(t + ": " + g.hudLines() + " " + g.actionBar());
        }
        RideExample.printTooltip(g, c.get());
        g.player.getInventory().items.stream().filter(i -> !i.isEmpty()).forEach(i -> System.out.println("Got " + i));
    }

    static void sky() { // climbs spinning, lands at tick 50
        ride(TIANKONG_LVZHE, TrickTracker.PROGRESS_KEY, "charizard", AIR, 2, 60,
                t -> t < 50 ? 64 + t * 0.2 : 64, (g, t) -> g.look(g.player, t * 30, 0));
    }

    static void earth() { // sprints drifting round, jumps at 20-45
        ride(DADI_LVZHE, LandTrickTracker.PROGRESS_KEY, "ponyta", LAND, 2, 100,
                t -> t > 20 && t < 45 ? 65 : 64, (g, t) -> g.sprint(t < 60));
    }

    static void ocean() { // sprints swimming round, breaches at 25-50
        ride(HAIYANG_LVZHE, OceanTrickTracker.PROGRESS_KEY, "lapras", LIQUID, 2, 100,
                t -> t > 25 && t < 50 ? 65 : 61.5, (g, t) -> g.sprint(t < 60));
    }

    static void huanman() { // stands, pressing Shift each second until 3x
        ride(HUANMAN_LVZHE, null, "eevee", LAND, 0, 1000, t -> 64, (g, t) -> g.sneak(t % 20 == 0));
    }
}
