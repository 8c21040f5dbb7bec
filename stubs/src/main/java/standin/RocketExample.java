// Stand-in host example: the Rocket Grunt Mask's steal in an NPC battle, and the mask on a head.
package standin;

import com.alvovo.examplemod.accessories.ModItems;
import com.cobblemon.mod.common.battles.*;
import com.cobblemon.mod.common.battles.actor.*;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import java.util.List;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class RocketExample {
    private RocketExample() {}

    static void steal() {
        var game = new Game();
        game.equip(game.player, "face", new ItemStack(ModItems.HUOJIANDUIMIANZHAO.get()));
        var npc = game.spawn(new LivingEntity(new EntityType<>("cobblemon:npc"), game.level), 0.5, 64, 6.5);
        var battle = BattleRegistry.startBattle(BattleFormat.GEN_9_SINGLES, new BattleSide(new PlayerBattleActor(game.player,
                List.of(Pokemon.of("pidgey", 20)))), new BattleSide(new NPCBattleActor(npc, List.of(Pokemon.of("eevee", 20)))));
        var t = battle.getSide2().getActivePokemon().get(0).getBattlePokemon().getEntity();
        game.tick();
        System.out.println("Battle: " + game.hudLines());
        for (String label : List.of("Steal", "Confirm")) {
            var gui = (BattleGUI) game.minecraft.screen;
            gui.getActionSelection().getTiles().stream().filter(o -> o.getText().getString().equals(label)).findFirst()
                    .ifPresent(o -> gui.mouseClicked(o.getX() + 1, o.getY() + 1, 0));
            System.out.println("After " + label + ": " + game.renderHud().lines());
        }
        var b = new EmptyPokeBallEntity(PokeBall.MASTER_BALL, game.level, game.player);
        b.shoot(t.getX() - b.getX(), t.getY() + 0.5 - b.getY(), t.getZ() - b.getZ(), 1.5f, 0f);
        game.level.addFreshEntity(b);
        game.tick(110);
        var smoke = game.minecraft.particleEngine.getParticles();
        System.out.println("Chat: " + game.chat() + "\nParty: " + PlayerExtensionsKt.party(game.player).get(0).getSpecies().getName()
                + ", battle ended: " + battle.getEnded() + ", effects: " + CobblemonClient.INSTANCE.getPlayedEffects()
                + "\nSmoke: " + smoke.size() + " x size " + smoke.get(0).getQuadSize());
        game.tick(60);
        System.out.println("NPC gone: " + npc.isRemoved());
    }

    static void maskRender() {
        var game = new Game();
        game.equip(game.player, "face", new ItemStack(ModItems.HUOJIANDUIMIANZHAO.get()));
        var model = new HumanoidModel<LivingEntity>();
        model.head.yRot = 1.57f;
        System.out.println("Mask on the turned head: " + game.renderAccessories(game.localPlayer, model).vertices(RenderType.translucent()));
    }
}
