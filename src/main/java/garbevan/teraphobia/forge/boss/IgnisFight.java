/*
 * Runs a scripted boss fight for entities of type IGNIS_ID. init registers tick with BossTicker;
 * tick does its work on one call in twenty and moves the boss through health thresholds at 75%,
 * 50% and 25% of max health. The two event handlers cancel attacks while the boss is shielded or
 * frozen, and clean up when it dies. All fight state is kept in entity tags (ignis_immune,
 * ignis_frozen, ignis_stop, ignis_casting, the phase flags) and in the entity's persistent data
 * (timers, frozen position, orb coordinates). Each pass therefore reads what earlier passes and
 * Sched callbacks wrote.
 */
package garbevan.teraphobia.forge.boss;

import com.google.common.collect.Lists;

import garbevan.teraphobia.forge.util.Sched;
import garbevan.teraphobia.forge.util.Util;
import garbevan.teraphobia.forge.world.OtherworldUnrestState;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "teraphobia")
public final class IgnisFight {

    public static final String IGNIS_ID = "cataclysm:ignis";
    private static final String KINDLE_ID = "koifees_mobs:kindle";

    /**
     * Base movement speed that tick writes back on every pass where the attribute's base differs
     * from it.
     */
    private static final double IGNIS_SPEED = 0.528;
    private static final UUID TDS_SPEED_MODIFIER = UUID.fromString("d3abcfd5-6e11-4b83-8cc0-a6205b94be34");

    /**
     * ORB_KEYS, ORB_RGB and ORB_OFFSETS line up by index, so index i is the same orb's name,
     * particle colour and x/z offset from the boss.
     */
    private static final String[] ORB_KEYS = {
            "teraphobia.ignis.orb.red",
            "teraphobia.ignis.orb.blue",
            "teraphobia.ignis.orb.green",
    };
    private static final float[][] ORB_RGB = {{1f, 0.1f, 0.1f}, {0.1f, 0.3f, 1f}, {0.1f, 1f, 0.2f}};
    /**
     * Offsets are whole blocks added to the floored boss position. They place the three orbs
     * roughly ten blocks out, spread around the boss.
     */
    private static final int[][] ORB_OFFSETS = {{10, 0}, {-5, 9}, {-5, -9}};
    /**
     * Halved at spawn time, so the four kindles appear four blocks from the boss on each
     * horizontal axis.
     */
    private static final int[][] KINDLE_OFFSETS = {{8, 0}, {-8, 0}, {0, 8}, {0, -8}};
    /**
     * Number of taunt message keys, which are numbered 1 to TAUNT_COUNT.
     */
    private static final int TAUNT_COUNT = 5;

    public static void init() {
        BossTicker.type(IGNIS_ID, IgnisFight::tick);
    }

    /** Spiral particle windup around a point: flames, or green dust when {@code flames} is false. */
    static void windupSpiral(ServerLevel level, double cx, double cy, double cz, boolean flames) {
        // Schedules twenty steps at delays 1 to 20, then one final burst at delay 21. The fireball
        // cycle fires its attack at 22, after this finishes.
        for (int i = 0; i < 20; i++) {
            final int tick = i;
            Sched.in(i + 1, () -> {
                // Over the twenty steps the angle covers two full turns while the radius shrinks
                // and the height rises. For example, tick 10 gives angle 2π, radius 1.5 and height
                // cy+1.25, and tick 19 gives radius 0.6 and height cy+1.925.
                double angle = (tick / 20.0) * Math.PI * 4;
                double radius = 2.5 - (tick / 20.0 * 2.0);
                double px = cx + Math.cos(angle) * radius;
                double pz = cz + Math.sin(angle) * radius;
                double py = cy + 0.5 + (tick / 20.0) * 1.5;
                if (flames) {
                    level.m_8767_(ParticleTypes.f_123744_, px, py, pz, 4, 0.05, 0.05, 0.05, 0.05);
                    level.m_8767_(ParticleTypes.f_123756_, px, py, pz, 2, 0.0, 0.0, 0.0, 0.01);
                } else {
                    level.m_8767_(new DustParticleOptions(new Vector3f(0.1f, 0.5f, 0.1f), 1.5f),
                            px, py, pz, 4, 0.05, 0.05, 0.05, 0.05);
                    level.m_8767_(ParticleTypes.f_123772_, px, py, pz, 2, 0.0, 0.0, 0.0, 0.01);
                }
            });
        }
        Sched.in(21, () -> {
            if (flames) level.m_8767_(ParticleTypes.f_123812_, cx, cy + 1, cz, 1, 0, 0, 0, 0);
            else level.m_8767_(ParticleTypes.f_123769_, cx, cy + 1, cz, 20, 0.3, 0.3, 0.3, 0.1);
        });
    }

