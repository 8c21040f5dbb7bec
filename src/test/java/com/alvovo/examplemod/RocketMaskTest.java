/*
 * Tests for the rocket mask (ModItems.HUOJIANDUIMIANZHAO), worn in the "face" slot, which lets a
 * player steal an NPC's Pokémon during a battle. battle() starts a singles battle between the
 * player's Pidgey and an NPC's Pokémon and returns the open BattleGUI. Clicking "Steal" and then
 * "Confirm" puts the server in steal mode, and a ball thrown at the target then goes through the
 * mod's steal capture instead of Cobblemon's own. The tests check success and failure outcomes,
 * the timed follow-ups (smoke, NPC removal), the mask's rendering and particles, the config
 * blacklist, the level penalty, PC overflow and the mode's timeout.
 */
package com.alvovo.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvovo.examplemod.accessories.ModItems;
import com.alvovo.examplemod.rocket.RocketMaskStealLogic;
import com.alvovo.examplemod.rocket.SizedCampfireSmokeParticleOptions;
import com.alvovo.examplemod.rocket.StealModePayload;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.pokeball.catching.CatchRateModifier;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.actor.NPCBattleActor;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import com.cobblemon.mod.common.client.gui.battle.widgets.BattleOptionTile;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Game;
import standin.ModLoader;

class RocketMaskTest {
    private static final Path CONFIG = Path.of("config", "alvovo-common.toml");

    /**
     * JUnit makes a new instance for each test method by default, so each test gets its own Game;
     * battle, target and npc are filled in by battle().
     */
    private final Game game = new Game();
    private PokemonBattle battle;
    private PokemonEntity target;
    private LivingEntity npc;

    @AfterEach
    void finish() throws IOException {
        game.tick(100); // the mod's delayed tasks (keyed by server tick) run out in this game, not the next one
        Files.deleteIfExists(CONFIG);
        ModLoader.reloadConfig();
    }

    // A game whose player (mask on or not) is in a singles battle with an NPC sending out the species.
    private BattleGUI battle(boolean mask, String species) {
        return battle(mask, species, 20);
    }

    private BattleGUI battle(boolean mask, String species, int level) {
        // The mask must be on before the battle starts; putting it on later does not add the tile.
        if (mask) wearMask();
        // The Pidgey is level 20; targetAboveThePlayersLevelIsHarderToSteal measures the player's
        // level against the target's.
        Pokemon mine = Pokemon.of("pidgey", 20);
        PlayerExtensionsKt.party(game.player).add(mine);
        // The NPC stands 6 blocks south of the origin; it must be a LivingEntity so it can take
        // part in the battle.
        npc = game.spawn(new LivingEntity(new EntityType<>("cobblemon:npc"), game.level), 0.5, 64, 6.5);
        battle = BattleRegistry.startBattle(BattleFormat.GEN_9_SINGLES, new BattleSide(new PlayerBattleActor(game.player, List.of(mine))),
                new BattleSide(new NPCBattleActor(npc, List.of(Pokemon.of(species, level)))));
        // The target is the world entity of the NPC's active Pokémon; balls are aimed at it and
        // its removal is checked.
        target = battle.getSide2().getActivePokemon().get(0).getBattlePokemon().getEntity();
        // One tick lets the battle screen open on the client before it is read.
        game.tick();
        return (BattleGUI) game.minecraft.screen;
    }

    private void wearMask() {
        game.equip(game.player, "face", new ItemStack(ModItems.HUOJIANDUIMIANZHAO.get()));
    }

    private boolean click(BattleGUI gui, String label) {
        for (BattleOptionTile t : gui.getActionSelection().getTiles()) {
            // Tiles are matched by their exact label text.
            if (t.getText().getString().equals(label)) {
                // Clicks 1 pixel inside the tile's corner with the left button, then renders the
                // HUD so screen() shows the new state.
                gui.mouseClicked(t.getX() + 1, t.getY() + 1, 0);
                game.renderHud();
                return true;
            }
        }
        // Returns false when no tile has the label, so callers can assert on the result.
        return false;
    }

    private String screen() { return String.join("\n", game.hudLines()); }

