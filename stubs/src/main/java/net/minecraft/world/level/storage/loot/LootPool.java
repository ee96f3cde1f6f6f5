// Stand-in for Minecraft's LootPool: only what Teraphobia uses; its parts are public for tests to read.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/**
 * Holds its parts only; unlike Minecraft's pool it has no bonus rolls and never adds items.
 */
public class LootPool {
    public final List<LootPoolSingletonContainer> entries;
    public final List<LootItemCondition> conditions;
    public final NumberProvider rolls;

    LootPool(List<LootPoolSingletonContainer> entries, List<LootItemCondition> conditions, NumberProvider rolls) {
        this.entries = entries;
        this.conditions = conditions;
        this.rolls = rolls;
    }

    public static Builder m_79043_() {
        return new Builder();
    }

    public static class Builder {
        private final List<LootPoolSingletonContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.m_165692_(1.0F);

        public Builder m_165133_(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder m_79076_(LootPoolSingletonContainer.Builder<?> entry) {
            entries.add(entry.m_7512_());
            return this;
        }

        public Builder m_79080_(LootItemCondition.Builder condition) {
            conditions.add(condition.m_6409_());
            return this;
        }

        /**
         * Null rolls pass here; Minecraft's build throws IllegalArgumentException when rolls are
         * missing.
         */
        public LootPool m_79082_() {
            return new LootPool(List.copyOf(entries), List.copyOf(conditions), rolls);
        }
    }
}
