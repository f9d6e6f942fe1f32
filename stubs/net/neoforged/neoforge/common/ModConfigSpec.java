// Stand-in for NeoForge 21.1: ModConfigSpec. Values live in memory; save() writes them to the loaded TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.FileConfig;
import net.neoforged.fml.config.IConfigSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec implements IConfigSpec {
    private final Map<String, ConfigValue<?>> values;
    private FileConfig config;

    private ModConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = Collections.unmodifiableMap(values);
    }

    /** Every value by its dotted path, such as "general.smoothDecay". */
    public Map<String, ConfigValue<?>> getValues() {
        return values;
    }

    /** Each value takes what the file holds for it, or its default where it holds nothing or no file is loaded. */
    @Override
    public void acceptConfig(FileConfig config) {
        this.config = config;
        values.forEach((path, value) -> value.load(config == null ? null : config.get(path)));
    }

    /** Writes every value to the loaded file. */
    public void save() {
        values.forEach((path, value) -> config.set(path, value.get()));
        config.save();
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        /** The comment only reaches the TOML file, which the stand-in does not write. */
        public Builder comment(String... comment) {
            return this;
        }

        /** The key only labels the value on NeoForge's own config screen. */
        public Builder translation(String translationKey) {
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(name, new BooleanValue(defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(name, new IntValue(defaultValue));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                                                                       Predicate<Object> elementValidator) {
            return add(name, new ConfigValue<>(defaultValue));
        }

        private <V extends ConfigValue<?>> V add(String name, V value) {
            String fullPath = String.join(".", path) + (path.isEmpty() ? "" : ".") + name;
            if (values.putIfAbsent(fullPath, value) != null) throw new IllegalArgumentException("Duplicate config value " + fullPath);
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(values);
            values.values().forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private T value;
        private ModConfigSpec spec;

        ConfigValue(T defaultValue) {
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        @Override
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        /** Writes the whole config to its file, as NeoForge does. */
        public void save() {
            spec.save();
        }

        @SuppressWarnings("unchecked")
        void load(Object stored) {
            value = stored == null ? defaultValue : (T) stored;
        }

        public T getDefault() {
            return defaultValue;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue) {
            super(defaultValue);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue);
        }
    }
}