    /** Keep the mob facing a player for the given tick duration. */
    static void faceTarget(Mob mob, ServerPlayer target, int ticks) {
        // The m_6084_ check stops the callbacks from turning a mob that is no longer live; the
        // repeat itself still runs for the full duration.
        Sched.repeatTicks(ticks, () -> {
            if (mob.m_6084_()) Util.lookAt(mob, target);
        });
    }

    /**
     * Runs each section in order on one pass, so a change made by an earlier section (such as a
     * new tag) is already seen by the later ones in the same pass.
     */
    private static void tick(Entity e, ServerLevel level, MinecraftServer server) {
        // Lets only calls where the m_46467_ value is a multiple of 20 go further. Every counter
        // below (fireballTimer, orbTimer) therefore counts these passes, not single calls.
        if (level.m_46467_() % 20 != 0) return;
        if (!(e instanceof Mob ignis)) return;

        CompoundTag data = ignis.getPersistentData();
        // Fraction of max health. The phase checks compare it with 0.75, 0.50 and 0.25.
        float healthPct = ignis.m_21223_() / ignis.m_21233_();
        String dim = level.m_46472_().m_135782_().toString();

        // Fixed base speed, TDS modifier removed
        AttributeInstance speed = ignis.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            if (speed.m_22115_() != IGNIS_SPEED) speed.m_22100_(IGNIS_SPEED);
            // Removing the modifier by UUID on every pass drops it again if it was re-added since
            // the last pass.
            speed.m_22120_(TDS_SPEED_MODIFIER);
        }

        // Fireball cycle
        if (!ignis.m_19880_().contains("ignis_immune")
                && !ignis.m_19880_().contains("ignis_frozen")
                && !ignis.m_19880_().contains("ignis_casting")) {
            // Counts passes only while none of the immune, frozen or casting tags is present, so
            // the timer pauses during kindle shields, the orb trial and running attacks.
            int ft = data.m_128451_("fireballTimer") + 1;
            data.m_128405_("fireballTimer", ft);
            // Fires every 12 counted passes, or every 8 once health is at or below 25%.
            int interval = healthPct <= 0.25f ? 8 : 12;
            if (ft >= interval) {
                data.m_128405_("fireballTimer", 0);
                ServerPlayer nearest = Util.nearestPlayer(level, ignis);
                if (nearest != null) {
                    // Setting ignis_casting here stops the fireball cycle from counting until the
                    // tag is removed at delay 42, or earlier if the boss stops being live.
                    ignis.m_20049_("ignis_casting");
                    double cx = ignis.m_20185_(), cy = ignis.m_20186_(), cz = ignis.m_20189_();
                    Sched.in(1, () -> Util.playSound(level, cx, cy, cz,
                            "minecraft:entity.blaze.shoot", SoundSource.AMBIENT, 2.0f, 0.5f));
                    windupSpiral(level, cx, cy, cz, true);
                    faceTarget(ignis, nearest, 25);
                    // The attack command runs at delay 22, right after the windup spiral ends at
                    // 21, and the fireball cast follows two later at 24. Each step clears the
                    // casting tag and stops if the boss is no longer live.
                    Sched.in(22, () -> {
                        if (!ignis.m_6084_()) { ignis.m_20137_("ignis_casting"); return; }
                        Util.cmd(server, "execute in " + dim + " at " + ignis.m_20148_() + " run attack "
                                + ignis.m_20148_() + " @p");
                        Sched.in(2, () -> {
                            if (!ignis.m_6084_()) { ignis.m_20137_("ignis_casting"); return; }
                            Util.cmd(server, "execute in " + dim + " run cast "
                                    + ignis.m_20148_() + " fireball 1");
                        });
                    });
                    // Safety release of the casting tag after the whole sequence, for the case
                    // where both command steps ran normally.
                    Sched.in(42, () -> {
                        if (ignis.m_6084_()) ignis.m_20137_("ignis_casting");
                    });
                }
            }
        }

