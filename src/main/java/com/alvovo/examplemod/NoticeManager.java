/*
 * Queues action-bar messages per player during a server tick. When the tick ends, it shows each
 * player's queue as one combined message with gray separators, then empties every queue. show adds
 * to a queue, the post-tick handler drains the queues, and onPlayerLogout drops a leaving player's
 * queue.
 */
package com.alvovo.examplemod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/*
 * 统一的浮窗消息队列：同一 tick 内为同一玩家排队的浮窗消息，在 tick 结束时合并为一条显示。
 * 只处理浮窗消息，不涉及聊天记录。
 */
public final class NoticeManager {

    private static final Component SEPARATOR = Component.literal(" ｜ ").withStyle(ChatFormatting.GRAY);
    /**
     * Keyed by player UUID; each list keeps messages in the order show was called.
     */
    private static final Map<UUID, List<Component>> PENDING = new ConcurrentHashMap<>();

    private NoticeManager() {}

    public static void show(ServerPlayer player, Component message) {
        if (player == null || message == null) return;
        PENDING.computeIfAbsent(player.getUUID(), key -> new ArrayList<>()).add(message);
    }

    public static void onPlayerLogout(UUID playerId) {
        PENDING.remove(playerId);
    }

    @SubscribeEvent
    public static void onServerTickPost(ServerTickEvent.Post event) {
        // Skips the loop on ticks where nothing was queued.
        if (PENDING.isEmpty()) return;

        for (Map.Entry<UUID, List<Component>> entry : PENDING.entrySet()) {
            UUID playerId = entry.getKey();
            List<Component> messages = entry.getValue();
            if (messages == null || messages.isEmpty()) continue;

            ServerPlayer player = event.getServer().getPlayerList().getPlayer(playerId);
            // A player no longer in the player list gets no message, and their entry is dropped.
            if (player == null) {
                PENDING.remove(playerId);
                continue;
            }
            // The true flag puts the text in the action bar rather than chat.
            player.displayClientMessage(merge(messages), true);
        }
        PENDING.clear();
    }

    private static Component merge(List<Component> messages) {
        MutableComponent merged = Component.empty();
        for (int i = 0; i < messages.size(); i++) {
            // The separator goes only between items, so messages A, B, C become "A ｜ B ｜ C".
            if (i > 0) merged.append(SEPARATOR);
            merged.append(messages.get(i));
        }
        return merged;
    }
}
