package garbevan.teraphobia.forge.event;

import garbevan.teraphobia.forge.Teraphobia;
import garbevan.teraphobia.forge.util.Util;
import garbevan.teraphobia.forge.world.OtherworldUnrestState;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Rolling spawns of the Macabre boss spawner "idols" near players in the
 * Otherworld (koifees_mobs_equipment:otherworld) while Otherworld Unrest is
 * active.
 *
 * Server side only, checked on a fixed game-time interval, with a random
 * chance roll and a hard concurrent cap so the Otherworld can't get flooded
 * with boss spawners.
 *
 * Each check: read {@link OtherworldUnrestState}, roll SPAWN_CHANCE, count
 * already-present idols against MAX_CONCURRENT_IDOLS, then pick a random
 * Otherworld player and spawn a random idol type at a random spot between
 * MIN_RADIUS and MAX_RADIUS blocks from them.
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class OtherworldUnrestHandler {

    /**
     * Holds static event handlers only and is never instantiated.
     */
    private OtherworldUnrestHandler() {
    }

    private static final ResourceKey<Level> OTHERWORLD = ResourceKey
        .m_135785_(Registries.f_256858_, new ResourceLocation("koifees_mobs_equipment", "otherworld"));

    // Macabre boss spawner entity types.
    private static final String[] IDOL_TYPES = {
            "macabre:baal_spawner",
            "macabre:gargamaw_spawner",
            "macabre:gomoria_spawner",
            "macabre:morphegor_spawner",
            "macabre:valamon_spawner"
    };

    // 30 seconds, in ticks.
    private static final int CHECK_INTERVAL_TICKS = 600;

    // Hard concurrent-idol cap for the Otherworld.
    private static final int MAX_CONCURRENT_IDOLS = 3;

    // Chance a given check spawns an idol.
    private static final float SPAWN_CHANCE = 0.2f;

    // Offset band from the chosen player.
    private static final double MIN_RADIUS = 24.0;
    private static final double MAX_RADIUS = 48.0;

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // The level tick fires in both phases; without this the check would run twice per matching
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel world)) return;

        // Only runs in the Otherworld.
        if (world.m_46472_() != OTHERWORLD) return;

        // Run the check once per interval.
        if (world.m_46467_() % CHECK_INTERVAL_TICKS != 0) return;
        // The unrest state is read from the level returned by m_129783_, not from this Otherworld
        // level.
        boolean unrestful = OtherworldUnrestState.get(world.m_7654_().m_129783_()).isUnrestful();
        // Counted before the early returns so the debug line can report it; this full entity scan
        // runs on every check, even when nothing spawns.
        int idolCount = countIdols(world);
        Teraphobia.LOGGER.debug("[OtherworldUnrest] check: unrestful={} players={} idols={}",
            unrestful, world.m_6907_().size(), idolCount);
        if (!unrestful) return;
        if (world.m_6907_().isEmpty()) return;

        // At 20% per 600-tick check, one spawn attempt happens on average every 3000 ticks (2.5
        // minutes).
        if (world.f_46441_.m_188501_() >= SPAWN_CHANCE) {
            Teraphobia.LOGGER.debug("[OtherworldUnrest] chance roll missed this check");
            return;
        }
        // With 3 idols already present this blocks the spawn, so the count never rises past the
        // cap.
        if (idolCount >= MAX_CONCURRENT_IDOLS) {
            Teraphobia.LOGGER.debug("[OtherworldUnrest] skipped, already at max concurrent idols");
            return;
        }

        // Pick one Otherworld player to spawn around.
        ServerPlayer target = world.m_6907_().get(world.f_46441_.m_188503_(world.m_6907_().size()));

        double angle = world.f_46441_.m_188500_() * Math.PI * 2.0;
        // The radius is uniform in [24, 48). For example, a roll of 0.5 gives 36 blocks, so at
        // angle π/2 the spot is 36 blocks along +z.
        double radius = MIN_RADIUS + world.f_46441_.m_188500_() * (MAX_RADIUS - MIN_RADIUS);
        // floor rather than a plain cast, so negative coordinates round down: -3.2 gives -4, not
        // -3.
        int x = (int) Math.floor(target.m_20185_() + Math.cos(angle) * radius);
        int z = (int) Math.floor(target.m_20189_() + Math.sin(angle) * radius);
        // Surface height at the column, ignoring leaves, so the idol lands on top of the terrain.
        int y = world.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);

        String typeId = IDOL_TYPES[world.f_46441_.m_188503_(IDOL_TYPES.length)];
        // The +0.5 centres the idol in the block column.
        Mob mob = Util.spawnMob(world, typeId, x + 0.5, y, z + 0.5);
        if (mob == null) {
            Teraphobia.LOGGER.warn("[OtherworldUnrest] Util.spawnMob returned null for {}", typeId);
            return;
        }

        // The idol is added to the level only after the null check passes.
        world.m_7967_(mob);
        Teraphobia.LOGGER.info("[OtherworldUnrest] spawned {} at {},{},{} near {}",
            typeId, x, y, z, target.m_7755_().getString());
    }

    private static int countIdols(ServerLevel world) {
        int count = 0;
        for (Entity e : world.m_8583_()) {
            // Entities failing m_6084_ do not count toward the cap.
            if (!e.m_6084_()) continue;
            String id = Util.typeId(e);
            for (String idolType : IDOL_TYPES) {
                if (idolType.equals(id)) {
                    count++;
                    // The break stops the inner loop once a type matches, so each entity adds at
                    // most one to the count.
                    break;
                }
            }
        }
        return count;
    }
}
