/*
 * Runs server-side lure timers for a worn charm. Each tick() call advances four independent
 * per-player counters. When a counter reaches its configured threshold, the code builds a
 * player-centred FixedAreaSpawner biased toward that line's rarity bucket and tries to spawn,
 * retrying every 20 ticks while attempts fail. Thresholds and attempt counts are parsed lazily
 * from config into static arrays and stay until invalidate() is called. Counters live in
 * SERVER_STATES, and a throttled copy is written into the stack's custom data and sent to the
 * client, where the read methods and the tooltip use it.
 */
package com.alvovo.examplemod.accessories;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.fishing.SpawnBait;
import com.cobblemon.mod.common.api.fishing.SpawnBaitEffects;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.detail.EntitySpawnResult;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.cobblemon.mod.common.api.spawning.influence.SpawningInfluence;
import com.cobblemon.mod.common.api.spawning.spawner.FixedAreaSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.SpawningZoneInput;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.alvovo.examplemod.Config;
import com.alvovo.examplemod.network.CharmDataSyncSender;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * 电信旅者护符各档诱导追踪器
 *
 * 多个档位各自<strong>独立</strong>计时，每 tick +1，互不排斥；达到阈值时立即尝试诱导，
 * 失败则停在阈值并每 20 tick 重试一次，直到成功或护符卸下/移除浆果（移除浆果时计时清零）
 */
public final class DianxinLureTracker {
    private DianxinLureTracker() {}

    /**
     * Used as both size arguments of the FixedAreaSpawner, so the lure area around the player's
     * block position is 8 by 8.
     */
    public static final int LURE_RADIUS = 8;
    /** 超稀有档每次诱导最多抽取次数 */
    public static final int ULTRA_RARE_RETRY_LIMIT = 8;
    /**
     * Once a line sits at its threshold after a failed attempt, it waits this many tick() calls
     * before the next attempt.
     */
    private static final int RETRY_INTERVAL_TICKS = 20;
    /** 分钟换算 tick 倍率 */
    private static final int TICKS_PER_MINUTE = 1200;
    /** NBT 同步节流间隔（tick），每次同步附带全量 NBT */
    private static final int SYNC_INTERVAL_TICKS = 80;
    /**
     * Game time of the last sync per player UUID, read by syncProgress to throttle writes and
     * packets.
     */
    private static final java.util.Map<java.util.UUID, Long> LAST_SYNC =
            new java.util.concurrent.ConcurrentHashMap<>();

    // ── 缓存（一次性解析，配置变更时失效） ──
    /** 各档目标 tick */
    private static int[] LURE_INTERVALS = defaultIntervals();
    /** 各档单次触发次数 */
    private static int[] LURE_COUNTS = defaultCounts();
    /**
     * Starts false so the first ensureCache() parses the config even though the arrays already
     * hold defaults.
     */
    private static boolean cacheValid = false;

    private static int[] defaultIntervals() {
        // Defaults are 2, 10, 20 and 30 minutes at 1200 ticks per minute.
        return new int[]{2400, 12_000, 24_000, 36_000};
    }
    private static int[] defaultCounts() {
        return new int[]{1, 1, 1, 1};
    }

