// Stand-in for Infernal Mobs' InfernalMobsCore: only what Teraphobia uses.
package atomicstryker.infernalmobs.common;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class InfernalMobsCore {
    private static final InfernalMobsCore INSTANCE = new InfernalMobsCore();
    private final InfernalMobsConfig config = new InfernalMobsConfig();

    public static InfernalMobsCore instance() {
        return INSTANCE;
    }

    public InfernalMobsConfig getConfig() {
        return config;
    }

    public static boolean getIsRareEntityOnline(Entity ent) {
        return ent instanceof LivingEntity living && SidedCache.getInfernalMobs(ent.m_9236_()).containsKey(living);
    }
}