    private EmptyPokeBallEntity throwBall(PokeBall ball) {
        EmptyPokeBallEntity e = new EmptyPokeBallEntity(ball, game.level, game.player);
        // Aims from the ball's position at half a block above the target's feet, at speed 1.5 with
        // no spread.
        e.shoot(target.getX() - e.getX(), target.getY() + 0.5 - e.getY(), target.getZ() - e.getZ(), 1.5f, 0f);
        game.level.addFreshEntity(e);
        return e;
    }

    // Steal, Confirm, then the ball thrown at the NPC's Pokémon.
    private EmptyPokeBallEntity steal(BattleGUI gui, PokeBall ball) {
        assertTrue(click(gui, "Steal") && click(gui, "Confirm"));
        return throwBall(ball);
    }

    private void tickUntilChat(String line) {
        // Stops after 200 ticks at most, so a missing line fails the assertion instead of looping
        // forever.
        for (int i = 0; i < 200 && !game.chat().contains(line); i++) game.tick();
        assertTrue(game.chat().contains(line), line);
    }

    // ---------------- the jobs ----------------

    @Test
    void stealTileAppearsAndConfirmPutsServerInStealMode() {
        BattleGUI gui = battle(true, "eevee");
        assertTrue(screen().contains("Steal"), screen());

        // "Steal" replaces the action tiles with a confirm prompt that has no "Fight".
        click(gui, "Steal");
        assertTrue(screen().contains("Steal the opponent's Pokémon? Confirm or cancel"), screen());
        assertTrue(screen().contains("Confirm") && screen().contains("Cancel") && !screen().contains("Fight"), screen());
        // "Cancel" restores the normal tiles, "Steal" included.
        click(gui, "Cancel");
        assertTrue(screen().contains("Fight") && screen().contains("Steal") && !screen().contains("Confirm"), screen());

        click(gui, "Steal");
        click(gui, "Confirm");
        // Confirm reaches the server: the player is in steal mode, the client battle is minimised
        // and a dark red notice appears in chat.
        assertTrue(RocketMaskStealLogic.isStealMode(game.player));
        assertTrue(CobblemonClient.INSTANCE.getBattle().getMinimised());
        assertEquals(List.of(ChatFormatting.DARK_RED), game.minecraft.chat.get(game.minecraft.chat.size() - 1).getFormatting());
        assertTrue(game.chat().contains("Steal mode: the battle is minimised, throw a Poké Ball at the Pokémon to steal"));

        gui.minimizeBattle(); // back to the battle: steal mode is given up
        assertFalse(RocketMaskStealLogic.isStealMode(game.player));
    }

    @Test
    void guaranteedBallStealPutsCopyInPartyAndEndsBattle() {
        BattleGUI gui = battle(true, "eevee");
        // The original Pokémon and the count of effects played so far are recorded to compare
        // against after the steal.
        Pokemon original = target.getPokemon();
        int effects = CobblemonClient.INSTANCE.getPlayedEffects().size();
        steal(gui, PokeBall.MASTER_BALL);
        tickUntilChat("Steal succeeded!");

        Pokemon stolen = PlayerExtensionsKt.party(game.player).get(1);
        assertEquals("eevee", stolen.getSpecies().getName());
        // A different UUID shows the party gets a copy, not the NPC's own Pokémon.
        assertNotEquals(original.getUuid(), stolen.getUuid());
        assertEquals(PokeBall.MASTER_BALL, stolen.getCaughtBall());
        assertTrue(target.isRemoved());
        // The battle ends, and its log holds ">forcelose p1".
        assertTrue(battle.getEnded() && battle.getShowdownLines().contains(">forcelose p1"));
        // The three steal effects are the first ones played after the throw, in this order.
        assertEquals(List.of("steal_capturesparks", "steal_capturestar", "steal_afterspark"), CobblemonClient.INSTANCE.getPlayedEffects()
                .subList(effects, effects + 3).stream().map(ResourceLocation::getPath).toList());
        // The smoke appears exactly 20 ticks after the steal: none at 19, 32 particles at 20.
        game.tick(19);
        assertEquals(0, game.minecraft.particleEngine.getParticles().size());
        game.tick();
        assertEquals(32, game.minecraft.particleEngine.getParticles().size()); // the smoke around the thrower, 20 ticks on
        // The NPC is removed 60 ticks after the smoke, 80 after the steal.
        game.tick(59);
        assertFalse(npc.isRemoved());
        game.tick();
        assertTrue(npc.isRemoved());
    }

