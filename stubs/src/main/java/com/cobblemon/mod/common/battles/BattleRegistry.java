// Stand-in for Cobblemon's BattleRegistry: starts battles (sending out leads) and finds running ones.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.battles.model.actor.EntityBackedBattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleStartedPostEvent;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.client.battle.BattleInitializePacket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public final class BattleRegistry {
    private static final Map<UUID, PokemonBattle> BATTLES = new LinkedHashMap<>();

    private BattleRegistry() {}

    public static PokemonBattle getBattle(UUID id) { return id == null ? null : BATTLES.get(id); }

    public static PokemonBattle getBattleByParticipatingPlayer(ServerPlayer player) {
        for (PokemonBattle b : BATTLES.values()) if (b.getActor(player.getUUID()) != null) return b;
        return null;
    }

    public static void closeBattle(PokemonBattle battle) { BATTLES.remove(battle.getBattleId()); }

    // Numbers the actors p1, p2, ..., sends out each actor's leads (spawning an entity beside an
    // entity-backed actor when the Pokémon has none), then announces the battle.
    public static PokemonBattle startBattle(BattleFormat format, BattleSide side1, BattleSide side2) {
        // Cobblemon's startBattle returns a BattleStartResult that can report an error; this stub
        // always starts the battle and returns it.
        PokemonBattle battle = new PokemonBattle(format, side1, side2);
        int n = 1;
        for (BattleActor actor : battle.getActors()) {
            actor.setShowdownId("p" + n++);
            int pos = 0;
            for (BattlePokemon bp : actor.getPokemonList()) {
                if (pos >= format.getBattleType().getPokemonPerSide()) break;
                if (bp.getEffectedPokemon().getCurrentHealth() <= 0) continue;
                actor.getActivePokemon().add(new ActiveBattlePokemon(actor, pos++, bp));
                PokemonEntity e = bp.getEntity();
                if (e == null && actor instanceof EntityBackedBattleActor<?> backed) {
                    LivingEntity owner = backed.getEntity();
                    e = new PokemonEntity(owner.level(), bp.getEffectedPokemon());
                    e.setPos(owner.getX() + 1, owner.getY(), owner.getZ() + 1);
                    owner.level().addFreshEntity(e);
                }
                if (e != null) e.setBattleId(battle.getBattleId());
            }
        }
        BATTLES.put(battle.getBattleId(), battle);
        CobblemonEvents.BATTLE_STARTED_POST.emit(new BattleStartedPostEvent(battle));
        battle.sendUpdate(new BattleInitializePacket(battle));
        return battle;
    }
}
