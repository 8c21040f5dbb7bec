// Stand-in for Minecraft's ServerLevel: the server's level; runs scheduled block ticks and sends particles to the client.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private record ScheduledTick(BlockPos pos, Block block, long due) {}

    private final MinecraftServer server;
    private final List<ScheduledTick> blockTicks = new ArrayList<>();
    public final RandomSource random = RandomSource.create();

    public ServerLevel(MinecraftServer server) {
        super(false, new WorldData());
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    public WorldData worldData() { return world; }
    public ResourceKey<Level> dimension() { return Level.OVERWORLD; }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        blockTicks.add(new ScheduledTick(pos.immutable(), block, getGameTime() + delay));
    }

    /** One server tick of this level: time moves on, due block ticks run, then entities tick. */
    public void tick() {
        world.gameTime++;
        List<ScheduledTick> due = new ArrayList<>();
        blockTicks.removeIf(t -> t.due() <= getGameTime() && due.add(t));
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos());
            if (state.is(t.block())) state.tick(this, t.pos(), random);
        }
        tickEntities();
    }

    /** Sends particles to the client (options through the type's stream codec), which makes them through its
     *  registered providers. Returns how many. */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> int sendParticles(T sent, double x, double y, double z, int count,
                                                        double dx, double dy, double dz, double speed) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.particleEngine == null) return 0;
        StreamCodec<RegistryFriendlyByteBuf, T> codec = (StreamCodec<RegistryFriendlyByteBuf, T>) sent.getType().streamCodec();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, sent);
        T options = codec.decode(buf);
        // Offsets and speeds are uniform in [-1, 1) here, while Minecraft's client uses Gaussian
        // ones, and a count of zero spawns nothing instead of one particle moving along dx, dy, dz
        // times speed.
        for (int i = 0; i < count; i++) {
            double ox = (random.nextDouble() * 2 - 1) * dx, oy = (random.nextDouble() * 2 - 1) * dy, oz = (random.nextDouble() * 2 - 1) * dz;
            mc.particleEngine.createParticle(options, x + ox, y + oy, z + oz, speed * (random.nextDouble() * 2 - 1),
                    speed * (random.nextDouble() * 2 - 1), speed * (random.nextDouble() * 2 - 1));
        }
        // Minecraft returns how many players got the packet, not the particle count.
        return count;
    }
}