    @Test
    void maskRenderedOnHumanoidHead() {
        wearMask();
        HumanoidModel<LivingEntity> model = new HumanoidModel<>();
        List<Vector3f> atRest = game.renderAccessories(game.localPlayer, model).vertices(RenderType.translucent());
        assertEquals(8, atRest.size()); // the placeholder model: one plate, front and back
        // In model units 16 is one block, so each mask vertex must move by exactly 1.
        model.head.y = 16; // the head moved one block down in the model: the mask follows it
        List<Vector3f> moved = game.renderAccessories(game.localPlayer, model).vertices(RenderType.translucent());
        for (int i = 0; i < 8; i++) assertEquals(atRest.get(i).y + 1, moved.get(i).y, 1e-5);

        // A model that is not humanoid has no head to follow, so no mask vertices are drawn.
        EntityModel<LivingEntity> notHumanoid = new EntityModel<>() {};
        assertTrue(game.renderAccessories(game.localPlayer, notHumanoid).vertices(RenderType.translucent()).isEmpty());
    }

    @Test
    void smokeParticleScaleArrivesOnClient() {
        // Sends 3 particles with spread 0.5 on each axis and speed 0.01; the options carry a scale
        // of 2.
        game.level.sendParticles(new SizedCampfireSmokeParticleOptions(2f, true), 0.5, 65, 0.5, 3, 0.5, 0.5, 0.5, 0.01);
        List<Particle> made = game.minecraft.particleEngine.getParticles();
        assertEquals(3, made.size());
        assertEquals(0.2f * 3 * 2, made.get(0).getQuadSize(), 1e-6); // vanilla campfire smoke size, scaled by 2
        // The sprite is the first big smoke frame, the same one campfire smoke uses.
        assertEquals("minecraft:big_smoke_0", ((TextureSheetParticle) made.get(0)).getSprite());
    }

    // ---------------- the rules ----------------