    private static void reloadCache() {
        java.util.List<? extends String> raw =
                Config.safeGet(Config.DIANXIN_LURE_LINES::get, Config.DEFAULT_DIANXIN_LURE_LINES);
        // The config list must have exactly LINE_COUNT entries; any other size falls straight
        // through to the defaults.
        if (raw.size() == LINE_COUNT) {
            int[] iv = new int[LINE_COUNT];
            int[] ct = new int[LINE_COUNT];
            boolean ok = true;
            for (int i = 0; i < LINE_COUNT; i++) {
                // Each entry has the form "minutes;count", for example "10;2", which becomes 12000
                // ticks and 2 attempts per trigger.
                String[] parts = raw.get(i).split(";");
                if (parts.length != 2) { ok = false; break; }
                try {
                    int minutes = Integer.parseInt(parts[0].trim());
                    int n       = Integer.parseInt(parts[1].trim());
                    // 分钟与次数下限 1，次数上限 100
                    // 分钟上限防止 minutes*1200 超出 int 范围（≤ 2^31-1）
                    if (minutes < 1 || n < 1 || n > 100 || minutes > 1_789_569) { ok = false; break; }
                    // The upper bound keeps this product inside int range: 1_789_569 × 1200 =
                    // 2_147_482_800, which is below 2_147_483_647.
                    iv[i] = minutes * TICKS_PER_MINUTE;
                    ct[i] = n;
                } catch (NumberFormatException e) { ok = false; break; }
            }
            // Arrays are swapped only after every entry parses, so one bad entry never leaves a
            // half-updated mix of old and new values.
            if (ok) {
                LURE_INTERVALS = iv;
                LURE_COUNTS = ct;
                cacheValid = true;
                return;
            }
        }
        // Any malformed, out-of-range or non-numeric entry discards the whole list.
        LURE_INTERVALS = defaultIntervals();
        LURE_COUNTS = defaultCounts();
        // Marked valid even on fallback, so a bad config is not re-parsed every tick; only
        // invalidate() triggers another parse.
        cacheValid = true;
    }

    /** 配置变更时调用，使缓存失效 */
    public static void invalidate() {
        cacheValid = false;
    }

    private static void ensureCache() {
        if (!cacheValid) reloadCache();
    }

    /** 档位数量 */
    private static final int LINE_COUNT = 4;

    /** 档位名（翻译键，配色取自 RideRewards） */
    private static final String[] LINE_NAMES = {
            "alvovo.dianxin.line.common",
            "alvovo.dianxin.line.uncommon",
            "alvovo.dianxin.line.rare",
            "alvovo.dianxin.line.ultra"
    };

    // CustomData NBT 键
    private static final String LURE_PROGRESS_KEY = "lure_progress_tick";
    private static final String LURE_FAILED_KEY = "lure_failed";
    private static final String LURE_RESULT_KEY = "last_lure_result";
    private static final String LURE_NAMES_KEY = "lure_names";
    /** 历史记录最多保留条数 */
    public static final int RECENT_NAMES_LIMIT = 3;

    /** 护符物品注册名（用于同步包发送） */
    public static final String ITEM_ID = "alvovo:dianxinlvzhe";

    /** 「计算中」结果标记 */
    public static final String PENDING_RESULT = "pending";

