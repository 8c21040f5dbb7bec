// Stand-in for NeoForge's ModConfigSpec: typed config values with defaults and validators, loaded from TOML.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

/**
 * A value that the file lacks or that fails its check falls back to its default only in memory,
 * and nothing is written back. NeoForge instead corrects the loaded config and saves the corrected
 * file.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    // Host: takes each value from the config when its validator accepts it, the default otherwise.
    public void acceptConfig(UnmodifiableConfig config) {
        for (ConfigValue<?> v : values) v.load(config == null ? null : config.get(v.path));
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        // Comments only document the config file that NeoForge writes; the stand-in writes none.
        public Builder comment(String... lines) {
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            Class<?> type = defaultValue.getClass();
            return add(new ConfigValue<>(path, defaultValue, raw -> type.isInstance(raw) && validator.test(raw) ? (T) raw : null));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path, defaultValue, raw -> raw instanceof List<?> list
                    && list.stream().allMatch(elementValidator) ? List.copyOf((List<? extends T>) list) : null));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(path, defaultValue));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final String path;
        private final T defaultValue;
        private final Function<Object, T> accept;
        private T value;

        ConfigValue(String path, T defaultValue, Function<Object, T> accept) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.accept = accept;
        }

        void load(Object raw) {
            T v = raw == null ? null : accept.apply(raw);
            value = v == null ? defaultValue : v;
        }

        @Override
        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, raw -> raw instanceof Number n && n.doubleValue() == n.longValue()
                    && n.longValue() >= min && n.longValue() <= max ? n.intValue() : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue, raw -> raw instanceof Number n
                    && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }
    }

    public static class EnumValue<V extends Enum<V>> extends ConfigValue<V> {
        EnumValue(String path, V defaultValue) {
            super(path, defaultValue, raw -> Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants())
                    .filter(c -> c == raw || c.name().equalsIgnoreCase(String.valueOf(raw))).findFirst().orElse(null));
        }
    }
}
