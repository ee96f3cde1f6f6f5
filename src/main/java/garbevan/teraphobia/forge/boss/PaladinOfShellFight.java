/*
 * Runs a boss fight for one entity type. init hands tick to BossTicker, and tick acts only when
 * the level's m_46467_ value is a multiple of 20. At or below half health the paladin spawns two
 * knights and is shielded until no entity tagged paladin_knight remains; after that it breaks
 * blocks when it stops closing on its target and casts a smite on a timer. The steps share state
 * through entity tags and the smiteTimer and lastDistSq keys in persistent data. The event
 * handlers cancel hits while the shield holds, taunt once on the first hit and undo the fight's
 * tags, team and knights on death.
 */
package garbevan.teraphobia.forge.boss;

import com.google.common.collect.Lists;

import garbevan.teraphobia.forge.util.Sched;
import garbevan.teraphobia.forge.util.Util;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/** The Paladin of Shell boss fight. */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class PaladinOfShellFight {

    private static final String PALADIN_ID = "malice_and_mischief_forge_:paladin_of_shell";
    private static final String KNIGHT_ID = "born_in_chaos_v1:fallen_chaos_knight";

    /**
     * Each pair is scaled by 0.5 at spawn, so the knights appear 3 blocks either side of the
     * paladin on x, with no z offset.
     */
    private static final int[][] KNIGHT_OFFSETS = {{6, 0}, {-6, 0}};
    private static final int TAUNT_COUNT = 5;

    /**
     * Block ids the smash never breaks; a block whose registry key is null is not in the set and
     * gets broken.
     */
    private static final Set<String> UNBREAKABLE = Set.of(
            "minecraft:bedrock", "minecraft:barrier", "minecraft:command_block",
            "minecraft:chain_command_block", "minecraft:repeating_command_block",
            "minecraft:structure_block", "minecraft:structure_void", "minecraft:jigsaw",
            "minecraft:end_portal_frame", "minecraft:end_portal", "minecraft:end_gateway",
            "minecraft:reinforced_deepslate", "minecraft:light");

    /**
     * tick is reached only through this registration.
     */
    public static void init() {
        BossTicker.type(PALADIN_ID, PaladinOfShellFight::tick);
    }

    private static void tick(Entity e, ServerLevel level, MinecraftServer server) {
        if (level.m_46467_() % 20L != 0L || !(e instanceof Mob paladin)) return;

        CompoundTag data = paladin.getPersistentData();
        // A ratio of current to maximum, so the 0.5 and 0.25 thresholds below mean half and a
        // quarter.
        float healthPct = paladin.m_21223_() / paladin.m_21233_();
        String dim = level.m_46472_().m_135782_().toString();

        // ── PHASE 1 ─────────────────────────────────────────────────────────────
        if (healthPct <= 0.5f && !paladin.m_19880_().contains("paladin_phase1_done")) {
            // Set first, so later passes skip phase one even if neither knight spawns.
            paladin.m_20049_("paladin_phase1_done");
            paladin.m_20049_("paladin_immune");

            Util.playSoundAt(paladin, "malice_and_mischief_forge_:paladin_charge", 2f, 0.8f);
            Util.tell(server, "teraphobia.paladin_of_shell.summon");

            for (int[] off : KNIGHT_OFFSETS) {
                Mob knight = Util.spawnMob(level, KNIGHT_ID,
                        paladin.m_20185_() + off[0] * 0.5, paladin.m_20186_() + 2,
                        paladin.m_20189_() + off[1] * 0.5);
                // A failed spawn gets no tags and no team, so it never counts toward the shield.
                if (knight == null) continue;

                Util.setAttr(knight, Attributes.f_22276_, 250.0);
                Util.multiplyAttr(knight, Attributes.f_22279_, 2.0);
                knight.m_20049_("paladin_knight");
                knight.m_20049_("paladin_ally");
                level.m_7967_(knight);
                // The 250 is applied twice: as an attribute before the knight goes to m_7967_, and
                // through m_21153_ after it.
                knight.m_21153_(250f);
                Util.addEffect(knight, "minecraft:glowing", 999999, 0, false);
                Util.joinTeam(server, "paladin_shell", paladin);
                Util.joinTeam(server, "paladin_shell", knight);
            }
        }

        // ── Immunity until sentinels are cleared ────────────────────────────────
        if (paladin.m_19880_().contains("paladin_immune")) {
            // This runs in the same pass as phase one, so if no knight spawned and no other entity
            // has the tag, the shield drops at once.
            int knights = IgnisFight.countTagged(level, "paladin_knight");
            if (knights == 0) {
                paladin.m_20137_("paladin_immune");
                Util.playSoundAt(paladin, "malice_and_mischief_forge_:paladinslam", 2f, 0.9f);
                Util.tell(server, "teraphobia.paladin_of_shell.shield_break");
                Sched.in(1, () -> level.m_8767_(ParticleTypes.f_123810_,
                        paladin.m_20185_(), paladin.m_20186_() + 1, paladin.m_20189_(),
                        40, 1.0, 1.0, 1.0, 0.1));
            } else {
                for (ServerPlayer p : level.m_6907_())
                    Util.actionBar(p, "teraphobia.paladin_of_shell.sentinels", knights);
            }
        }

        // ── STUCK DETECTION — smash forward toward target ───────────────────────
        if (!paladin.m_19880_().contains("paladin_immune")
                && !paladin.m_19880_().contains("paladin_casting")) {
            // Skipped while shielded or casting, so a smite windup never moves blocks.
            checkStuckAndSmash(paladin, level, data);
        }

        // ── Divine smite every 9 seconds, every 6 below a quarter of health ─────
        if (!paladin.m_19880_().contains("paladin_immune")
                && paladin.m_19880_().contains("paladin_phase1_done")
                && !paladin.m_19880_().contains("paladin_casting")) {
            // The timer only advances on passes that reach this block, so shielded or casting time
            // does not count.
            int st = data.m_128451_("smiteTimer") + 1;
            data.m_128405_("smiteTimer", st);
            // With interval 9 the smite fires on the ninth counted pass; if health falls below a
            // quarter while the timer is at 7, the next pass reaches 8 and fires at once against
            // the new 6.
            int interval = healthPct <= 0.25f ? 6 : 9;
            if (st >= interval) {
                // Reset even when no player is found, so a miss waits a full interval.
                data.m_128405_("smiteTimer", 0);
                ServerPlayer nearest = Util.nearestPlayer(level, paladin);
                if (nearest != null) {
                    paladin.m_20049_("paladin_casting");
                    // The position is captured now, so the spiral plays where the cast began.
                    double px = paladin.m_20185_(), py = paladin.m_20186_(), pz = paladin.m_20189_();

                    Sched.in(1, () -> Util.playSoundAt(paladin,
                            "malice_and_mischief_forge_:paladin_charge", 2f, 1.0f));
                    IgnisFight.windupSpiral(level, px, py, pz, false);
                    IgnisFight.faceTarget(paladin, nearest, 20);

                    Sched.in(20, () -> {
                        // If m_6084_ is false the casting tag is dropped and neither command runs.
                        if (!paladin.m_6084_()) { paladin.m_20137_("paladin_casting"); return; }
                        Util.playSoundAt(paladin, "malice_and_mischief_forge_:paladinslam", 2f, 1f);
                        Util.cmd(server, "execute in " + dim + " at " + paladin.m_20148_() + " run attack "
                                + paladin.m_20148_() + " @p");
                        Sched.in(2, () -> {
                            if (!paladin.m_6084_()) { paladin.m_20137_("paladin_casting"); return; }
                            Util.cmd(server, "execute in " + dim + " run cast "
                                    + paladin.m_20148_() + " divine_smite 1");
                        });
                    });
                    // Clears casting 36 ticks after start, well after the 22-tick command chain.
                    Sched.in(36, () -> { if (paladin.m_6084_()) paladin.m_20137_("paladin_casting"); });
                }
            }
        }
    }

    private static void checkStuckAndSmash(Mob paladin, ServerLevel level, CompoundTag data) {
        LivingEntity target = paladin.m_5448_();
        if (target == null) target = Util.nearestPlayer(level, paladin);
        if (target == null) return;

        // With no stored value, MAX_VALUE counts as progress, so the first pass never smashes.
        double lastDistSq = data.m_128441_("lastDistSq")
                ? data.m_128459_("lastDistSq") : Double.MAX_VALUE;
        double distSq = paladin.m_20280_(target);
        data.m_128347_("lastDistSq", distSq);

        boolean tooClose = distSq < 9.0;
        // The squared distance must shrink by more than 0.25 per check. From 100 to 99.8 is not
        // progress and triggers a smash.
        boolean madeProgress = distSq < lastDistSq - 0.25;

        // Within 3 blocks (squared 9) the paladin is not stuck, so nothing breaks.
        if (tooClose || madeProgress) return;

        smashTowardTarget(paladin, level, target);
    }

    /** Break any breakable blocks along the direction toward the target. */
    private static void smashTowardTarget(Mob paladin, ServerLevel level, LivingEntity target) {
        // The y part is zeroed, so only cells level with the paladin's feet and above are probed.
        Vec3 dir = new Vec3(target.m_20185_() - paladin.m_20185_(), 0,
                target.m_20189_() - paladin.m_20189_()).m_82541_();
        BlockPos feet = paladin.m_20183_();
        boolean broke = false;

        for (int step = 1; step <= 2; step++) {
            // With dir (0.6, 0, 0.8), step 1 rounds to offset (1, 1) and step 2 to (1, 2).
            BlockPos base = feet.m_7918_((int) Math.round(dir.f_82479_ * step), 0,
                    (int) Math.round(dir.f_82481_ * step));
            // Each probe clears a column three blocks tall starting at foot level.
            for (int dy = 0; dy <= 2; dy++) {
                BlockPos pos = base.m_6630_(dy);
                BlockState state = level.m_8055_(pos);
                // Cells for which m_60795_ holds are skipped and do not count as a break.
                if (state.m_60795_()) continue;
                ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
                if (id != null && UNBREAKABLE.contains(id.toString())) continue;
                level.m_46961_(pos, false);
                broke = true;
            }
        }
        // The sound plays only when at least one block was broken.
        if (broke)
            Util.playSoundAt(paladin, "malice_and_mischief_forge_:paladinslam", 1.5f, 1.1f);
    }

    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        LivingEntity paladin = event.getEntity();
        // Returns when f_46443_ is set, and for every entity that is not the paladin type.
        if (paladin.m_9236_().f_46443_ || !PALADIN_ID.equals(Util.typeId(paladin))) return;

        if (paladin.m_19880_().contains("paladin_immune")) {
            // Cancelling the event blocks every attack while the shield tag is present.
            event.setCanceled(true);
            return;
        }
        if (!paladin.m_19880_().contains("paladin_taunted")) {
            paladin.m_20049_("paladin_taunted");
            MinecraftServer server = paladin.m_20194_();
            if (server != null) {
                // The key suffix is one more than m_188503_(TAUNT_COUNT), so a draw of 0 yields
                // taunt1.
                Util.tell(server, "teraphobia.paladin_of_shell.taunt"
                        + (paladin.m_217043_().m_188503_(TAUNT_COUNT) + 1));
                Util.playSoundAt(paladin, "malice_and_mischief_forge_:paladin_hurt", 3f, 0.8f);
            }
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity paladin = event.getEntity();
        if (paladin.m_9236_().f_46443_ || !PALADIN_ID.equals(Util.typeId(paladin))) return;
        MinecraftServer server = paladin.m_20194_();
        if (server == null) return;

        Util.tell(server, "teraphobia.paladin_of_shell.death");
        // Clearing these tags matters if the paladin keeps its tags after this event.
        for (String tag : new String[]{ "paladin_immune", "paladin_casting",
                "paladin_phase1_done", "paladin_taunted" }) paladin.m_20137_(tag);
        Util.removeTeam(server, "paladin_shell");

        ServerLevel level = (ServerLevel) paladin.m_9236_();
        // The loop works on a copy, so m_146870_ calls during it act on a snapshot rather than the
        // live collection.
        for (Entity e : Lists.newArrayList(level.m_8583_()))
            if (e.m_19880_().contains("paladin_knight")) e.m_146870_();
    }
}
