// Stand-in for Cobblemon's RidingController: holds a Pokémon's riding behaviours and picks the active style each tick.
package com.cobblemon.mod.common.api.riding.behaviour;

import com.cobblemon.mod.common.api.riding.RidingStyle;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.entity.LivingEntity;

@SuppressWarnings({"unchecked", "rawtypes"})
public class RidingController {
    private final PokemonEntity entity;
    private final Map<RidingStyle, RidingBehaviour<?, ?>> behaviours = new EnumMap<>(RidingStyle.class);
    private final Map<RidingStyle, RidingBehaviourSettings> settings = new EnumMap<>(RidingStyle.class);
    private ActiveRidingContext context;

    public RidingController(PokemonEntity entity) { this.entity = entity; }
    public PokemonEntity getEntity() { return entity; }
    public Map<RidingStyle, RidingBehaviour<?, ?>> getBehaviours() { return behaviours; }

    public void addBehaviour(RidingStyle style, RidingBehaviour<?, ?> behaviour) {
        behaviours.put(style, behaviour);
        settings.put(style, behaviour.createSettings());
    }

    public ActiveRidingContext getContext() { return context; }

    public RidingBehaviour<RidingBehaviourSettings, RidingBehaviourState> getBehaviour() {
        return context == null ? null : context.getBehaviour();
    }

    public boolean canTransitionToLiquid(LivingEntity driver) { return entity.isInWater() || entity.isInLava(); }

    // Takes off when the driver jumps, or when off the ground out of any fluid.
    public boolean canTransitionToAir(LivingEntity driver) {
        return driver.yya > 0 || !entity.onGround() && !entity.isInWater() && !entity.isInLava();
    }

    public boolean canTransitionToLand(LivingEntity driver) { return !entity.isInWater() && !entity.isUnderWater(); }

    private boolean active(RidingStyle style) {
        RidingBehaviour b = behaviours.get(style);
        RidingBehaviourSettings s = settings.get(style);
        RidingBehaviourState st = context != null && context.getStyle() == style ? context.getState() : b.createDefaultState(s);
        return b.isActive(s, st, entity);
    }

    private void switchTo(RidingStyle style) {
        if (context != null && context.getStyle() == style) return;
        RidingBehaviour b = behaviours.get(style);
        RidingBehaviourSettings s = settings.get(style);
        RidingBehaviourState st = b.createDefaultState(s);
        if (context != null) st.getStamina().set(context.getState().getStamina().get(), true);
        context = new ActiveRidingContext(style, b, s, st);
    }

    // Prefers liquid, then air, then land, each when its transition is allowed and its behaviour is active;
    // otherwise keeps the current style while it stays active, else any active style, else none.
    public void tick() {
        LivingEntity driver = entity.getControllingPassenger();
        if (driver == null) {
            context = null;
            return;
        }
        RidingStyle want = null;
        if (behaviours.containsKey(RidingStyle.LIQUID) && canTransitionToLiquid(driver)) want = RidingStyle.LIQUID;
        else if (behaviours.containsKey(RidingStyle.AIR) && canTransitionToAir(driver)) want = RidingStyle.AIR;
        else if (behaviours.containsKey(RidingStyle.LAND) && canTransitionToLand(driver)) want = RidingStyle.LAND;
        if (want != null && active(want)) {
            switchTo(want);
        } else if (context == null || !active(context.getStyle())) {
            context = null;
            for (RidingStyle style : behaviours.keySet()) {
                if (active(style)) {
                    switchTo(style);
                    break;
                }
            }
        }
        if (context != null) context.getBehaviour().tick(context.getSettings(), context.getState(), entity, driver);
    }
}
