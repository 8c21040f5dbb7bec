/*
 * Runs tasks a given number of server ticks after they are scheduled. schedule buckets each task
 * under the absolute tick it should fire on. The onServerTick handler, subscribed to the post-tick
 * event, takes out and runs only the bucket keyed to the current tick count.
 */
package com.alvovo.examplemod.rocket;

import com.alvovo.examplemod.AlvoVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * 服务端延迟任务调度器: 在 {@link net.neoforged.neoforge.event.tick.ServerTickEvent.Post} 上
 * 于指定 tick 数之后执行任务.
 */
public final class ServerTickScheduler {

    private static final Map<Long, List<Runnable>> TASKS = new ConcurrentHashMap<>();

    private ServerTickScheduler() {
    }

    public static void schedule(MinecraftServer server, Runnable task, int ticks) {
        // Negative delays are clamped to zero, so at tick 100 a delay of -5 targets tick 100 and a
        // delay of 20 targets 120.
        long fireAt = server.getTickCount() + Math.max(0, ticks);
        TASKS.computeIfAbsent(fireAt, k -> new ArrayList<>()).add(task);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        long tick = event.getServer().getTickCount();
        // Removing the bucket before running it means each tick's batch runs once and its map
        // entry is freed.
        var tasks = TASKS.remove(tick);
        if (tasks == null) return;
        for (Runnable task : tasks) {
            try {
                task.run();
            } catch (RuntimeException e) {
                AlvoVo.LOGGER.error("[DelayedTask] tick=" + tick + " 任务执行异常", e);
            }
        }
    }
}
