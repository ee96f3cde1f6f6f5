// Stand-in for Minecraft's GameRules: only what Teraphobia uses (boolean rules, default true).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> f_46134_ = new Key<>();
    public static final Key<BooleanValue> f_46150_ = new Key<>();
    private final Map<Key<?>, BooleanValue> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T m_46170_(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> new BooleanValue());
    }

    public boolean m_46207_(Key<BooleanValue> key) {
        return m_46170_(key).m_46223_();
    }

    public static final class Key<T> {
        private Key() {
        }
    }

    public static class BooleanValue {
        /**
         * Each rule starts true, whatever its vanilla default, and m_46246_ skips vanilla's change
         * callback.
         */
        private boolean value = true;

        public boolean m_46223_() {
            return value;
        }

        public void m_46246_(boolean value, MinecraftServer server) {
            this.value = value;
        }
    }
}
