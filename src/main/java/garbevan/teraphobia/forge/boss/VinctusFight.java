package garbevan.teraphobia.forge.boss;

import com.google.common.collect.Lists;

import garbevan.teraphobia.forge.util.Util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Vinctus boss fight: at 75% HP Macabre minions (Limbsplitter, Brainmite,
 * Scalper) appear in front of it, at 50% a row of Marrow Nights, and at 20%
 * it enrages with nausea tremors for nearby players. Its adds are removed
 * when it dies.
 *
 * Driven by the shared BossTicker; health is checked every 20 ticks.
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class VinctusFight {

    private static final String VINCTUS_ID = "koifees_mobs:vinctus";

    /** Minions spawned in front of the boss at <= 75% HP. */
    private static final String[] SMALL_ADD_POOL = {
        "macabre:limbsplitter", "macabre:brainmite", "macabre:scalper",
    };
    private static final double SMALL_ADD_HEALTH = 500.0;
    private static final String MARROW_ID = "macabre:marrow_night";
    private static final int MARROW_COUNT = 3;

    public static void init() {
        BossTicker.type(VINCTUS_ID, VinctusFight::tick);
    }

    private static void tick(Entity e, ServerLevel level, MinecraftServer server) {
        // Ignores non-Mob entities, and does work only when m_46467_ is a multiple of 20.
        if (level.m_46467_() % 20L != 0L || !(e instanceof Mob vinctus)) return;
        CompoundTag data = vinctus.getPersistentData();
        float healthPct = vinctus.m_21223_() / vinctus.m_21233_();

        // 75% HP: lesser minions with 500 max health
        if (healthPct <= SMALL_ADD_HP_THRESHOLD && !vinctus.m_19880_().contains("vinctus_small_adds_done")) {
            // The marker is set before spawning, so this phase is not retried if every spawn
            // fails.
            vinctus.m_20049_("vinctus_small_adds_done");
            // The count equals the pool size, so each pool entry spawns once; the modulo would
            // cycle through the pool for larger counts.
            spawnAddsInFront(vinctus, level, SMALL_ADD_POOL.length,
                i -> SMALL_ADD_POOL[i % SMALL_ADD_POOL.length],
                m -> Util.setAttr(m, Attributes.f_22276_, SMALL_ADD_HEALTH));
            Util.tell(server, "teraphobia.vinctus.small_adds");
        }

        // Each phase is checked on its own, so one large drop below several thresholds fires all
        // of them, in order, in the same pass.
        if (healthPct <= MARROW_HP_THRESHOLD && !vinctus.m_19880_().contains("vinctus_marrow_done")) {
            vinctus.m_20049_("vinctus_marrow_done");
            spawnAddsInFront(vinctus, level, MARROW_COUNT, i -> MARROW_ID, m -> {});
            Util.tell(server, "teraphobia.vinctus.marrow_summon");
        }

        // <= 20% HP: enrage, announced with a sound cue
        if (healthPct <= ENRAGE_HP_THRESHOLD && !vinctus.m_19880_().contains("vinctus_enraged")) {
            vinctus.m_20049_("vinctus_enraged");
            Util.playSoundAt(vinctus, "koifees_mobs:vinctus_intro", 2F, 0.7F);
            Util.tell(server, "teraphobia.vinctus.enrage");
        }

        // Enrage: periodic "tremors" (nausea) for everyone nearby
        if (vinctus.m_19880_().contains("vinctus_enraged")) {
            // Counts enraged health checks: with 5 checks at one per 20 ticks, a tremor fires
            // every 100 ticks.
            int tt = data.m_128451_("tremorTimer") + 1;
            data.m_128405_("tremorTimer", tt);
            if (tt >= ENRAGE_TREMOR_INTERVAL) {
                data.m_128405_("tremorTimer", 0);
                for (ServerPlayer p : level.m_6907_()) {
                    // The 64 * 64 = 4096 bound is compared as a squared distance, giving a
                    // 64-block radius.
                    if (p.m_20280_(vinctus) > 64 * 64) continue;
                    Util.addEffect(p, "minecraft:nausea", 60, 0, true);
                    Util.actionBar(p, "teraphobia.vinctus.tremor");
                }
                Util.playSoundAt(vinctus, "koifees_mobs:vinctusbeam_sound_1", 1.5F, 0.6F);
            }
        }
    }

    private static final float SMALL_ADD_HP_THRESHOLD = 0.75f;
    private static final float MARROW_HP_THRESHOLD = 0.5f;
    private static final float ENRAGE_HP_THRESHOLD = 0.2f;

    /** Health checks (one every 20 ticks) between enrage nausea pulses. */
    private static final int ENRAGE_TREMOR_INTERVAL = 5;

    /** Spawn {@code count} helpers in a line directly in front of the boss,
     *  staggered to either side, applying the caller's extra customization. */
    private static void spawnAddsInFront(Mob vinctus, ServerLevel level, int count,
                                         AddIdSupplier ids, AddCustomizer customize) {
        // The boss's forward vector comes from its yaw
        float yawRad = (float) Math.toRadians(vinctus.m_146908_());
        double fx = -Math.sin(yawRad);
        double fz = Math.cos(yawRad);
        // Perpendicular to forward: yaw 0 gives forward (0, 1) and sideways (-1, 0).
        double lx = -fz; // sideways vector
        double lz = fx;
        double forwardDist = 5.0;
        double lateralStep = 2.0;
        // Centres the row on the boss: count 3 gives offsets -2, 0, 2.
        double startLateral = -(lateralStep * (count - 1)) / 2.0;

        for (int i = 0; i < count; i++) {
            double lateral = startLateral + lateralStep * i;
            double px = vinctus.m_20185_() + fx * forwardDist + lx * lateral;
            double pz = vinctus.m_20189_() + fz * forwardDist + lz * lateral;

            Mob mob = Util.spawnMob(level, ids.idFor(i), px, vinctus.m_20186_(), pz);
            if (mob == null) continue;
            // Customized and tagged before being handed to the level.
            customize.customize(mob);
            // onDeath finds adds by this tag.
            mob.m_20049_("vinctus_add");
            level.m_7967_(mob);
        }
    }

    private interface AddIdSupplier {
        String idFor(int index);
    }

    private interface AddCustomizer {
        void customize(Mob mob);
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        Entity vinctus = event.getEntity();
        if (vinctus.m_9236_().f_46443_ || !VINCTUS_ID.equals(Util.typeId(vinctus))) return;
        MinecraftServer server = vinctus.m_20194_();
        if (server == null) return;

        for (String tag : new String[] {
            "vinctus_small_adds_done", "vinctus_marrow_done", "vinctus_enraged",
        }) {
            // With the markers cleared, a Vinctus that outlives this event would run every phase
            // again.
            vinctus.m_20137_(tag);
        }

        // Clean up its adds still roaming around
        ServerLevel level = (ServerLevel) vinctus.m_9236_();
        // Walks a copy, so removals inside the loop leave the walked collection unchanged. Every
        // tagged add in the level goes, including any spawned by another Vinctus.
        for (Entity ent : Lists.newArrayList(level.m_8583_())) {
            if (ent.m_19880_().contains("vinctus_add")) ent.m_146870_();
        }
    }

}
