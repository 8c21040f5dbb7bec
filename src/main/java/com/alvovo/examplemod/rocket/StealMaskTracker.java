/*
 * Tracks per battle screen whether the steal button should show. It also holds a single global
 * one-shot "steal armed" flag. markBattleStart records the mask state when a battle screen starts.
 * Later markChecked calls can only invalidate that battle, and shouldShow reads the result. clear
 * drops a screen's entry, and armSteal and consumeStealArmed set and take the flag.
 */
package com.alvovo.examplemod.rocket;

import com.cobblemon.mod.common.client.gui.battle.BattleGUI;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 抢夺按钮显示状态: 战斗开始时快照是否戴面罩, 战斗中脱下一次则永久标记该战作废.
 */
public final class StealMaskTracker {

    private static final class State {
        boolean woreAtStart;
        boolean permanentlyRemoved;

        State(boolean woreAtStart) {
            this.woreAtStart = woreAtStart;
            this.permanentlyRemoved = false;
        }
    }

    /**
     * Weak keys let entries for discarded battle screens be collected without an explicit clear,
     * and the synchronized wrapper guards map access from different threads.
     */
    private static final Map<BattleGUI, State> STATES = Collections.synchronizedMap(
            new WeakHashMap<>());

    /** 抢夺是否已预备的一次性标记. */
    private static volatile boolean stealArmed = false;

    private StealMaskTracker() {
    }

    public static void markBattleStart(BattleGUI gui, boolean woreMask) {
        // Calling this again for the same screen replaces its state, which also resets any earlier
        // removal mark.
        STATES.put(gui, new State(woreMask));
    }

    public static void markChecked(BattleGUI gui, boolean wearingNow) {
        State state = STATES.get(gui);
        if (state == null) return;
        // If a battle started with the mask on and one check sees it off, the flag is set. Nothing
        // resets it, so putting the mask back on later still leaves shouldShow false.
        if (state.woreAtStart && !wearingNow) {
            state.permanentlyRemoved = true;
        }
    }

    /** 标记抢夺已预备. */
    public static void armSteal() {
        stealArmed = true;
    }

    /** 读取预备标记. 读取后自动清除, 保证一次性. */
    public static boolean consumeStealArmed() {
        // Returns the flag and clears it, so after one armSteal only the first call returns true.
        boolean was = stealArmed;
        stealArmed = false;
        return was;
    }

    public static void clear(BattleGUI gui) {
        STATES.remove(gui);
    }

    /** 本战开始时戴着面罩且中途未脱下时返回 true. */
    public static boolean shouldShow(BattleGUI gui) {
        State state = STATES.get(gui);
        return state != null && state.woreAtStart && !state.permanentlyRemoved;
    }
}
