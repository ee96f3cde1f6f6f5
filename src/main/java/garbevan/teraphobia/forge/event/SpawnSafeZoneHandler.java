package garbevan.teraphobia.forge.event;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Reduces monster spawns near the Overworld's shared spawn position.
 *
 * <p>Uses {@link MobSpawnEvent.FinalizeSpawn} and cancels a fraction of the
 * affected spawns within a fixed radius of the spawn point.
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class SpawnSafeZoneHandler {

    /** Horizontal radius in blocks around the level's shared spawn position. */
    private static final int RADIUS = 160;

    /** Probability (0..1) that a candidate spawn near spawn is cancelled. */
    private static final float DENY_CHANCE = 0.75F;

    /** Spawn reasons subject to the cull; all others pass through untouched. */
    private static final Set<MobSpawnType> AFFECTED = Set.of(
            MobSpawnType.NATURAL,
            MobSpawnType.CHUNK_GENERATION,
            MobSpawnType.PATROL,
            MobSpawnType.REINFORCEMENT,
            MobSpawnType.EVENT);

    /**
     * Treat these mod namespaces as monsters even when they don't self-identify
     * through {@link Enemy} or {@link MobCategory#MONSTER}.
     */
    private static final Set<String> FILTERED_NAMESPACES = Set.of(
            "koifees_mobs",
            "koifees_mobs_equipment");

    /** Specific mob ids that should be exempt even if their namespace is filtered. */
    private static final Set<String> SPARED = Set.of(
            "koifees_mobs:fayrie",
            "koifees_mobs:tamed_boarhound",
            "koifees_mobs:tamed_screechbeast");

    private SpawnSafeZoneHandler() {
    }

    private static boolean isAffectedMob(Mob mob) {
        if (mob instanceof Enemy || mob.m_6095_().m_20674_() == MobCategory.MONSTER) {
            return true;
        }
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        return id != null
                && FILTERED_NAMESPACES.contains(id.m_135827_())
                && !SPARED.contains(id.toString());
    }

    @SubscribeEvent
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        ServerLevel level = event.getLevel().m_6018_();
        if (level.m_46472_() != Level.f_46428_) {
            return;
        }
        if (!AFFECTED.contains(event.getSpawnType())) {
            return;
        }
        if (!isAffectedMob(event.getEntity())) {
            return;
        }

        BlockPos spawn = level.m_220360_();
        double dx = event.getX() - spawn.m_123341_();
        double dz = event.getZ() - spawn.m_123343_();
        if (dx * dx + dz * dz > (double) RADIUS * RADIUS) {
            return;
        }

        if (level.m_213780_().m_188501_() < DENY_CHANCE) {
            event.setSpawnCancelled(true);
        }
    }
}