        // Phase 1 (75%): summon kindles
        if (healthPct <= 0.75f && !ignis.m_19880_().contains("ignis_phase1_done")) {
            // The phase flag makes this block run once per fight. The immune tag cancels all
            // attacks until the kindles are gone.
            ignis.m_20049_("ignis_phase1_done");
            ignis.m_20049_("ignis_immune");
            Util.playSoundAt(ignis, "minecraft:entity.ender_dragon.growl", 2.0f, 0.7f);
            Util.tell(server, "teraphobia.ignis.summon");
            for (int[] off : KINDLE_OFFSETS) {
                // Spawn position is the offset times 0.5 around the boss, two blocks up. A null
                // result skips that kindle, so fewer than four may exist.
                Mob kindle = Util.spawnMob(level, KINDLE_ID,
                        ignis.m_20185_() + off[0] * 0.5,
                        ignis.m_20186_() + 2,
                        ignis.m_20189_() + off[1] * 0.5);
                if (kindle != null) {
                    // Attributes are set before the kindle is added to the level. Health is set to
                    // 80 after it is added, to match the new max health.
                    Util.setAttr(kindle, Attributes.f_22276_, 80.0);
                    Util.setAttr(kindle, Attributes.f_22281_, 10.0);
                    Util.setAttr(kindle, Attributes.f_22279_, 0.4);
                    kindle.m_20049_("ignis_kindle");
                    kindle.m_20049_("ignis_ally");
                    level.m_7967_(kindle);
                    kindle.m_21153_(80.0f);
                    Util.addEffect(kindle, "minecraft:glowing", 999999, 0, false);
                    // Make kindles common ally to Ignis: team scoreboard.
                    Util.joinTeam(server, "ignis_brood", ignis);
                    Util.joinTeam(server, "ignis_brood", kindle);
                }
            }
        }

        // Kindle shield
        if (ignis.m_19880_().contains("ignis_immune") && !ignis.m_19880_().contains("ignis_frozen")) {
            // Counts live tagged entities across the whole level, not only those near this boss.
            int kindles = countTagged(level, "ignis_kindle");
            // Immunity is lifted only after phase 1 has run. If no kindle spawned at all, this
            // happens on the very next pass.
            if (kindles == 0 && ignis.m_19880_().contains("ignis_phase1_done")) {
                ignis.m_20137_("ignis_immune");
                Util.playSoundAt(ignis, "minecraft:entity.ender_dragon.growl", 2.0f, 0.8f);
                Util.tell(server, "teraphobia.ignis.shield_break");
            } else if (kindles > 0) {
                // While kindles remain, every player in the level gets the remaining count on the
                // action bar each pass.
                for (ServerPlayer p : level.m_6907_())
                    Util.actionBar(p, "teraphobia.ignis.kindles", kindles);
            }
        }