    /**
     * 每 tick 调用：累加各档计时，达标时立即尝试一次，
     * 失败则每 20 tick 重试一次，直到触发或护符卸下/移除浆果
     */
    public static void tick(ServerPlayer player, ItemStack wornStack) {
        // An empty stack means nothing is worn, so no state is created and nothing is synced.
        if (player == null || wornStack == null || wornStack.isEmpty()) return;

        // Per-player state outlives individual calls; it is removed only by cancel() or
        // onPlayerLogout().
        State s = SERVER_STATES.computeIfAbsent(player.getUUID(), k -> new State());

        // 浆果检查
        if (!DianxinHelper.hasAnyBerry(wornStack)) {
            // Without berries every line restarts from zero, while lastResult and recentNames are
            // kept and still synced.
            Arrays.fill(s.lureTicks, 0);
            Arrays.fill(s.retryTicks, 0);
            // 清空失败标记：下次补浆后第一次触发必须明确尝试
            Arrays.fill(s.lureFailed, false);
            // 同步进度
            syncProgress(player, wornStack, s.lureTicks, s.lureFailed, s.lastResult, s.recentNames);
            return;
        }

        // Parsed only after the berry check, so players without berries never trigger a config
        // read.
        ensureCache();

        // 所有档位独立计时、互不排斥
        boolean firstTriggered = false;
        boolean anyOk = false;
        String lastLuredName = null;
        for (int line = 0; line < LINE_COUNT; line++) {
            // A line at or above its threshold is in retry mode, and its lureTicks stays pinned
            // until a success resets it to 0.
            if (s.lureTicks[line] >= LURE_INTERVALS[line]) {
                // 阈值已达 → 该档处于重试状态，每 RETRY_INTERVAL_TICKS 尝试一次
                s.retryTicks[line]++;
                // Example: after a failed first attempt, retryTicks counts 1..20, and the 20th
                // call makes the next attempt.
                if (s.retryTicks[line] >= RETRY_INTERVAL_TICKS) {
                    s.retryTicks[line] = 0;
                    // Each attempt runs LURE_COUNTS[line] lure tries and updates that line's
                    // failed flag.
                    String name = attemptLine(player, wornStack, line, s);
                    if (name != null) {
                        // Success restarts the line's full interval, so a 2400-tick line next
                        // fires 2400 calls later.
                        s.lureTicks[line] = 0;
                        anyOk = true;
                        lastLuredName = name;
                        addRecentName(s, name);
                    }
                }
            } else {
                // 阈值未达 → 累计
                s.lureTicks[line]++;
                // 本 tick 达标：立即尝试一次
                if (s.lureTicks[line] >= LURE_INTERVALS[line]) {
                    // Clamping means the retry branch's >= test holds on every later call, and the
                    // tooltip shows exactly 100%.
                    s.lureTicks[line] = LURE_INTERVALS[line];  // 锚定到阈值，不累加溢出
                    s.retryTicks[line] = 0;  // 第一次重试将在 RETRY_INTERVAL_TICKS 后执行
                    String name = attemptLine(player, wornStack, line, s);
                    if (name != null) {
                        s.lureTicks[line] = 0;
                        anyOk = true;
                        lastLuredName = name;
                        addRecentName(s, name);
                    } else {
                        // 达标但本次失败 → 标记为"计算中"，等待下一个 20 tick 重试
                        firstTriggered = true;
                    }
                }
            }
        }

        // 更新 lastResult
        if (anyOk) {
            // Lines run in order 0..3, so when several succeed on the same tick the highest line's
            // name is the one kept.
            s.lastResult = lastLuredName;
        } else if (firstTriggered) {
            // Only a first-time failure sets pending; retry failures leave lastResult as it was.
            s.lastResult = PENDING_RESULT;
        }

        // 同步当前状态到 DataComponents
        syncProgress(player, wornStack, s.lureTicks, s.lureFailed, s.lastResult, s.recentNames);
    }

    /**
     * 把一条诱导名称插入历史记录头部并截断到 RECENT_NAMES_LIMIT 条
     */
    private static void addRecentName(State s, String name) {
        // Null or empty names are never recorded.
        if (name == null || name.isEmpty()) return;
        // Moving an existing name to the front keeps the list free of duplicates: [A, B, C] plus B
        // gives [B, A, C].
        s.recentNames.remove(name);  // 去重：同名只占一个位置
        s.recentNames.add(0, name);
        // Trimming drops the oldest names from the tail: [B, A, C] plus D gives [D, B, A].
        while (s.recentNames.size() > RECENT_NAMES_LIMIT) {
            s.recentNames.remove(s.recentNames.size() - 1);
        }
    }

    /**
     * 按该档配置的次数尝试诱导
     * @return 最后一次成功诱导的名称，全部失败时为 null
     */
    private static String attemptLine(ServerPlayer player, ItemStack wornStack, int line, State s) {
        boolean lineOk = false;
        String lineName = null;
        // All configured tries run even after one succeeds, so a count of 3 can spawn up to three
        // creatures.
        for (int c = 0; c < LURE_COUNTS[line]; c++) {
            String name = attemptLure(player, wornStack, line);
            if (name != null) {
                lineOk = true;
                lineName = name;
            }
        }
        // 尝试结束后立即更新该档失败标记
        s.lureFailed[line] = !lineOk;
        // Returns the name from the last successful try, not the first.
        return lineOk ? lineName : null;
    }

    // ── 服务端持久态 ──

