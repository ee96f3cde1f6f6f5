/*
 * Runs registered handler callbacks against every live entity in each server level, once every
 * fifth level tick. Handlers register either for one entity type id string or for all entities.
 * Typed registrations are buffered until the server is about to start, then resolved to type
 * objects, so they must be made before that event. On each qualifying pass, an entity gets its
 * typed handlers first and then the generic ones.
 */
package garbevan.teraphobia.forge.boss;

import garbevan.teraphobia.forge.Teraphobia;
import garbevan.teraphobia.forge.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Teraphobia.MODID)
public final class BossTicker {

    public interface Handler {
        void tick(Entity e, ServerLevel level, MinecraftServer server);
    }

    /**
     * Keyed by id string, several handlers may share one id and keep their registration order.
     */
    private static final Map<String, List<Handler>> pendingTyped = new HashMap<>();
    private static final List<Handler> generic = new ArrayList<>();
    /**
     * This stays empty until onServerStarting swaps in the resolved map, so only generic handlers
     * can run before then.
     */
    private static Map<EntityType<?>, List<Handler>> typed = Map.of();

    public static void type(String typeId, Handler h) {
        pendingTyped.computeIfAbsent(typeId, k -> new ArrayList<>()).add(h);
    }

    public static void any(Handler h) {
        generic.add(h);
    }

    @SubscribeEvent
    public static void onServerStarting(ServerAboutToStartEvent e) {
        Map<EntityType<?>, List<Handler>> resolved = new IdentityHashMap<>();
        pendingTyped.forEach((id, hs) -> {
            EntityType<?> t = Util.entityType(id);
            // Ids that Util.entityType cannot resolve are dropped without notice.
            if (t != null) {
                resolved.computeIfAbsent(t, k -> new ArrayList<>()).addAll(hs);
            }
        });
        typed = resolved;
    }

    /** A cast's end is scheduled on the entity that began it; a boss that joins a level (loaded again, or after a restart) is not casting. */
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent e) {
        e.getEntity().m_19880_().removeIf(tag -> tag.endsWith("_casting"));
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !(e.level instanceof ServerLevel level)) return;
        // Together with the END phase check, handlers run at level times 0, 5, 10 and so on.
        if (level.m_46467_() % 5 != 0) return;
        if (typed.isEmpty() && generic.isEmpty()) return;
        if (level.m_6907_().isEmpty()) return;

        MinecraftServer server = level.m_7654_();
        // The size is read once, so a handler added during this pass first runs on the next one.
        int generic_size = generic.size();

        for (Entity entity : level.m_8583_()) {
            if (!entity.m_6084_()) continue;
            var handlers = typed.get(entity.m_6095_());
            if (handlers != null) {
                for (int i = 0; i < handlers.size(); i++) handlers.get(i).tick(entity, level, server);
            }
            for (int i = 0; i < generic_size; i++) generic.get(i).tick(entity, level, server);
        }
    }
}
