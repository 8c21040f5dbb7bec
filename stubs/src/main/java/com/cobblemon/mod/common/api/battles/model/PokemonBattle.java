// Stand-in for Cobblemon's PokemonBattle: two sides, capture actions and the showdown lines written to it.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.battles.model.actor.EntityBackedBattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.BattleCaptureAction;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.client.battle.BattleEndPacket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public class PokemonBattle {
    private final UUID battleId = UUID.randomUUID();
    private final BattleFormat format;
    private final BattleSide side1;
    private final BattleSide side2;
    private final List<BattleCaptureAction> captureActions = new ArrayList<>();
    private final List<String> showdownLines = new ArrayList<>();
    private boolean ended;

    public PokemonBattle(BattleFormat format, BattleSide side1, BattleSide side2) {
        this.format = format;
        this.side1 = side1;
        this.side2 = side2;
        side1.setBattle(this);
        side2.setBattle(this);
    }

    public UUID getBattleId() { return battleId; }
    public BattleFormat getFormat() { return format; }
    public BattleSide getSide1() { return side1; }
    public BattleSide getSide2() { return side2; }

    public List<BattleActor> getActors() {
        List<BattleActor> all = new ArrayList<>(side1.getActors());
        all.addAll(side2.getActors());
        return all;
    }

    public BattleActor getActor(UUID uuid) {
        for (BattleActor a : getActors()) if (a.getUuid().equals(uuid)) return a;
        return null;
    }

    public boolean getEnded() { return ended; }
    public List<BattleCaptureAction> getCaptureActions() { return captureActions; }
    public void finishCaptureAction(BattleCaptureAction action) { captureActions.remove(action); }
    public List<String> getShowdownLines() { return showdownLines; }

    public List<ServerPlayer> getPlayers() {
        List<ServerPlayer> out = new ArrayList<>();
        for (BattleActor a : getActors()) {
            if (a instanceof EntityBackedBattleActor<?> e && e.getEntity() instanceof ServerPlayer p) out.add(p);
        }
        return out;
    }

    public void sendUpdate(NetworkPacket packet) { for (ServerPlayer p : getPlayers()) packet.sendToPlayer(p); }

    // Handles ">forcelose pN": that actor's side loses.
    public void writeShowdownAction(String... messages) {
        if (ended) throw new IllegalStateException("Battle " + battleId + " has ended");
        for (String m : messages) {
            // Lines are only recorded here, whereas Cobblemon passes them to its Showdown battle
            // engine.
            showdownLines.add(m);
            if (m.startsWith(">forcelose ")) {
                String id = m.substring(11).trim();
                for (BattleActor a : getActors()) {
                    if (a.getShowdownId().equals(id)) {
                        end(a.getSide().getOppositeSide());
                        return;
                    }
                }
            }
        }
    }

    public void end(BattleSide winners) {
        if (ended) return;
        ended = true;
        BattleRegistry.closeBattle(this);
        for (BattleActor a : getActors()) {
            for (ActiveBattlePokemon abp : a.getActivePokemon()) {
                PokemonEntity e = abp.getBattlePokemon() == null ? null : abp.getBattlePokemon().getEntity();
                if (e != null) e.setBattleId(null);
            }
        }
        CobblemonEvents.BATTLE_VICTORY.emit(new BattleVictoryEvent(this, winners.getActors(), winners.getOppositeSide().getActors()));
        sendUpdate(new BattleEndPacket(battleId));
    }
}