        // Phase 2 (50%): meteor
        if (healthPct <= 0.50f && !ignis.m_19880_().contains("ignis_phase2_done")
                && !ignis.m_19880_().contains("ignis_immune")) {
            // Phase 2 also requires the boss not to be immune, so it waits until the kindle shield
            // is broken even if health is already below 50%.
            ignis.m_20049_("ignis_phase2_done");
            Util.playSoundAt(ignis, "minecraft:entity.ender_dragon.growl", 2.0f, 0.9f);
            Util.tell(server, "teraphobia.ignis.barrage");
            ServerPlayer barrageTarget = Util.nearestPlayer(level, ignis);
            if (barrageTarget != null) faceTarget(ignis, barrageTarget, 60);
            ignis.m_20049_("ignis_casting");
            // The marker stand is summoned at delay 5. At delay 7 it joins the meteor team and
            // receives the effect. At delay 410 it is killed and the team is removed, and only
            // then are casting and the fireball timer reset.
            Sched.in(5, () -> {
                if (!ignis.m_6084_()) { ignis.m_20137_("ignis_casting"); return; }
                double ix = ignis.m_20185_(), iy = ignis.m_20186_(), iz = ignis.m_20189_();
                // Locale.ROOT keeps %f using a dot as the decimal separator, so the coordinates
                // stay valid command syntax under any default locale.
                Util.cmd(server, String.format(Locale.ROOT,
                        "execute in %s run summon minecraft:armor_stand %f %f %f "
                                + "{Invisible:1b,Marker:1b,NoGravity:1b,Silent:1b,Tags:[\"ignis_meteor_dummy\"]}",
                        dim, ix, iy, iz));
                Util.joinTeam(server, "ignis_meteor_team", ignis);
                // The delay gives the summon command time to take effect before the tag selector
                // looks for the stand.
                Sched.in(2, () -> {
                    Util.cmd(server, "execute in " + dim
                            + " run team join ignis_meteor_team @e[tag=ignis_meteor_dummy,limit=1]");
                    Util.cmd(server, "execute in " + dim
                            + " run effect give @e[tag=ignis_meteor_dummy,limit=1] traveloptics:meteor_storm 20 0 true");
                });
                // Runs whether or not the boss is still live, so the stand and the team are always
                // removed. Casting is cleared only on a live boss.
                Sched.in(405, () -> {
                    Util.cmd(server, "execute in " + dim + " run kill @e[tag=ignis_meteor_dummy]");
                    Util.removeTeam(server, "ignis_meteor_team");
                    if (ignis.m_6084_()) {
                        ignis.m_20137_("ignis_casting");
                        ignis.getPersistentData().m_128405_("fireballTimer", 0);
                    }
                });
            });
        }

        // Phase 3 (25%): Orb Trial
        if (healthPct <= 0.25f && !ignis.m_19880_().contains("ignis_phase3_done")
                && !ignis.m_19880_().contains("ignis_immune")
                && !ignis.m_19880_().contains("ignis_frozen")) {
            // ignis_frozen cancels attacks and pauses the fireball cycle. ignis_stop turns on the
            // per-pass position reset below.
            ignis.m_20049_("ignis_phase3_done");
            ignis.m_20049_("ignis_frozen");
            ignis.m_20049_("ignis_stop");
            data.m_128405_("orbTimer", 0);
            data.m_128350_("frozenX", (float) ignis.m_20185_());
            data.m_128350_("frozenY", (float) ignis.m_20186_());
            data.m_128350_("frozenZ", (float) ignis.m_20189_());
            Util.playSoundAt(ignis, "minecraft:entity.ender_dragon.growl", 2.0f, 1.2f);
            // Picks 0, 1 or 2, naming which orb colour players must stand on.
            int correct = level.f_46441_.m_188503_(3);
            data.m_128405_("correctOrbIndex", correct);
            Util.tell(server, "teraphobia.ignis.channel");
            Util.tell(server, "teraphobia.ignis.orb_trial", Component.m_237115_(ORB_KEYS[correct]));
            Util.tell(server, "teraphobia.ignis.orb_timer");
            // Example: a boss at (100.7, 64.2, -3.4) gives floorY 63. Orb 0 lands at (110, 63,
            // -4), orb 1 at (95, 63, 5) and orb 2 at (95, 63, -13).
            int floorY = (int) Math.floor(ignis.m_20186_()) - 1;
            for (int i = 0; i < 3; i++) {
                data.m_128405_("orb" + i + "X",
                        (int) Math.floor(ignis.m_20185_()) + ORB_OFFSETS[i][0]);
                data.m_128405_("orb" + i + "Y", floorY);
                data.m_128405_("orb" + i + "Z",
                        (int) Math.floor(ignis.m_20189_()) + ORB_OFFSETS[i][1]);
            }
        }

