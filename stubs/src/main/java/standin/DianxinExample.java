// Stand-in host example: the Dianxin charm filled with berries in a crafting grid, then luring Pokémon while worn.
package standin;

import com.alvovo.examplemod.accessories.ModItems;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class DianxinExample {
    private DianxinExample() {}

    static ItemStack berry(String name) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("cobblemon", name)));
    }

    static ItemStack filledCharm(Game game) {
        ItemStack e = ItemStack.EMPTY;
        return game.craft(3, 2, berry("oran_berry"), new ItemStack(ModItems.DIANXIN_LVZHE.get()), e,
                e, berry("cheri_berry"), berry("oran_berry"));
    }

    static void craft() {
        Game game = new Game();
        Recipes.server().forEach((id, r) -> System.out.println("Recipe " + id + " category: server "
                + ((net.minecraft.world.item.crafting.CraftingRecipe) r).category() + ", client "
                + ((net.minecraft.world.item.crafting.CraftingRecipe) Recipes.client().get(id)).category()));
        ItemStack charm = filledCharm(game);
        System.out.println("Grid [oran, charm, -; -, cheri, oran] gives: " + charm.getHoverName().getString());
        charm.getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL).forEach(l -> System.out.println("  " + l.getString()));
        ItemStack four = game.craft(2, 3, new ItemStack(ModItems.DIANXIN_LVZHE.get()), berry("oran_berry"),
                berry("oran_berry"), berry("cheri_berry"), berry("lum_berry"), ItemStack.EMPTY);
        System.out.println("With four berries: " + (four.isEmpty() ? "no result" : four.getHoverName().getString()));
    }

    static void lure() {
        Game game = new Game();
        game.equip(game.player, "charm", filledCharm(game));
        game.tick(2400 + 80);
        System.out.println("After 2 minutes worn:");
        game.level.getAllEntities().stream().filter(e -> e instanceof PokemonEntity).forEach(e -> System.out.printf(
                "  %s at %.1f %.1f %.1f%n", ((PokemonEntity) e).getPokemon().getDisplayName(true).getString(), e.getX(), e.getY(), e.getZ()));
        System.out.println("HUD: " + game.hudLines());
        System.out.println("Tooltip of the worn charm (client):");
        io.wispforest.accessories.api.AccessoriesCapability.get(game.localPlayer).getFirstEquipped(ModItems.DIANXIN_LVZHE.get())
                .stack().getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL).forEach(l -> System.out.println("  " + l.getString()));
    }
}
