/*
 * At or below half health, a swampjaw-type mob spawns two vortex allies, joins them to a team and
 * tags itself "swampjaw_immune". While the tag is present, attacks on it are cancelled; the tag
 * lifts with an enrage effect once no "swampjaw_vortex" entity is counted. After that phase, every
 * sixth once-per-second tick it telegraphs an attack, then aims at the nearest player and casts a
 * fang strike through server commands. The persistent integer "fangTimer" and entity tags hold the
 * fight state between ticks. The first allowed attack triggers one random taunt, and death removes
 * the team.
 */
package garbevan.teraphobia.forge.boss;

import garbevan.teraphobia.forge.util.Sched;
import garbevan.teraphobia.forge.util.Util;

import net.minecraft.core.particles.DustParticleOptions;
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
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "teraphobia")
public final class SwampjawFight {

    private static final String SWAMPJAW_ID = "meetyourfight:swampjaw";
    private static final String VORTEX_ID = "koifees_mobs:vortex";
    /**
     * The offsets are halved at spawn time, which puts the vortexes 3 blocks to either side on the
     * X axis.
     */
    private static final int[][] VORTEX_OFFSETS = {{6, 0}, {-6, 0}};
    /**
     * Taunt keys are numbered 1 to TAUNT_COUNT.
     */
    private static final int TAUNT_COUNT = 5;

    public static void init() {
        BossTicker.type(SWAMPJAW_ID, SwampjawFight::tick);
    }

