// Stand-in for Forge's ForgeConfigSpec: only what Teraphobia uses.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import com.electronwill.nightconfig.core.CommentedConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedConfig childConfig;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void setConfig(CommentedConfig config) {
        // The config is stored as it is, while Forge also corrects an invalid one here and saves
        // it if it is backed by a file.
        childConfig = config;
    }

    // Gives every entry of config a valid value (as Forge corrects them) and its comment; returns how many values were fixed.
    public int correct(CommentedConfig config) {
        int fixed = 0;
        for (ConfigValue<?> v : values) {
            // Keys that the spec does not define are left in the config here, while Forge removes
            // them.
            Object raw = config.get(v.path);
            if (!v.validator.test(raw)) {
                config.set(v.path, v.corrector.apply(raw));
                fixed++;
            }
            config.setComment(v.path, v.comment);
        }
        return fixed;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment = new String[0];

        public Builder comment(String... lines) {
            comment = lines;
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(split(path));
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return new BooleanValue(this, split(path), () -> defaultValue, o -> o instanceof Boolean, o -> defaultValue);
        }

        public <T> ConfigValue<T> defineInList(String path, T defaultValue, Collection<? extends T> acceptableValues) {
            return new ConfigValue<>(this, split(path), () -> defaultValue, o -> o != null && acceptableValues.contains(o), o -> defaultValue);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            comment = Arrays.copyOf(comment, comment.length + 1);
            comment[comment.length - 1] = "Range: " + min + " ~ " + max;
            return new IntValue(this, split(path), () -> defaultValue,
                    o -> o instanceof Integer i && i >= min && i <= max,
                    o -> o instanceof Integer i ? Math.max(min, Math.min(max, i)) : defaultValue);
        }

        // As Forge: a non-list becomes the default, a list loses its invalid elements.
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return new ConfigValue<>(this, path, defaultSupplier,
                    o -> o instanceof List<?> l && l.stream().allMatch(elementValidator),
                    o -> {
                        if (!(o instanceof List<?> l)) return defaultSupplier.get();
                        List<Object> kept = new ArrayList<>(l);
                        kept.removeIf(elementValidator.negate());
                        return kept;
                    });
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values));
            values.forEach(v -> v.spec = spec);
            return spec;
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        private final Predicate<Object> validator;
        private final UnaryOperator<Object> corrector;
        private final String comment;
        private ForgeConfigSpec spec;

        // Takes the builder's current path and pending comment, and joins its values.
        ConfigValue(Builder builder, List<String> name, Supplier<T> defaultSupplier, Predicate<Object> validator, UnaryOperator<Object> corrector) {
            List<String> full = new ArrayList<>(builder.currentPath);
            full.addAll(name);
            this.path = List.copyOf(full);
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
            this.corrector = corrector;
            this.comment = String.join("\n", builder.comment);
            builder.comment = new String[0];
            builder.values.add(this);
        }

        // Before the config file is loaded, the default (as Forge does outside the dev environment).
        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            return spec == null || spec.childConfig == null ? defaultSupplier.get() : (T) spec.childConfig.get(path);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, List<String> name, Supplier<Boolean> defaultSupplier, Predicate<Object> validator, UnaryOperator<Object> corrector) {
            super(builder, name, defaultSupplier, validator, corrector);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder builder, List<String> name, Supplier<Integer> defaultSupplier, Predicate<Object> validator, UnaryOperator<Object> corrector) {
            super(builder, name, defaultSupplier, validator, corrector);
        }
    }
}
