// Stand-in for Minecraft's LootItemFunction: only what Teraphobia uses.
package net.minecraft.world.level.storage.loot.functions;

public interface LootItemFunction {
    interface Builder {
        LootItemFunction m_7453_();
    }
}
