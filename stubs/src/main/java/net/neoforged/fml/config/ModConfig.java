// Stand-in for FML's ModConfig: a mod's registered config spec of one type, read from config/<modid>-<type>.toml.
package net.neoforged.fml.config;

import java.nio.file.Files;
import java.nio.file.Path;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;

        public String extension() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    private final Type type;
    private final ModConfigSpec spec;
    private final ModContainer container;

    public ModConfig(Type type, ModConfigSpec spec, ModContainer container) {
        this.type = type;
        this.spec = spec;
        this.container = container;
    }

    public String getFileName() {
        return container.getModId() + "-" + type.extension() + ".toml";
    }

    // Host: reads config/<file> under the working dir when it exists (defaults otherwise) into the spec.
    public void load() {
        Path file = Path.of("config", getFileName());
        CommentedConfig config = null;
        if (Files.isRegularFile(file)) {
            try {
                config = new TomlParser().parse(Files.readString(file));
            } catch (Exception e) {
                org.slf4j.LoggerFactory.getLogger(ModConfig.class).warn("Config {} unreadable, using defaults: {}", file, e.toString());
            }
        }
        spec.acceptConfig(config);
    }
}