    private static void tick(Entity e, ServerLevel level, MinecraftServer server) {
        if (level.m_46467_() % 20L != 0L) return;
        if (!(e instanceof Mob swampjaw)) return;
        CompoundTag data = swampjaw.getPersistentData();
        float healthPct = swampjaw.m_21223_() / swampjaw.m_21233_();
        // The dimension id is used in the "execute in" commands.
        String dim = level.m_46472_().m_135782_().toString();

        // Mechanic: Fang Strike telegraph + wind-up
        if (healthPct <= 0.5f && swampjaw.m_19880_().contains("swampjaw_phase1_done")
                && !swampjaw.m_19880_().contains("swampjaw_immune")
                && !swampjaw.m_19880_().contains("swampjaw_casting")) {
            // getInt gives 0 when the key is missing. One step per second means a strike every 6
            // seconds, and the timer resets even when no player is found.
            int ft = data.m_128451_("fangTimer") + 1;
            data.m_128405_("fangTimer", ft);
            if (ft >= 6) {
                data.m_128405_("fangTimer", 0);
                ServerPlayer nearest = Util.nearestPlayer(level, swampjaw);
                if (nearest != null) {
                    // "swampjaw_casting" blocks a new strike until it is removed at tick 38. The
                    // sound plays at tick 1, the attack at 22, the cast at 24.
                    swampjaw.m_20049_("swampjaw_casting");
                    // The position is captured at wind-up, so the sound plays where the swampjaw
                    // stood then.
                    double cx = swampjaw.m_20185_(), cy = swampjaw.m_20186_(), cz = swampjaw.m_20189_();
                    Sched.in(1, () -> Util.playSound(level, cx, cy, cz, "minecraft:entity.guardian.attack", SoundSource.AMBIENT, 2f, 0.6f));
                    IgnisFight.windupSpiral(level, cx, cy, cz, false);
                    IgnisFight.faceTarget(swampjaw, nearest, 25);
                    // held aim window ~1.1s, then fire
                    Sched.in(22, () -> {
                        // Each delayed step checks that the swampjaw is still alive before running
                        // its command.
                        if (!swampjaw.m_6084_()) return;
                        Util.cmd(server, "execute in " + dim + " at " + swampjaw.m_20148_() + " run attack " + swampjaw.m_20148_() + " @p");
                        Sched.in(2, () -> {
                            if (!swampjaw.m_6084_()) return;
                            Util.cmd(server, "execute in " + dim + " run cast " + swampjaw.m_20148_() + " fang_strike 1");
                        });
                    });
                    // This removal runs even if the swampjaw died.
                    Sched.in(38, () -> swampjaw.m_20137_("swampjaw_casting"));
                }
            }
        }

        // Mechanic: PHASE 1 — summon vortexes + brood alliance, go immune
        if (healthPct <= 0.5f && !swampjaw.m_19880_().contains("swampjaw_phase1_done")) {
            swampjaw.m_20049_("swampjaw_phase1_done");
            swampjaw.m_20049_("swampjaw_immune");
            Util.playSoundAt(swampjaw, "minecraft:entity.elder_guardian.curse", 2f, 0.6f);
            Util.tell(server, "teraphobia.swampjaw.summon");

            for (int[] off : VORTEX_OFFSETS) {
                Mob vortex = Util.spawnMob(level, VORTEX_ID, swampjaw.m_20185_() + off[0] * 0.5, swampjaw.m_20186_() + 2, swampjaw.m_20189_() + off[1] * 0.5);
                if (vortex != null) {
                    Util.setAttr(vortex, Attributes.f_22276_, 40.0);
                    Util.setAttr(vortex, Attributes.f_22281_, 4.0);
                    Util.setAttr(vortex, Attributes.f_22279_, 0.35);
                    vortex.m_20049_("swampjaw_vortex");
                    vortex.m_20049_("swampjaw_ally");
                    level.m_7967_(vortex);
                    // Health is set after spawning and clamped to the max, so 60 is reached only
                    // if the max is at least 60.
                    vortex.m_21153_(Math.min(60f, vortex.m_21233_()));
                    Util.addEffect(vortex, "minecraft:glowing", 999999, 0, false);
                    Util.joinTeam(server, "swampjaw_brood", swampjaw);
                    Util.joinTeam(server, "swampjaw_brood", vortex);
                }
            }
        }

        // Mechanic: immune until all vortexes die, then enrage
        if (swampjaw.m_19880_().contains("swampjaw_immune") && IgnisFight.countTagged(level, "swampjaw_vortex") == 0) {
            swampjaw.m_20137_("swampjaw_immune");
            Util.playSoundAt(swampjaw, "minecraft:entity.elder_guardian.death", 2f, 0.7f);
            Util.tell(server, "teraphobia.swampjaw.rage");
            // The particles are sent one tick later.
            Sched.in(1, () -> {
                level.m_8767_(ParticleTypes.f_123769_, swampjaw.m_20185_(), swampjaw.m_20186_() + 1, swampjaw.m_20189_(), 80, 1.0, 1.0, 1.0, 0.1);
                level.m_8767_(new DustParticleOptions(new Vector3f(0.1f, 0.5f, 0.1f), 2f), swampjaw.m_20185_(), swampjaw.m_20186_() + 1, swampjaw.m_20189_(), 40, 1.0, 1.0, 1.0, 0.1);
            });
        }
    }

    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        LivingEntity swampjaw = event.getEntity();
        if (swampjaw.m_9236_().f_46443_) return;
        if (!SWAMPJAW_ID.equals(Util.typeId(swampjaw))) return;

        if (swampjaw.m_19880_().contains("swampjaw_immune")) {
            // Returns early so an attack that was cancelled never triggers a taunt.
            event.setCanceled(true);
            return;
        }
        // The tag makes each swampjaw taunt only once.
        if (!swampjaw.m_19880_().contains("swampjaw_taunted")) {
            swampjaw.m_20049_("swampjaw_taunted");
            MinecraftServer server = swampjaw.m_20194_();
            if (server != null) {
                // nextInt(5) + 1 gives a key from 1 to 5.
                int pick = swampjaw.m_217043_().m_188503_(TAUNT_COUNT) + 1;
                Util.tell(server, "teraphobia.swampjaw.taunt" + pick);
                Util.playSoundAt(swampjaw, "minecraft:entity.elder_guardian.curse", 3f, 0.7f);
            }
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity swampjaw = event.getEntity();
        if (swampjaw.m_9236_().f_46443_) return;
        if (!SWAMPJAW_ID.equals(Util.typeId(swampjaw))) return;
        MinecraftServer server = swampjaw.m_20194_();
        if (server == null) return;
        Util.tell(server, "teraphobia.swampjaw.death");
        Util.removeTeam(server, "swampjaw_brood");
    }
}
