// Stand-in for Minecraft's Holder: only what Teraphobia uses.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    Optional<ResourceKey<T>> m_203543_();

    boolean m_203656_(TagKey<T> tag);

    class Reference<T> implements Holder<T> {
        private final Registry<T> registry;
        private final T value;

        Reference(Registry<T> registry, T value) {
            this.registry = registry;
            this.value = value;
        }

        public ResourceKey<T> m_205785_() {
            return ResourceKey.m_135785_(registry.m_123023_(), registry.m_7981_(value));
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return registry.m_7854_(value);
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            Set<T> members = registry.tags.get(tag);
            return members != null && members.contains(value);
        }
    }
}
