/*
 * Adds scripted attacks to one boss type, hooked into BossTicker by init, which must run before
 * the server starts. Its tick acts only when level time is a multiple of 20. It keeps per-boss
 * counters in persistent data, so each counter advances at most once per such pass. Marker strings
 * on the entity record the speed boost, an active cast and each health threshold reached. onDeath
 * announces the death and clears those markers.
 */
package garbevan.teraphobia.forge.boss;

import garbevan.teraphobia.forge.Teraphobia;
import garbevan.teraphobia.forge.util.Sched;
import garbevan.teraphobia.forge.util.Util;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Teraphobia.MODID)
public final class EnderGuardianFight {

    private static final String EG_ID = "cataclysm:ender_guardian";

    public static void init() {
        BossTicker.type(EG_ID, EnderGuardianFight::tick);
    }

    private static final double SPEED_MULT = 1.02;
    private static final int MISSILE_INTERVAL = 5;
    private static final int VOID_ERUPTION_INTERVAL = 20;
    private static final int TELEPORT_CHECK = 5;
    private static final double TELEPORT_RADIUS = 50;
    private static final double TELEPORT_MIN_DIST = 10;

    /**
     * Called once for each health threshold crossed.
     */
    private static void applyManaExhaustion(Mob eg, ServerLevel level, MinecraftServer server) {
        Util.effectAllPlayers(level, "apothecary:mana_exhaustion", 30, 2);
        Util.playSoundAt(eg, "minecraft:entity.wither.ambient", 1.5f, 0.6f);
        Util.tell(server, "teraphobia.ender_guardian.curse");
    }