    /** 各 server tick 复用的状态缓冲（按玩家） */
    private static final class State {
        /**
         * Elapsed ticks per line, clamped at that line's threshold while waiting to retry.
         */
        final int[] lureTicks    = new int[LINE_COUNT];
        /**
         * Ticks since the last retry attempt per line; only advanced once the line has reached its
         * threshold.
         */
        final int[] retryTicks   = new int[LINE_COUNT];
        /**
         * True when the most recent attempt on that line produced no spawn; cleared when berries
         * are removed.
         */
        final boolean[] lureFailed = new boolean[LINE_COUNT];
        /** 上次诱导结果 */
        String lastResult = "";
        /** 最近 RECENT_NAMES_LIMIT 条诱导名称（服务端持久，最新在前） */
        final java.util.List<String> recentNames = new java.util.ArrayList<>(RECENT_NAMES_LIMIT);
    }

    /**
     * Keyed by player UUID; ConcurrentHashMap allows removal from logout handling while tick()
     * uses computeIfAbsent.
     */
    private static final java.util.Map<java.util.UUID, State> SERVER_STATES =
            new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * 清理该实体的累积计时，下次重新计时从 0 开始
     */
    public static void cancel(net.minecraft.world.entity.LivingEntity entity) {
        if (entity == null) return;
        // Leaves LAST_SYNC in place, so the next sync for this entity can still be throttled by
        // the old timestamp.
        SERVER_STATES.remove(entity.getUUID());
    }

    /** 玩家登出时清理服务端状态 */
    public static void onPlayerLogout(java.util.UUID playerId) {
        if (playerId == null) return;
        // Both maps are cleared so a returning player starts with fresh timers and an immediate
        // first sync.
        SERVER_STATES.remove(playerId);
        LAST_SYNC.remove(playerId);
    }

