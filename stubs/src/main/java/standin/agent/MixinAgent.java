// Stand-in mixin launch: a -javaagent that boots the real Mixin library (side CLIENT), adds the mixin
// configs that META-INF/neoforge.mods.toml names and applies them to classes as they load.
package standin.agent;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

/**
 * Starts Mixin as a Java agent instead of through the mod launcher. It reads the mixin configs
 * named in each neoforge.mods.toml, moves the environment to its DEFAULT phase, and runs every
 * later class load through the Mixin transformer.
 */
public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/", "standin/agent/", "com/google/", "kotlin/", "org/slf4j/", "io/netty/", "org/joml/",
            "com/electronwill/", "net/neoforged/bus/", "net/jodah/", "org/apache/", "org/junit/", "org/opentest4j/"};
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : mixinConfigs()) Mixins.addConfiguration(config);
        // Under the mod launcher Mixin moves through its phases itself, but here INIT and DEFAULT
        // are entered by reflection.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.transformerFactory.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null || BUSY.get() || skipped(name)) return null;
                BUSY.set(true);
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    System.err.println("[standin mixin] failed to transform " + name + ": " + t);
                    t.printStackTrace();
                    throw t;
                } finally {
                    BUSY.set(false);
                }
            }
        });
    }

    private static boolean skipped(String name) {
        for (String prefix : SKIPPED) if (name.startsWith(prefix)) return true;
        return false;
    }

    // The "config" of every [[mixins]] entry in each META-INF/neoforge.mods.toml on the class path.
    private static List<String> mixinConfigs() throws Exception {
        List<String> configs = new java.util.ArrayList<>();
        Enumeration<URL> tomls = ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            try (InputStream in = tomls.nextElement().openStream()) {
                List<Config> mixins = new TomlParser().parse(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).get("mixins");
                if (mixins != null) for (Config m : mixins) configs.add(m.get("config"));
            }
        }
        return configs;
    }
}