    private static void tick(Entity e, ServerLevel level, MinecraftServer server) {
        if (level.m_46467_() % 20 != 0) return;
        if (!(e instanceof Mob eg)) return;
        CompoundTag data = eg.getPersistentData();
        String dim = level.m_46472_().m_135782_().toString();

        // The marker keeps the 1.02 speed multiplier from compounding on later passes.
        if (!eg.m_19880_().contains("eg_sped_up")) {
            eg.m_20049_("eg_sped_up");
            Util.multiplyAttr(eg, Attributes.f_22279_, SPEED_MULT);
        }

        ServerPlayer nearest = Util.nearestPlayer(level, eg);
        // The distance is MAX_VALUE when no player is found, so the teleport distance test below
        // also fails.
        double nearestDist = nearest == null ? Double.MAX_VALUE : nearest.m_20270_(eg);

        // The counter advances only while not casting, so casts start at least 5 passes, or 100
        // level ticks, apart.
        if (!eg.m_19880_().contains("eg_casting") && nearest != null) {
            int mt = data.m_128451_("eg_missileTimer") + 1;
            data.m_128405_("eg_missileTimer", mt);
            if (mt >= MISSILE_INTERVAL) {
                data.m_128405_("eg_missileTimer", 0);
                // eg_casting blocks new casts until the task at delay 20 removes it. If the boss
                // is no longer alive at delay 16, the marker is removed there and no command is
                // sent.
                eg.m_20049_("eg_casting");
                Sched.in(1, () -> {
                    Util.playSound(level, eg.m_20185_(), eg.m_20186_(), eg.m_20189_(), "minecraft:entity.enderman.stare", SoundSource.AMBIENT, 2f, 1f);
                    level.m_8767_(ParticleTypes.f_123760_, eg.m_20185_(), eg.m_20186_() + 1, eg.m_20189_(), 30, 0.3, 0.5, 0.3, 0.05);
                });
                IgnisFight.faceTarget(eg, nearest, 15);
                Sched.in(16, () -> {
                    if (!eg.m_6084_()) { eg.m_20137_("eg_casting"); return; }
                    // dim was read when this pass began, so the command runs in the dimension the
                    // boss was in when the cast started.
                    Util.cmd(server, "execute in " + dim + " run cast " + eg.m_20148_() + " magic_missile 4");
                });
                Sched.in(20, () -> { if (eg.m_6084_()) eg.m_20137_("eg_casting"); });
            }
        }

        if (nearest != null) {
            // This advances only while nearestPlayer returns someone; every 20 such passes, 400
            // level ticks at the least, the nearest player is hit.
            int vt = data.m_128451_("eg_voidEruptionTimer") + 1;
            data.m_128405_("eg_voidEruptionTimer", vt);
            if (vt >= VOID_ERUPTION_INTERVAL) {
                data.m_128405_("eg_voidEruptionTimer", 0);
                Util.playSoundAt(eg, "minecraft:entity.wither.shoot", 1.5f, 0.7f);
                level.m_8767_(ParticleTypes.f_123760_, nearest.m_20185_(), nearest.m_20186_() + 1, nearest.m_20189_(), 60, 0.5, 1.0, 0.5, 0.1);
                Util.addEffect(nearest, "traveloptics:void_eruption", 100, 3, false);
            }
        }

        // The counter advances on every pass, and each fifth pass checks distance. The boss moves
        // only when the nearest player is between TELEPORT_MIN_DIST and TELEPORT_RADIUS inclusive,
        // 10 to 50, away.
        int tt = data.m_128451_("eg_teleportTimer") + 1;
        data.m_128405_("eg_teleportTimer", tt);
        if (tt >= TELEPORT_CHECK) {
            data.m_128405_("eg_teleportTimer", 0);
            if (nearest != null && nearestDist <= TELEPORT_RADIUS && nearestDist >= TELEPORT_MIN_DIST) {
                double a = level.f_46441_.m_188500_() * Math.PI * 2;
                // Whatever angle a holds, cos and sin times 3 put the target on a circle of radius
                // 3 around the player, at the player's height.
                double tx = nearest.m_20185_() + Math.cos(a) * 3;
                double tz = nearest.m_20189_() + Math.sin(a) * 3;
                level.m_8767_(ParticleTypes.f_123760_, eg.m_20185_(), eg.m_20186_() + 1, eg.m_20189_(), 40, 0.3, 0.5, 0.3, 0.05);
                eg.m_6021_(tx, nearest.m_20186_(), tz);
                level.m_8767_(ParticleTypes.f_123760_, tx, nearest.m_20186_() + 1, tz, 40, 0.3, 0.5, 0.3, 0.05);
                Util.playSoundAt(eg, "minecraft:entity.enderman.teleport", 1.5f, 1.0f);
            }
        }

        // The thresholds are checked independently, so one large hit can fire several at once. For
        // example, 190 of 400 health gives 0.475, which passes both 0.75 and 0.50 and applies two
        // curses in one pass.
        float healthPct = eg.m_21223_() / eg.m_21233_();
        if (healthPct <= 0.75f && !eg.m_19880_().contains("eg_phase75_done")) {
            eg.m_20049_("eg_phase75_done");
            applyManaExhaustion(eg, level, server);
        }
        if (healthPct <= 0.50f && !eg.m_19880_().contains("eg_phase50_done")) {
            eg.m_20049_("eg_phase50_done");
            applyManaExhaustion(eg, level, server);
        }
        if (healthPct <= 0.25f && !eg.m_19880_().contains("eg_phase25_done")) {
            eg.m_20049_("eg_phase25_done");
            applyManaExhaustion(eg, level, server);
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent e) {
        LivingEntity eg = e.getEntity();
        if (eg.m_9236_().f_46443_) return;
        if (!EG_ID.equals(Util.typeId(eg))) return;
        MinecraftServer server = eg.m_20194_();
        if (server == null) return;

        Util.tell(server, "teraphobia.ender_guardian.death");
        // Only these five markers are removed; the timers in persistent data are left as they are.
        for (String tag : new String[]{"eg_sped_up", "eg_casting", "eg_phase75_done", "eg_phase50_done", "eg_phase25_done"}) {
            eg.m_20137_(tag);
        }
    }
}