    @Test
    void blacklistedSpeciesIsRefused() throws IOException {
        Files.createDirectories(CONFIG.getParent());
        // The uncatchable list names eevee, the species used in the battle below.
        Files.writeString(CONFIG, "[rocket.steal]\nuncatchable = [\"cobblemon:eevee\"]\n");
        ModLoader.reloadConfig();
        BattleGUI gui = battle(true, "eevee");
        steal(gui, PokeBall.MASTER_BALL);
        // 20 ticks gives the ball time to reach the target and be refused.
        game.tick(20);

        assertTrue(game.chat().contains("That Pokémon cannot be stolen"));
        assertFalse(RocketMaskStealLogic.isStealMode(game.player));
        // The refused ball falls as an item entity, the party still has only the Pidgey and the
        // battle goes on.
        assertTrue(game.level.getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity));
        assertEquals(1, PlayerExtensionsKt.party(game.player).size());
        assertFalse(battle.getEnded());
    }

    @Test
    void maskPutOnAfterBattleBeganIsRefused() {
        BattleGUI gui = battle(false, "eevee");
        wearMask();
        // The first call minimises the battle; the second brings the menu back.
        gui.minimizeBattle();
        gui.minimizeBattle(); // back: the menu opens again, still without the tile
        game.tick();
        assertFalse(screen().contains("Steal"), screen());

        // Even when the payload is sent without the tile, the server enters steal mode.
        PacketDistributor.sendToServer(new StealModePayload());
        assertTrue(RocketMaskStealLogic.isStealMode(game.player));
        throwBall(PokeBall.MASTER_BALL);
        game.tick(20);
        // The steal is still refused, with the same message as for a blacklisted species.
        assertTrue(game.chat().contains("That Pokémon cannot be stolen"));
        assertEquals(1, PlayerExtensionsKt.party(game.player).size());
    }

    @Test
    void failedStealBreaksFreeAndForfeits() {
        BattleGUI gui = battle(true, "eevee");
        // A catch-rate multiplier of 0 means this ball never catches.
        PokeBall neverCatches = new PokeBall(ResourceLocation.fromNamespaceAndPath("cobblemon", "poke_ball"), CatchRateModifier.multiplier(0f));
        EmptyPokeBallEntity ball = steal(gui, neverCatches);
        tickUntilChat("Steal failed");

        // The Pokémon breaks free, the battle is forfeited, the party is unchanged and the target
        // stays.
        assertEquals(EmptyPokeBallEntity.CaptureState.BROKEN_FREE, ball.getCaptureState());
        assertTrue(battle.getEnded() && battle.getShowdownLines().contains(">forcelose p1"));
        assertEquals(1, PlayerExtensionsKt.party(game.player).size());
        assertFalse(target.isRemoved());
        // After a failed steal the NPC is removed 40 ticks after the chat line, sooner than the 80
        // ticks after a success.
        game.tick(39);
        assertFalse(npc.isRemoved());
        game.tick();
        assertTrue(npc.isRemoved());
    }

    @Test
    void targetAboveThePlayersLevelIsHarderToSteal() {
        BattleGUI gui = battle(true, "eevee", 100);
        assertTrue(click(gui, "Steal") && click(gui, "Confirm"));
        EmptyPokeBallEntity ball = new EmptyPokeBallEntity(PokeBall.POKE_BALL, game.level, game.player);
        // Runs the capture calculation 2000 times against the level-100 target and adds up the
        // shakes to get an average.
        int shakes = 0;
        for (int i = 0; i < 2000; i++)
            shakes += Cobblemon.INSTANCE.getConfig().getCaptureCalculator().processCapture(game.player, ball, target).getNumberOfShakes();
        // Level 100 against the player's 20 cuts the rate tenfold: about 1.39 shakes a throw, not 1.84.
        assertEquals(1.39, shakes / 2000.0, 0.15);
    }

    @Test
    void fullPartySendsCopyToPc() {
        BattleGUI gui = battle(true, "eevee");
        // The Pidgey plus five Rattata make a full party of 6.
        for (int i = 0; i < 5; i++) PlayerExtensionsKt.party(game.player).add(Pokemon.of("rattata", 5));
        steal(gui, PokeBall.MASTER_BALL);
        tickUntilChat("Steal succeeded!");
        assertEquals(6, PlayerExtensionsKt.party(game.player).size());
        // With the party full, the stolen copy goes to the first PC slot.
        assertEquals("eevee", PlayerExtensionsKt.pc(game.player).get(0).getSpecies().getName());
    }

    @Test
    @SuppressWarnings("unchecked")
    void stealModeRunsOutAfter60Seconds() throws ReflectiveOperationException {
        BattleGUI gui = battle(true, "eevee");
        assertTrue(click(gui, "Steal") && click(gui, "Confirm"));
        // The mode's deadline is wall-clock time; move it back as the seconds would pass.
        Field f = RocketMaskStealLogic.class.getDeclaredField("STEAL_MODE_UNTIL");
        f.setAccessible(true);
        Map<UUID, Long> until = (Map<UUID, Long>) f.get(null);
        // Moving the deadline back 59 s leaves about 1 s, so the mode still holds.
        until.merge(game.player.getUUID(), -59_000L, Long::sum);
        assertTrue(RocketMaskStealLogic.isStealMode(game.player));
        // 1.001 s more puts the deadline in the past, and the mode ends.
        until.merge(game.player.getUUID(), -1_001L, Long::sum);
        assertFalse(RocketMaskStealLogic.isStealMode(game.player));

        // Outside steal mode Cobblemon's own capture runs: an NPC's Pokémon can't be caught, the ball drops.
        EmptyPokeBallEntity e = throwBall(PokeBall.MASTER_BALL);
        game.tick(20);
        // The master ball ends in FALL, with no steal message and no change to the party.
        assertEquals(EmptyPokeBallEntity.CaptureState.FALL, e.getCaptureState());
        assertFalse(game.chat().contains("That Pokémon cannot be stolen"));
        assertEquals(1, PlayerExtensionsKt.party(game.player).size());
    }
}
