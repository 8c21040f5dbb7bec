// Stand-in host example: a player wearing a traveler charm rides a Pokémon until the charm's first reward.
package standin;

import java.util.function.Supplier;
import com.alvovo.examplemod.accessories.ModItems;
import io.wispforest.accessories.api.AccessoriesCapability;
import com.cobblemon.mod.common.api.riding.RidingStyle;
import static com.cobblemon.mod.common.api.riding.RidingStyle.*;
import com.cobblemon.mod.common.api.riding.behaviour.types.StyleBehaviour;
import com.cobblemon.mod.common.api.riding.behaviour.types.land.HorseBehaviour;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;

public final class RideExample {
    private RideExample() {}

    static void traveler() { ride(ModItems.LVZHE, "ponyta", LAND, 64, 1); }
    static void sky() { ride(ModItems.TIANKONG_LVZHE, "pidgey", AIR, 80, 1); }
    static void earth() { ride(ModItems.DADI_LVZHE, "geodude", LAND, 64, 1); }
    static void ocean() { ride(ModItems.HAIYANG_LVZHE, "lapras", LIQUID, 62.5, 1); }
    static void huanman() { ride(ModItems.HUANMAN_LVZHE, "geodude", LAND, 64, 0.05); }

    // Rides east `step` m a tick (Huanman: a slow walk) until the reward notice, then 80 ticks on (next sync).
    static void ride(Supplier<? extends Item> charm, String species, RidingStyle style, double y, double step) {
        Game game = new Game();
        game.fill(-16, 63, -16, 240, 63, 16, Blocks.STONE);
        if (style == LIQUID) game.fill(-16, 60, -3, 240, 63, 3, Blocks.WATER);
        game.equip(game.player, "charm", new ItemStack(charm.get()));
        PokemonEntity mon = game.spawn(new PokemonEntity(game.level, Pokemon.of(species, 30)), 0.5, y, 0.5);
        mon.getRidingController().addBehaviour(style, style == LAND ? new HorseBehaviour() : new StyleBehaviour(style));
        game.mount(game.player, mon);
        for (int t = 1, end = 1300; t <= end; t++) {
            game.moveTo(mon, 0.5 + t * step, y, 0.5);
            game.tick();
            if (end == 1300 && !game.actionBar().isEmpty()) {
                end = t + 80;
                System.out.printf("Rode %s (%s) %d ticks%nAction bar: %s%nInventory: %s%n", species,
                        mon.getRidingController().getContext().getStyle(), t, game.actionBar(),
                        game.player.getInventory().items.stream().filter(s -> !s.isEmpty())
                                .map(s -> s.getHoverName().getString() + " x" + s.getCount()).toList());
            }
        }
        System.out.println("Worn charm's tooltip (client):");
        printTooltip(game, charm.get());
    }

    static void printTooltip(Game game, Item item) {
        AccessoriesCapability.get(game.localPlayer).getFirstEquipped(item).stack()
                .getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL).forEach(l -> System.out.println("  " + l.getString()));
    }
}
