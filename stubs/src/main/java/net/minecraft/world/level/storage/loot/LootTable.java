// Stand-in for Minecraft's LootTable: only what Teraphobia uses (Forge's addPool); pools are public for tests.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

public class LootTable {
    public final List<LootPool> pools = new ArrayList<>();

    public void addPool(LootPool pool) {
        pools.add(pool);
    }
}