    /**
     * 真正的诱导逻辑：基于玩家位置 / 护符浆果构造 FixedAreaSpawner，尝试触发
     * @return 第一只被触发的宝可梦名字（成功）或 null（失败 / 取消）
     */
    private static String attemptLure(ServerPlayer player, ItemStack wornStack, int tier) {
        // Checked again for every try, so a charm removed in the middle of a tick yields null for
        // the remaining tries.
        if (!DianxinHelper.isWearingCharm(player)) return null;

        ServerLevel world = player.serverLevel();

        // 把装载的浆果 → SpawnBait.Effect 列表
        java.util.List<SpawnBait.Effect> effects = new java.util.ArrayList<>();
        // Effects from all stored berries are merged into one list for the SpawnBaitInfluence
        // below.
        for (ItemStack berry : DianxinHelper.getStoredBerries(wornStack)) {
            effects.addAll(SpawnBaitEffects.getEffectsFromItemStack(berry));
        }

        // 以玩家为中心、按玩家与维度命名的固定区域生成器
        FixedAreaSpawner spawner = new FixedAreaSpawner(
                "dianxin_charm_spawner_" + player.getUUID() + "_" + world.dimension().location(),
                CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL(),
                world,
                player.blockPosition(),
                LURE_RADIUS,
                LURE_RADIUS,
                Cobblemon.INSTANCE.getConfig().getPokeSnackPokemonPerChunk()
        );

        // 低于档位的桶权重清零（tier 0 不处理）；tier 1-3 再叠加桶权重调整
        spawner.getInfluences().add(new DianxinBucketFloorInfluence(tier));
        // Resulting stack per tier: 0 has no floor and no multipliers; 1 zeroes common, normalizes
        // and doubles-plus uncommon by 2.25; 2 zeroes common and uncommon, normalizes and applies
        // ×5.5 to rare and ultra-rare; 3 leaves only ultra-rare, with ×5.5 and ×100000 on top.
        if (tier >= 1) {
            // 桶权重归一化
            spawner.getInfluences().add(new com.cobblemon.mod.common.api.spawning.influence.BucketNormalizingInfluence(
                    tier, 0.2f, 1.2f));
            if (tier == 1) {
                // uncommon 档：uncommon 桶权重 ×2.25
                spawner.getInfluences().add(
                        new com.cobblemon.mod.common.api.spawning.influence.BucketMultiplyingInfluence(
                                java.util.Map.of("uncommon", 2.25f)));
            }
        }
        if (tier >= 2) {
            // 稀有档及以上：rare / ultra-rare 桶权重同时 ×5.5
            spawner.getInfluences().add(
                    new com.cobblemon.mod.common.api.spawning.influence.BucketMultiplyingInfluence(
                            java.util.Map.of("rare", 5.5f, "ultra-rare", 5.5f)));
        }
        if (tier >= 3) {
            // 超稀有档：ultra-rare 桶权重大幅提高
            spawner.getInfluences().add(
                    new com.cobblemon.mod.common.api.spawning.influence.BucketMultiplyingInfluence(
                            java.util.Map.of("ultra-rare", 100_000.0f)));
        }
        // The second argument is a Kotlin function value; returning Unit.INSTANCE makes the
        // callback do nothing.
        spawner.getInfluences().add(new com.cobblemon.mod.common.api.spawning.influence.SpawnBaitInfluence(
                effects,
                (level, entry) -> kotlin.Unit.INSTANCE
        ));

        // 跑一次完整流程（resolve → influence → calculate spawn actions）
        SpawnCause cause = new SpawnCause(spawner, player);
        // The zone input is computed once and reused for every draw below, so repeated draws
        // sample the same area snapshot.
        SpawningZoneInput input = spawner.getZoneInput(cause);
        SpawnAction<?> action = null;
        // Tier 3 accepts only a draw whose bucket is named "ultra-rare"; any other bucket counts
        // as a miss.
        if (tier >= 3) {
            // 超稀有档：最多抽取 ULTRA_RARE_RETRY_LIMIT 次，直到抽中 ultra-rare 桶
            for (int i = 0; i < ULTRA_RARE_RETRY_LIMIT; i++) {
                SpawnAction<?> cand = spawner.calculateSpawnActionsForArea(input, 1).stream()
                        .findFirst().orElse(null);
                // An empty draw ends the attempt at once instead of using the remaining draws.
                if (cand == null) return null;  // 当前环境无可生成候选
                if ("ultra-rare".equals(cand.getBucket().getName())) {
                    action = cand;
                    break;
                }
            }
            // All ULTRA_RARE_RETRY_LIMIT draws landed in another bucket.
            if (action == null) return null;
        } else {
            // Tiers 0 to 2 take the first action from a single draw, whatever its bucket.
            action = spawner.calculateSpawnActionsForArea(input, 1).stream().findFirst().orElse(null);
        }
        if (action == null) return null;

        // 触发
        Object result = action.complete();
        // A completion that is not an entity result, or one that spawned no entities, counts as a
        // failure.
        if (result instanceof EntitySpawnResult esr && !esr.getEntities().isEmpty()) {
            if (tier >= 3 && "ultra-rare".equals(action.getBucket().getName())) {
                com.alvovo.examplemod.AlvoVo.LOGGER.debug(
                        "[DianxinCharm] {} ultra-rare lure succeeded", player.getName().getString());
            }
            // Only the first spawned entity supplies the returned name.
            Entity first = esr.getEntities().get(0);
            if (first instanceof PokemonEntity pe) {
                // Pokémon use their display name; any other entity falls back to its entity name
                // below.
                String name = pe.getPokemon().getDisplayName(true).getString();
                com.alvovo.examplemod.AlvoVo.LOGGER.info(
                        "[Dianxin] lure success tier={} -> {} (player={})",
                        tier, name, player.getName().getString());
                return name;
            }
            return first.getName().getString();
        }
        return null;
    }

    // ── DataComponents 同步 ──

