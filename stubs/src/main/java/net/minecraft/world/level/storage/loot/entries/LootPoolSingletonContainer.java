// Stand-in for Minecraft's LootPoolSingletonContainer: only what Teraphobia uses; weight and functions are public for tests.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

/**
 * Keeps weight and functions only; Minecraft's entry also has quality and conditions and creates
 * items.
 */
public abstract class LootPoolSingletonContainer {
    public final int weight;
    public final List<LootItemFunction> functions;

    protected LootPoolSingletonContainer(int weight, List<LootItemFunction> functions) {
        this.weight = weight;
        this.functions = functions;
    }

    public static class Builder<T extends Builder<T>> {
        private final BiFunction<Integer, List<LootItemFunction>, LootPoolSingletonContainer> factory;
        private final List<LootItemFunction> functions = new ArrayList<>();
        private int weight = 1;

        Builder(BiFunction<Integer, List<LootItemFunction>, LootPoolSingletonContainer> factory) {
            this.factory = factory;
        }

        @SuppressWarnings("unchecked")
        public T m_79707_(int weight) {
            this.weight = weight;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T m_79078_(LootItemFunction.Builder function) {
            functions.add(function.m_7453_());
            return (T) this;
        }

        public LootPoolSingletonContainer m_7512_() {
            return factory.apply(weight, List.copyOf(functions));
        }
    }
}
