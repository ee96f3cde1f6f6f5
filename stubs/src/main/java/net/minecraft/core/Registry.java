// Stand-in for Minecraft's Registry: only what Teraphobia uses (entries in insertion order, tags as plain sets).
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();
    private final Map<T, Holder.Reference<T>> holders = new IdentityHashMap<>();
    /** Tag membership: input a test or a run fills. */
    public final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    public static <V, T extends V> T m_122961_(Registry<V> registry, ResourceLocation id, T value) {
        // Nothing freezes this stub, so registering works at any time; the game's registries throw
        // IllegalStateException once frozen after bootstrap.
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + registry.key);
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }

    public static <V, T extends V> T m_122965_(Registry<V> registry, String id, T value) {
        return m_122961_(registry, new ResourceLocation(id), value);
    }

    public ResourceKey<? extends Registry<T>> m_123023_() {
        return key;
    }

    public T m_7745_(ResourceLocation id) {
        T value = id == null ? null : byId.get(id);
        return value == null && defaultKey != null ? byId.get(defaultKey) : value;
    }

    public Optional<T> m_6612_(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    public ResourceLocation m_7981_(T value) {
        ResourceLocation id = ids.get(value);
        return id == null ? defaultKey : id;
    }

    public Optional<ResourceKey<T>> m_7854_(T value) {
        return Optional.ofNullable(ids.get(value)).map(id -> ResourceKey.m_135785_(key, id));
    }

    public boolean m_7804_(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Holder.Reference<T> m_263177_(T value) {
        return holders.computeIfAbsent(value, v -> new Holder.Reference<>(this, v));
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + "]";
    }
}
