// Stand-in for Minecraft's LootItemCondition: only what Teraphobia uses.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    interface Builder {
        LootItemCondition m_6409_();
    }
}
