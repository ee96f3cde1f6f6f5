// Stand-in for Minecraft's LootItem: only what Teraphobia uses; the item is public for tests.
package net.minecraft.world.level.storage.loot.entries;

import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

public class LootItem extends LootPoolSingletonContainer {
    public final Item item;

    LootItem(Item item, int weight, List<LootItemFunction> functions) {
        super(weight, functions);
        this.item = item;
    }

    public static LootPoolSingletonContainer.Builder<?> m_79579_(ItemLike item) {
        return new LootPoolSingletonContainer.Builder<>((weight, functions) -> new LootItem(item.m_5456_(), weight, functions));
    }
}
