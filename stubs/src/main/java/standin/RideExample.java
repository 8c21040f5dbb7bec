// Stand-in host example: a player wearing the Traveler Charm rides a Pokémon until its first reward.
package standin;

import com.alvovo.examplemod.accessories.ModItems;
import io.wispforest.accessories.api.AccessoriesCapability;
import com.cobblemon.mod.common.api.riding.RidingStyle;
import com.cobblemon.mod.common.api.riding.behaviour.types.land.HorseBehaviour;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;

public final class RideExample {
    private RideExample() {}

    static void traveler() {
        Game game = new Game();
        game.fill(-16, 63, -16, 140, 63, 16, Blocks.STONE);
        game.equip(game.player, "charm", new ItemStack(ModItems.LVZHE.get()));
        PokemonEntity ponyta = game.spawn(new PokemonEntity(game.level, Pokemon.of("ponyta", 30)), 0.5, 64, 0.5);
        ponyta.getRidingController().addBehaviour(RidingStyle.LAND, new HorseBehaviour());
        game.mount(game.player, ponyta);
        game.tick();
        // Ride east 1 m a tick for 110 ticks.
        for (int i = 1; i <= 110; i++) {
            game.moveTo(ponyta, 0.5 + i, 64, 0.5);
            game.tick();
            if (!game.actionBar().isEmpty()) break;
        }
        System.out.println("Action bar: " + game.actionBar());
        System.out.println("Inventory: " + game.player.getInventory().items.stream()
                .filter(s -> !s.isEmpty()).map(s -> s.getHoverName().getString() + " x" + s.getCount()).toList());
        System.out.println("Tooltip of the worn charm (client):");
        printTooltip(game, ModItems.LVZHE.get());
    }

    static void printTooltip(Game game, Item item) {
        ItemStack worn = AccessoriesCapability.get(game.localPlayer).getFirstEquipped(item).stack();
        worn.getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL)
                .forEach(line -> System.out.println("  " + line.getString()));
    }
}
