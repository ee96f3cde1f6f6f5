// Stand-in for Infernal Mobs' SidedCache: only what Teraphobia uses.
package atomicstryker.infernalmobs.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

// The rare mobs and their modifier chains, one map per logical side.
public class SidedCache {
    private static final Map<LivingEntity, MobModifier> CLIENT = new ConcurrentHashMap<>();
    private static final Map<LivingEntity, MobModifier> SERVER = new ConcurrentHashMap<>();

    public static Map<LivingEntity, MobModifier> getInfernalMobs(Level world) {
        return world.f_46443_ ? CLIENT : SERVER;
    }
}
