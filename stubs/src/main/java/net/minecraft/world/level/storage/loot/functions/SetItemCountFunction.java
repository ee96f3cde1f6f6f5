// Stand-in for Minecraft's SetItemCountFunction: only what Teraphobia uses; the count is public for tests.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class SetItemCountFunction implements LootItemFunction {
    public final NumberProvider value;

    SetItemCountFunction(NumberProvider value) {
        this.value = value;
    }

    public static LootItemFunction.Builder m_165412_(NumberProvider value) {
        return () -> new SetItemCountFunction(value);
    }
}
