// Stand-in for Minecraft's LootContext: only what Teraphobia uses.
package net.minecraft.world.level.storage.loot;

import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final ServerLevel level;
    private final RandomSource random;
    private final Map<LootContextParam<?>, Object> params;
    private final ResourceLocation queriedLootTableId;

    /** The host's constructor: the loot table being rolled, in what level, with which parameters. */
    public LootContext(ServerLevel level, RandomSource random, Map<LootContextParam<?>, Object> params, ResourceLocation queriedLootTableId) {
        this.level = level;
        this.random = random;
        this.params = Map.copyOf(params);
        this.queriedLootTableId = queriedLootTableId;
    }

    @SuppressWarnings("unchecked")
    public <T> T m_78953_(LootContextParam<T> param) {
        return (T) params.get(param);
    }

    public RandomSource m_230907_() {
        return random;
    }

    public ServerLevel m_78952_() {
        return level;
    }

    public ResourceLocation getQueriedLootTableId() {
        return queriedLootTableId;
    }
}