    /** 同步进度到 DataComponents（每 SYNC_INTERVAL_TICKS 最多一次，附带全量 NBT） */
    private static void syncProgress(ServerPlayer player, ItemStack charmStack,
                                      int[] lureTicks, boolean[] lureFailed,
                                      String lastResult, java.util.List<String> recentNames) {
        // Throttling uses the world's game time, which keeps advancing with the level rather than
        // with this method's calls.
        long currentTick = player.serverLevel().getGameTime();
        Long last = LAST_SYNC.get(player.getUUID());
        // Within 80 ticks of the last sync nothing is written, so the stored progress can lag the
        // live counters by up to 80 ticks.
        if (last != null && currentTick - last < SYNC_INTERVAL_TICKS) return;
        // The timestamp is recorded before the equality check, so an unchanged state still starts
        // a new 80-tick quiet period.
        LAST_SYNC.put(player.getUUID(), currentTick);

        // Booleans are stored as ints 1/0 so they fit an NBT int array.
        int[] failedInt = new int[LINE_COUNT];
        for (int i = 0; i < LINE_COUNT; i++) failedInt[i] = lureFailed[i] ? 1 : 0;
        // 与已存 NBT 完全相同时跳过写入
        CustomData existingCd = charmStack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // Missing keys read as an empty array, an empty string or an empty list, so the first sync
        // never matches and always writes.
        CompoundTag oldTag = existingCd.copyTag();
        int[] oldTicks = oldTag.getIntArray(LURE_PROGRESS_KEY);
        int[] oldFailed = oldTag.getIntArray(LURE_FAILED_KEY);
        String oldResult = oldTag.getString(LURE_RESULT_KEY);
        ListTag oldNames = oldTag.getList(LURE_NAMES_KEY, Tag.TAG_STRING);
        // When every stored field equals the current state, both the stack write and both client
        // sends are skipped.
        if (Arrays.equals(oldTicks, lureTicks) && Arrays.equals(oldFailed, failedInt)
                && java.util.Objects.equals(oldResult, lastResult)
                && oldNames.equals(toNamesTag(recentNames))) {
            return;
        }
        ListTag namesTag = toNamesTag(recentNames);
        // The stack's custom data is updated in place with all four fields, replacing the previous
        // values.
        CustomData.update(DataComponents.CUSTOM_DATA, charmStack, tag -> {
            // Stored as a copy so later in-place increments in State do not change what the stack
            // holds.
            tag.putIntArray(LURE_PROGRESS_KEY, lureTicks.clone());  // 存副本：lureTicks 每 tick 原地累加
            tag.putIntArray(LURE_FAILED_KEY, failedInt);
            tag.putString(LURE_RESULT_KEY, lastResult);
            tag.put(LURE_NAMES_KEY, namesTag);
        });
        // 强制同步饰品数据到客户端
        AccessoriesSyncHelper.forceSync(player);
        // 另外直接向客户端发送护符数据同步包，不依赖 Accessories 内部同步
        CompoundTag syncTag = new CompoundTag();
        // The packet carries the same four fields as the stack so the client can read them without
        // waiting for the accessory sync.
        syncTag.putIntArray(LURE_PROGRESS_KEY, lureTicks);
        syncTag.putIntArray(LURE_FAILED_KEY, failedInt);
        syncTag.putString(LURE_RESULT_KEY, lastResult);
        syncTag.put(LURE_NAMES_KEY, namesTag);
        CharmDataSyncSender.send(player, ITEM_ID, syncTag);
    }

    /** 把字符串列表转换为 NBT ListTag */
    private static ListTag toNamesTag(java.util.List<String> names) {
        ListTag lt = new ListTag();
        for (String n : names) lt.add(StringTag.valueOf(n));
        return lt;
    }

    /** 从 DataComponents 读取最近一次诱导结果（不存在时为空串） */
    public static String readLastLureResult(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return "";
        CustomData cd = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // CompoundTag.getString returns an empty string when the key is absent.
        return cd.copyTag().getString(LURE_RESULT_KEY);
    }

