// Stand-in for Forge's ForgeRegistry: only what Teraphobia uses (a view of the vanilla Registry).
package net.minecraftforge.registries;

import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.tags.ITagManager;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Registry<V> registry;

    ForgeRegistry(Registry<V> registry) {
        this.registry = registry;
    }

    @Override
    public void register(ResourceLocation key, V value) {
        // This method adds no frozen-registry check of its own, unlike Forge's ForgeRegistry,
        // which throws when the registry is frozen.
        Registry.m_122961_(registry, key, value);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return registry.m_7804_(key);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return registry.m_7745_(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return registry.m_7981_(value);
    }

    @Override
    public ITagManager<V> tags() {
        return tag -> () -> registry.tags.getOrDefault(tag, Set.of()).iterator();
    }
}
