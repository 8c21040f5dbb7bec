// Stand-in host harness: one single-player game (integrated server + its client) in this JVM, driven tick by tick.
package standin;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import com.mojang.blaze3d.vertex.PoseStack;
import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.AccessoriesContainer;
import io.wispforest.accessories.api.client.AccessoriesRendererRegistry;
import io.wispforest.accessories.api.client.AccessoryRenderer;
import io.wispforest.accessories.api.slot.SlotReference;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class Game {
    private static Game current;
    /** How the client copy of a server entity is made, by server class (the nearest registered superclass wins). */
    private static final Map<Class<?>, BiFunction<Entity, ClientLevel, Entity>> TWIN_MAKERS = new LinkedHashMap<>();

    static {
        // A Pokémon's client copy shares its Pokemon data; the data keeps pointing at the server entity.
        registerTwinMaker(PokemonEntity.class, (e, clientLevel) -> {
            PokemonEntity twin = new PokemonEntity(clientLevel, e.getPokemon());
            e.getPokemon().setEntity(e);
            e.getRidingController().getBehaviours().forEach(twin.getRidingController()::addBehaviour); // same riding styles
            return twin;
        });
    }

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.overworld();
    public final ServerPlayer player;
    public final Minecraft minecraft;
    public final ClientLevel clientLevel;
    public final LocalPlayer localPlayer;
    private final Map<Entity, Entity> twins = new IdentityHashMap<>();
    private GuiGraphics hud;

    /** A game for player "Dev" standing on a 33x33 stone floor (top at y = 64) around (0.5, 64, 0.5). */
    public Game() {
        this("Dev");
    }

    public Game(String name) {
        UUID uuid = UUID.randomUUID();
        minecraft = new Minecraft(new User(name, uuid), server);
        ModLoader.load();
        ModLoader.particleProviders().forEach(this::registerParticles);
        ModLoader.additionalModels().forEach(minecraft.getModelManager()::register);

        player = new ServerPlayer(level, uuid, name);
        fill(-16, 63, -16, 16, 63, 16, Blocks.STONE);
        player.setPos(0.5, 64, 0.5);
        level.addFreshEntity(player);
        server.getPlayerList().add(player);

        clientLevel = new ClientLevel(level.worldData());
        localPlayer = new LocalPlayer(minecraft, clientLevel, uuid, name);
        clientLevel.addFreshEntity(localPlayer);
        minecraft.level = clientLevel;
        minecraft.player = localPlayer;
        player.client = localPlayer;
        twins.put(player, localPlayer);
        current = this;
        syncClient();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(localPlayer));
    }

    /** The game running in this JVM (the last one built), or null. */
    public static Game current() { return current; }

    /** Makes client copies of server entities of this class (and subclasses) with the given function. */
    public static <T extends Entity> void registerTwinMaker(Class<T> type, BiFunction<T, ClientLevel, Entity> maker) {
        TWIN_MAKERS.put(type, (e, l) -> maker.apply(type.cast(e), l));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void registerParticles(ParticleType<?> type, ParticleEngine.SpriteParticleRegistration<?> registration) {
        minecraft.particleEngine.register((ParticleType) type, (ParticleEngine.SpriteParticleRegistration) registration);
    }

    // ---------------- ticking ----------------

    /** One game tick: the server ticks (block ticks, entities with their accessories, tick events), then the client. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
        server.tickServer();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        clientTick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    private void clientTick() {
        syncClient();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        clientLevel.tickEntities();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        minecraft.particleEngine.tick();
        // The client drives the vehicle it controls: its position goes back to the server (as the move-vehicle packet).
        Entity vehicle = localPlayer.getVehicle();
        Entity serverVehicle = serverTwin(vehicle);
        if (vehicle != null && vehicle.getControllingPassenger() == localPlayer && serverVehicle != null) {
            serverVehicle.setPos(vehicle.getX(), vehicle.getY(), vehicle.getZ());
            serverVehicle.setDeltaMovement(vehicle.getDeltaMovement());
            // The driver's client owns the ride's stamina: it goes back with the move.
            if (vehicle instanceof PokemonEntity cp && serverVehicle instanceof PokemonEntity sp
                    && cp.getRidingController().getContext() != null && sp.getRidingController().getContext() != null) {
                sp.getRidingController().getContext().getState().getStamina()
                        .set(cp.getRidingController().getContext().getState().getStamina().get(), true);
            }
        }
        renderHud();
    }

    /** Draws every registered GUI layer, then the open screen, into a fresh GuiGraphics (kept for reading). */
    public GuiGraphics renderHud() {
        hud = new GuiGraphics();
        for (LayeredDraw.Layer layer : ModLoader.guiLayers().values()) layer.render(hud, DeltaTracker.ONE);
        if (minecraft.screen != null) minecraft.screen.render(hud, 0, 0, 0f);
        return hud;
    }

    /** Brings the client's entities in line with the server's (create, copy state, ride links, remove). */
    private void syncClient() {
        for (Entity e : level.getAllEntities()) {
            Entity twin = twins.get(e);
            if (twin == null) {
                twin = makeTwin(e);
                if (twin == null) continue;
                twins.put(e, twin);
                clientLevel.addFreshEntity(twin);
            }
            twin.setId(e.getId());
            twin.setUUID(e.getUUID());
            twin.setPos(e.getX(), e.getY(), e.getZ());
            twin.setXRot(e.getXRot());
            twin.setYRot(e.getYRot());
            twin.setDeltaMovement(e.getDeltaMovement());
            twin.setOnGround(e.onGround());
            twin.setShiftKeyDown(e.isShiftKeyDown());
            twin.setSprinting(e.isSprinting());
            twin.setNoGravity(e.isNoGravity());
            if (e instanceof LivingEntity le && twin instanceof LivingEntity lt) {
                lt.setHealth(le.getHealth());
                lt.xxa = le.xxa;
                lt.yya = le.yya;
                lt.zza = le.zza;
            }
        }
        for (Map.Entry<Entity, Entity> entry : twins.entrySet()) {
            Entity twin = entry.getValue();
            Entity vehicle = entry.getKey().getVehicle() == null ? null : twins.get(entry.getKey().getVehicle());
            if (twin.getVehicle() != vehicle) {
                if (vehicle == null) twin.stopRiding();
                else twin.startRiding(vehicle);
            }
        }
        List<Entity> gone = new ArrayList<>();
        twins.forEach((e, twin) -> {
            if (e.isRemoved() || e.level() != level) gone.add(e);
        });
        for (Entity e : gone) twins.remove(e).discard();
        clientLevel.getAllEntities().removeIf(Entity::isRemoved);
    }

    private Entity makeTwin(Entity e) {
        for (Class<?> c = e.getClass(); c != null; c = c.getSuperclass()) {
            BiFunction<Entity, ClientLevel, Entity> maker = TWIN_MAKERS.get(c);
            if (maker != null) return maker.apply(e, clientLevel);
        }
        try {
            return e.getClass().getConstructor(EntityType.class, Level.class).newInstance(e.getType(), clientLevel);
        } catch (ReflectiveOperationException ex) {
            return null; // no plain constructor: this entity has no client copy
        }
    }

    /** The client's copy of a server entity (the local player for the server player), or null. */
    public Entity clientTwin(Entity serverEntity) {
        return serverEntity == null ? null : twins.get(serverEntity);
    }

    /** The server entity a client entity copies, or null. */
    public Entity serverTwin(Entity clientEntity) {
        for (Map.Entry<Entity, Entity> entry : twins.entrySet()) if (entry.getValue() == clientEntity) return entry.getKey();
        return null;
    }

    // ---------------- building the world ----------------

    public void setBlock(int x, int y, int z, Block block) {
        level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Fills the box between the two corners (inclusive) with the block; Blocks.WATER / Blocks.LAVA place fluid. */
    public void fill(int x1, int y1, int z1, int x2, int y2, int z2, Block block) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) setBlock(x, y, z, block);
    }

    /** Puts a (server-side) entity into the level at the position. */
    public <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    // ---------------- driving the player and entities (server side; the client follows) ----------------

    public void mount(Entity rider, Entity vehicle) { rider.startRiding(vehicle); }
    public void dismount(Entity rider) { rider.stopRiding(); }
    public void moveTo(Entity entity, double x, double y, double z) { entity.setPos(x, y, z); }
    public void setMotion(Entity entity, double x, double y, double z) { entity.setDeltaMovement(x, y, z); }

    public void look(Entity entity, float yRot, float xRot) {
        entity.setYRot(yRot);
        entity.setXRot(xRot);
    }

    public void sneak(boolean down) { player.setShiftKeyDown(down); }
    public void sprint(boolean on) { player.setSprinting(on); }

    /** The player's movement keys: forward (+1 W, -1 S), strafe (+1 A, -1 D), up (+1 jump). */
    public void input(float forward, float strafe, float up) {
        player.zza = forward;
        player.xxa = strafe;
        player.yya = up;
    }

    /** Puts the stack into the slot group ("charm", "ring", "face") of the entity; false when it is full. */
    public boolean equip(LivingEntity entity, String slot, ItemStack stack) {
        return AccessoriesCapability.get(entity).equip(slot, stack);
    }

    public ItemStack unequip(LivingEntity entity, String slot, int index) {
        return AccessoriesCapability.get(entity).unequip(slot, index);
    }

    /** The accessory render pass of one entity drawn with the model: each worn item's registered renderer. */
    public RecordingBuffers renderAccessories(LivingEntity entity, EntityModel<?> model) {
        RecordingBuffers buffers = new RecordingBuffers();
        for (AccessoriesContainer c : AccessoriesCapability.get(entity).getContainers().values()) {
            for (int i = 0; i < c.getSize(); i++) {
                ItemStack stack = c.getAccessories().getItem(i);
                AccessoryRenderer r = stack.isEmpty() ? null : AccessoriesRendererRegistry.getRenderer(stack.getItem());
                if (r != null) r.render(stack, new SlotReference(entity, c.getSlotName(), i), new PoseStack(), cast(model),
                        buffers, 0xF000F0, 0, 0, 0, entity.tickCount, 0, 0);
            }
        }
        return buffers;
    }

    @SuppressWarnings("unchecked")
    private static <M extends LivingEntity> EntityModel<M> cast(EntityModel<?> model) { return (EntityModel<M>) model; }

    /** The crafting grid's result (width x height stacks, row by row; ItemStack.EMPTY for a free cell). */
    public ItemStack craft(int width, int height, ItemStack... grid) { return Recipes.craft(level, width, height, List.of(grid)); }

    // ---------------- reading what the game shows ----------------

    /** The HUD drawn at the end of the last tick, line by line. */
    public List<String> hudLines() { return hud == null ? List.of() : hud.lines(); }
    public GuiGraphics hud() { return hud; }
    /** The action-bar line shown now ("" if none). */
    public String actionBar() { return minecraft.overlayMessage == null ? "" : minecraft.overlayMessage.getString(); }

    public List<String> chat() {
        List<String> lines = new ArrayList<>();
        for (Component c : minecraft.chat) lines.add(c.getString());
        return lines;
    }

    /** Logs the player out (fires the logout events) so static per-player state of the mod is cleared. */
    public void close() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(localPlayer));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        if (current == this) current = null;
    }
}
