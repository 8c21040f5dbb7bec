// Stand-in for Minecraft's ParticleEngine: particle providers by type and the live particles they made.
package net.minecraft.client.particle;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleEngine {
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    /**
     * Nothing caps this list here, while Minecraft's engine keeps at most 16384 particles per
     * render group and drops the oldest.
     */
    private final List<Particle> particles = new ArrayList<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    // The sprites are the textures listed by the type's description, assets/<ns>/particles/<path>.json.
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        List<String> textures = new ArrayList<>();
        InputStream in = id == null ? null : ParticleEngine.class.getResourceAsStream("/assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json");
        if (in != null) {
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("textures").forEach(t -> textures.add(t.getAsString()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        register(type, registration.create((age, lifetime) -> textures.isEmpty() ? null
                : textures.get(Math.min(textures.size() - 1, age * (textures.size() - 1) / Math.max(1, lifetime)))));
    }

    /** Makes a particle through its type's provider; null when no provider is registered. */
    @SuppressWarnings("unchecked")
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        if (provider == null) return null;
        Particle particle = provider.createParticle(options, Minecraft.getInstance().level, x, y, z, xd, yd, zd);
        // The particle joins the list at once, so getParticles shows it immediately, whereas
        // Minecraft queues new particles until its next tick.
        if (particle != null) particles.add(particle);
        return particle;
    }

    public List<Particle> getParticles() { return particles; }

    public void tick() {
        particles.forEach(Particle::tick);
        particles.removeIf(p -> !p.isAlive());
    }
}