        // Freeze in place
        if (ignis.m_19880_().contains("ignis_stop")) {
            float fx = data.m_128457_("frozenX");
            float fy = data.m_128457_("frozenY");
            float fz = data.m_128457_("frozenZ");
            // Resets the boss to its stored position on each pass. A stored position of all zeros
            // is treated as unset and skipped.
            if (fx != 0 || fy != 0 || fz != 0) ignis.m_6021_(fx, fy, fz);
        }

        // Orb Trial particles + timer
        if (ignis.m_19880_().contains("ignis_frozen")) {
            // The trial lasts 10 passes. remaining reaches 5 on pass 5, then 3, 2 and 1 on passes
            // 7 to 9, and the trial resolves on pass 10.
            int orbTimer = data.m_128451_("orbTimer") + 1;
            data.m_128405_("orbTimer", orbTimer);
            int remaining = 10 - orbTimer;
            if (remaining == 5) Util.tell(server, "teraphobia.ignis.countdown_five");
            if (remaining >= 1 && remaining <= 3)
                Util.tell(server, "teraphobia.ignis.countdown", remaining);

            for (int i = 0; i < 3; i++) {
                int ox = data.m_128451_("orb" + i + "X");
                // Particles start one block above the stored floorY, at the boss's own floored
                // height.
                int oy = data.m_128451_("orb" + i + "Y") + 1;
                int oz = data.m_128451_("orb" + i + "Z");
                DustParticleOptions big = new DustParticleOptions(
                        new Vector3f(ORB_RGB[i][0], ORB_RGB[i][1], ORB_RGB[i][2]), 1.5f);
                DustParticleOptions small = new DustParticleOptions(
                        new Vector3f(ORB_RGB[i][0], ORB_RGB[i][1], ORB_RGB[i][2]), 1.0f);
                // Each orb gets a 16-point vertical pillar (dy 0.5 to 8.0) plus a ring on the
                // eight blocks around its centre.
                for (double dy = 0.5; dy <= 8; dy += 0.5)
                    level.m_8767_(big, ox, oy + dy, oz, 5, 0.3, 0.0, 0.3, 0.0);
                for (int dx = -1; dx <= 1; dx++)
                    for (int dz = -1; dz <= 1; dz++)
                        if (dx != 0 || dz != 0)
                            level.m_8767_(small, ox + dx, oy, oz + dz, 1, 0, 0, 0, 0);
            }

            if (orbTimer >= 10) {
                ignis.m_20137_("ignis_frozen");
                ignis.m_20137_("ignis_stop");
                // Zeroing the stored position makes the freeze check above skip the reset on later
                // passes.
                data.m_128350_("frozenX", 0.0f);
                data.m_128350_("frozenY", 0.0f);
                data.m_128350_("frozenZ", 0.0f);
                int ci = data.m_128451_("correctOrbIndex");
                int orbX = data.m_128451_("orb" + ci + "X");
                int orbZ = data.m_128451_("orb" + ci + "Z");
                for (ServerPlayer player : level.m_6907_()) {
                    // Only live players within 64 blocks are judged; 64 * 64 is compared with the
                    // squared distance.
                    if (!player.m_6084_() || player.m_20280_(ignis) > 64 * 64) continue;
                    int px = (int) Math.floor(player.m_20185_());
                    int pz = (int) Math.floor(player.m_20189_());
                    // A player passes if their floored x and z are each within one block of the
                    // correct orb, a 3x3 square. For example, orb at x 110 accepts px 109 to 111.
                    // Players off the square get m_6074_ called; players on it get the survived
                    // message.
                    boolean onCorrect = Math.abs(px - orbX) <= 1 && Math.abs(pz - orbZ) <= 1;
                    if (!onCorrect) player.m_6074_();
                    else Util.msg(player, "teraphobia.ignis.survived");
                }
                Util.playSoundAt(ignis, "minecraft:entity.ender_dragon.growl", 2.0f, 0.5f);
                Util.tell(server, "teraphobia.ignis.awoken");
            }
        }
    }

    /**
     * Loops over every entity from m_8583_ and counts only those whose m_6084_ is true.
     */
    static int countTagged(ServerLevel level, String tag) {
        int count = 0;
        for (Entity e : level.m_8583_())
            if (e.m_6084_() && e.m_19880_().contains(tag)) count++;
        return count;
    }

    // ------------------------------------------------------- damage / death

    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        LivingEntity ignis = event.getEntity();
        if (ignis.m_9236_().f_46443_) return;
        if (!IGNIS_ID.equals(Util.typeId(ignis))) return;

        // Cancels every attack on the boss while it is shielded by kindles or channelling the orb
        // trial.
        if (ignis.m_19880_().contains("ignis_immune") || ignis.m_19880_().contains("ignis_frozen")) {
            event.setCanceled(true);
            return;
        }
        // The taunt plays once per fight, on the first attack that is not cancelled. The tag is
        // cleared only on death.
        if (!ignis.m_19880_().contains("ignis_taunted")) {
            ignis.m_20049_("ignis_taunted");
            MinecraftServer server = ignis.m_20194_();
            if (server != null) {
                // Random index from 0 to 4, plus one, picks a taunt key from taunt1 to taunt5.
                int taunt = ignis.m_217043_().m_188503_(TAUNT_COUNT) + 1;
                Util.tell(server, "teraphobia.ignis.taunt" + taunt);
                Util.playSoundAt(ignis, "minecraft:entity.ender_dragon.growl", 3.0f, 0.8f);
            }
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity ignis = event.getEntity();
        if (ignis.m_9236_().f_46443_) return;
        if (!IGNIS_ID.equals(Util.typeId(ignis))) return;

        MinecraftServer server = ignis.m_20194_();
        if (server == null) return;

        Util.tell(server, "teraphobia.ignis.death");
        // Clears every fight tag so this entity carries no phase or casting state afterwards.
        for (String tag : new String[]{"ignis_immune", "ignis_frozen", "ignis_stop",
                "ignis_casting", "ignis_phase1_done", "ignis_phase2_done",
                "ignis_phase3_done", "ignis_taunted", "ignis_sped_up"}) {
            ignis.m_20137_(tag);
        }
        Util.removeTeam(server, "ignis_brood");
        Util.removeTeam(server, "ignis_meteor_team");

        ServerLevel level = (ServerLevel) ignis.m_9236_();
        // Loops over a copied list, so removing entities does not change the collection being
        // looped over. This removes meteor dummies and kindles level-wide.
        for (Entity e : Lists.newArrayList(level.m_8583_()))
            if (e.m_19880_().contains("ignis_meteor_dummy")
                    || e.m_19880_().contains("ignis_kindle"))
                e.m_146870_();

        // Mark Otherworld Unrest, and announce it in-world.
        OtherworldUnrestState.get(server.m_129783_()).setUnrestful(true);
        // The title command goes first, then the subtitle command carrying the unrest translation
        // key.
        Util.cmd(server, "title @a title "
                + Component.Serializer.m_130703_(Component.m_237113_("")));
        Util.cmd(server, "title @a subtitle "
                + Component.Serializer.m_130703_(
                        Component.m_237115_("teraphobia.ignis.otherworld_unrest")));
        Util.tell(server, "teraphobia.ignis.otherworld_unrest_chat");
    }
}