    /** 从 DataComponents 读取最近 RECENT_NAMES_LIMIT 条诱导名称（最新在前） */
    public static java.util.List<String> readRecentLuredNames(ItemStack stack) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (stack == null || stack.isEmpty()) return out;
        CustomData cd = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        ListTag lt = cd.copyTag().getList(LURE_NAMES_KEY, Tag.TAG_STRING);
        // At most RECENT_NAMES_LIMIT names are returned, even if more are stored.
        for (int i = 0; i < lt.size() && i < RECENT_NAMES_LIMIT; i++) {
            out.add(lt.getString(i));
        }
        return out;
    }

    /**
     * 给护符 tooltip 添加各档进度与失败标记，从 DataComponents 读进度
     */
    public static void appendProgressTooltip(ItemStack stack, List<Component> tooltip) {
        // Needed because the percentages are computed against the parsed intervals, which may not
        // be loaded yet on this side.
        ensureCache();  // 确保档位周期已解析
        CustomData cd = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        int[] ticks = cd.copyTag().getIntArray(LURE_PROGRESS_KEY);
        // Absent or wrong-length data is shown as 0% with no failed markers rather than causing an
        // index error.
        if (ticks.length != LINE_COUNT) ticks = new int[LINE_COUNT];
        int[] failedInt = cd.copyTag().getIntArray(LURE_FAILED_KEY);
        if (failedInt.length != LINE_COUNT) failedInt = new int[LINE_COUNT];

        for (int i = 0; i < LINE_COUNT; i++) {
            // The modulo keeps the colour lookup in bounds if TIER_COLORS has fewer entries than
            // there are lines.
            ChatFormatting color = RideRewards.TIER_COLORS[i % RideRewards.TIER_COLORS.length];
            // Integer division: 2400 ticks shows as 2min.
            int totalMin = LURE_INTERVALS[i] / TICKS_PER_MINUTE;
            // The long multiply avoids int overflow for large tick counts, for example 6000 × 100
            // / 12000 = 50%; the result is capped at 100 and the divisor floored at 1.
            int percent = (int) Math.min(100, (long) ticks[i] * 100 / Math.max(1, LURE_INTERVALS[i]));
            MutableComponent line = Component.empty()
                    .append(Component.literal(totalMin + "min").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal("(" + percent + "%)").withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal("-").withStyle(ChatFormatting.GRAY))
                    .append(Component.translatable(LINE_NAMES[i]).withStyle(color));
            // Only an exact 1 shows the failed marker, matching the 1/0 encoding used in
            // syncProgress.
            if (failedInt[i] == 1) {
                line.append(Component.translatable("alvovo.dianxin.line.failed")
                        .withStyle(ChatFormatting.GRAY));
            }
            tooltip.add(line);
        }
    }

    // ─── SpawningInfluence 实现 ───

    /**
     * 把低于目标档位的桶权重清零，使其不会被抽中（floorTier 为 0 时不处理）
     */
    private static final class DianxinBucketFloorInfluence implements SpawningInfluence {
        private final int floorTier;

        DianxinBucketFloorInfluence(int floorTier) {
            this.floorTier = floorTier;
        }

        @Override
        public void affectBucketWeights(Map<SpawnBucket, Float> bucketWeights) {
            // With a floor of 0, every bucket keeps its weight.
            if (floorTier <= 0) return;
            for (SpawnBucket bucket : bucketWeights.keySet()) {
                // Bucket names not listed in bucketTier rank as 0, so any floor of 1 or more
                // zeroes them along with common.
                int bucketLevel = bucketTier(bucket.getName());
                if (bucketLevel < floorTier) {
                    // Only existing keys are overwritten here, so the map's key set does not
                    // change while it is being iterated.
                    bucketWeights.put(bucket, 0f);
                }
            }
        }

        /** 0 = 未知 / common，1 = uncommon，2 = rare，3 = ultra-rare */
        private static int bucketTier(String bucketName) {
            switch (bucketName) {
                case "uncommon": return 1;
                case "rare": return 2;
                case "ultra-rare": return 3;
                // Matching is exact and case-sensitive.
                default: return 0;  // common 或未知
            }
        }
    }
}
