// Stand-in for NeoForge's ModConfigSpec: typed config values kept in a TOML file with NightConfig.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Unlike NeoForge's spec, which the loader's config tracker fills in, this stub opens, corrects
 * and saves the TOML file itself in load.
 */
public class ModConfigSpec {

    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /**
     * Reads the file: a missing or wrong-typed value gets its default, a number is clamped to its
     * range, list entries the validator refuses are dropped. The corrected file is written back
     * with the comments.
     */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        config.load();
        for (ConfigValue<?> value : values) value.load();
        config.save();
    }

    public static class Builder {

        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            this.comment = " " + String.join("\n ", lines);
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, comment, raw -> raw instanceof Number n
                    ? (int) Math.max(min, Math.min(max, n.longValue())) : null));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue, comment, raw -> raw instanceof Boolean b ? b : null));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path, defaultValue, comment, raw -> raw instanceof List<?> list
                    ? (List<? extends T>) list.stream().filter(elementValidator).toList() : null));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(List.copyOf(values));
            for (ConfigValue<?> value : values) value.spec = spec;
            return spec;
        }
    }

    public static class ConfigValue<T> {

        private final String path;
        private final String comment;
        /** Gives the corrected value read from the file, or null to take the default. */
        private final Function<Object, T> correct;
        private final T defaultValue;
        private ModConfigSpec spec;
        private T value;

        ConfigValue(String path, T defaultValue, String comment, Function<Object, T> correct) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
            this.comment = comment;
            this.correct = correct;
        }

        private void load() {
            T read = correct.apply(spec.config.get(path));
            value = read != null ? read : defaultValue;
            spec.config.set(path, value);
            if (comment != null) spec.config.setComment(path, comment);
        }

        public String getPath() {
            return path;
        }

        /**
         * Before load this returns the default, where NeoForge's get throws because the config is
         * not loaded yet.
         */
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        public void save() {
            spec.config.set(path, value);
            spec.config.save();
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, Integer defaultValue, String comment, Function<Object, Integer> correct) {
            super(path, defaultValue, comment, correct);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, Boolean defaultValue, String comment, Function<Object, Boolean> correct) {
            super(path, defaultValue, comment, correct);
        }
    }
}
