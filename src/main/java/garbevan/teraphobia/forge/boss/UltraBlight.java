/*
 * Turns rare hostile mobs into boosted bosses and runs their fight from Forge event handlers that
 * share the static set of live boss UUIDs. onJoin rolls for a conversion or forces one, and setup
 * tags the mob, registers it, then scales its attributes one scheduled tick later. onLeave and
 * onDeath take UUIDs back out of the set. onServerTick walks a copy of the set every fifth server
 * tick, finds each entity across all levels and hands it to tick, which runs the aura, the
 * tag-recorded phase switch and the fireball volleys. onAttack cancels about three in four
 * non-fireball projectile hits on tagged mobs, and onDeath drops loot and experience.
 */
package garbevan.teraphobia.forge.boss;

import garbevan.teraphobia.forge.util.Sched;
import garbevan.teraphobia.forge.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Every monster has a tiny chance to become an Ultra Blight: a boosted
 * super-boss with two mechanics:
 *
 *  - DEFLECTION: 75% of projectiles are blocked, except fireball-type
 *    projectiles, which still hurt it.
 *  - TWO PHASES: below 50% HP it enrages (speed, strength, fireball bursts,
 *    lightning telegraphs).
 *
 * Death drops a pile of rare loot and a large amount of experience.
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class UltraBlight {
    /** Per-monster roll chance (about one in 3000). */
    private static final float SPAWN_CHANCE = 0.000333f;
    /** Hard cap on Ultra Blights alive at once. */
    private static final int MAX_BLIGHTS = 3;

    /**
     * Max health is multiplied by this and then clamped to HEALTH_CAP, so a 20 HP mob becomes 120
     * HP while a 100 HP mob stops at 500 instead of 600.
     */
    private static final double HEALTH_MULT = 6.0;
    /** Upper bound for the boosted max health. */
    private static final double HEALTH_CAP = 500.0;
    /**
     * Passed to Util.multiplyAttr once in setup; the phase switch in tick passes a further 1.4 on
     * top of it.
     */
    private static final double SPEED_MULT = 3.2;
    /**
     * Used only when the mob has the damage attribute and its reading is positive, so mobs without
     * melee damage keep their attribute untouched.
     */
    private static final double DAMAGE_MULT = 3.5;
    /**
     * A volley fires only when the nearest player is closer than this, measured by
     * target.m_20270_(mob).
     */
    private static final int FIREBALL_RANGE = 24;
    /**
     * Volley period in server ticks, checked against the absolute tick count. tick only runs on
     * multiples of 5, so a value not divisible by 5, such as 62, would fire only every 310 ticks.
     */
    private static final int FIREBALL_TICKS = 60;

    /** UUIDs of live Ultra Blights (server side); rebuilt when they rejoin a level. */
    private static final Set<UUID> active = Collections.synchronizedSet(new HashSet<>());

    /**
     * Empty; the handlers register through the EventBusSubscriber annotation, and calling this
     * only makes the JVM load the class.
     */
    public static void init() {
    }

    /**
     * Runs for every entity joining any level, so the cheapest checks come first.
     */
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Client-side levels and non-Mob entities are ignored, which is what lets the later
        // ServerLevel cast hold.
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof Mob mob)) return;

        // Reloaded instance: rebuild the live set
        if (mob.m_19880_().contains("is_ultra_blight")) {
            // A tagged mob joining again only rejoins the set. Returning here keeps setup from
            // running a second time, which would stack every multiplier on the already boosted
            // values.
            active.add(mob.m_20148_());
            return;
        }
        // Only mobs whose type category is MONSTER qualify, and this applies to the force tag
        // below as well.
        if (mob.m_6095_().m_20674_() != MobCategory.MONSTER) return;

        ServerLevel level = (ServerLevel) event.getLevel();
        // Forced via tag: skip the roll and the cap
        if (mob.m_19880_().contains("force_blight")) {
            // A forced conversion ignores MAX_BLIGHTS, so the set can grow past the cap.
            setup(mob, level);
            return;
        }
        // The cap counts bosses in every level together, because the set is shared.
        if (active.size() >= MAX_BLIGHTS) return;
        // The conversion happens only when the draw falls below SPAWN_CHANCE.
        if (level.f_46441_.m_188501_() >= SPAWN_CHANCE) return;
        setup(mob, level);
    }

    @SubscribeEvent
    public static void onLeave(EntityLeaveLevelEvent event) {
        // Any departure from a server level removes the UUID; onJoin restores it if the tagged mob
        // joins a level again.
        if (event.getLevel().f_46443_) return;
        if (event.getEntity().m_19880_().contains("is_ultra_blight")) {
            active.remove(event.getEntity().m_20148_());
        }
    }

    /**
     * Tags the mob and adds it to the set before any attribute change, so the cap and the ticking
     * see it at once; the boost itself waits one scheduled tick.
     */
    private static void setup(Mob mob, ServerLevel level) {
        mob.m_20049_("is_ultra_blight");
        mob.m_20049_("ub_phase1");
        active.add(mob.m_20148_());

        // Wait a tick before scaling the attributes
        Sched.in(1, () -> {
            // If the mob fails the m_6084_ check by then, it leaves the set unboosted, but its
            // tags are not removed.
            if (!mob.m_6084_()) {
                active.remove(mob.m_20148_());
                return;
            }

            double newHealth = Math.min(mob.m_21233_() * HEALTH_MULT, HEALTH_CAP);
            Util.setAttr(mob, Attributes.f_22276_, newHealth);
            mob.m_21153_((float) newHealth);

            Util.multiplyAttr(mob, Attributes.f_22279_, SPEED_MULT);
            // Damage is scaled through the attribute instance rather than Util.multiplyAttr, with
            // a guard because not every mob has this attribute or a positive reading.
            AttributeInstance dmg = mob.m_21051_(Attributes.f_22281_);
            if (dmg != null && dmg.m_22135_() > 0) {
                dmg.m_22100_(dmg.m_22135_() * DAMAGE_MULT);
            }
            // No knockback, wide follow range
            Util.setAttr(mob, Attributes.f_22278_, 1.0);
            // These two are fixed values rather than multipliers, replacing whatever the mob had.
            Util.setAttr(mob, Attributes.f_22277_, 48.0);

            // Visible name plus permanent fire resistance, resistance and regeneration
            mob.m_6593_(Component.m_237110_("teraphobia.ultra_blight.name",
                    mob.m_6095_().m_20676_())
                    .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD, ChatFormatting.ITALIC));
            mob.m_20340_(true);
            // Integer.MAX_VALUE durations keep the effects for the whole fight; only resistance
            // uses amplifier 2.
            Util.addEffect(mob, "minecraft:fire_resistance", Integer.MAX_VALUE, 0, false);
            Util.addEffect(mob, "minecraft:resistance", Integer.MAX_VALUE, 2, false);
            Util.addEffect(mob, "minecraft:regeneration", Integer.MAX_VALUE, 0, false);

            Util.playSoundAt(mob, "minecraft:entity.ghast.death", 3F, 0.4F);
            Util.tell(level.m_7654_(), "teraphobia.ultra_blight.awakened");
        });
    }

    // === Tick: telegraphs + mechanics ===

    private static boolean isPhase2(LivingEntity mob) {
        // Evaluated live on each call: at 500 max health, 249 HP is phase two and 250 is not.
        // Regeneration that climbs back above half turns off the enraged flames, lightning and
        // stronger shots, but the one-time tag swap in tick stays.
        return mob.m_21223_() < mob.m_21233_() * 0.5F;
    }

    /**
     * Aims from two blocks above the mob at one block above the target, scaling the offset by
     * speed. A target 10 blocks east at the same height gives (2.5, -0.25, 0) normally; enraged
     * shots use explosion power 2 and a 0.35 scale.
     */
    private static void fireAt(LivingEntity mob, ServerPlayer target, ServerLevel level, boolean enraged) {
        int power = enraged ? 2 : 1;
        double speed = enraged ? 0.35 : 0.25;
        double dx = (target.m_20185_() - mob.m_20185_()) * speed;
        double dy = (target.m_20186_() + 1.0 - (mob.m_20186_() + 2.0)) * speed;
        double dz = (target.m_20189_() - mob.m_20189_()) * speed;
        LargeFireball fireball = new LargeFireball(level, mob, dx, dy, dz, power);
        fireball.m_6034_(mob.m_20185_(), mob.m_20186_() + 2.0, mob.m_20189_());
        level.m_7967_(fireball);
        Util.playSoundAt(mob, "minecraft:entity.ghast.shoot", 2F, 0.5F);
    }

    /** Harmless lightning effect: particles plus thunder and impact sounds. */
    private static void fakeLightning(Entity at, ServerLevel level) {
        level.m_8767_(ParticleTypes.f_123747_, at.m_20185_(), at.m_20186_(), at.m_20189_(),
                1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_123812_, at.m_20185_(), at.m_20186_(), at.m_20189_(),
                1, 0, 0, 0, 0);
        Util.playSoundAt(at, "minecraft:entity.lightning_bolt.thunder", 8F, 1.0F);
        Util.playSoundAt(at, "minecraft:entity.lightning_bolt.impact", 4F, 1.0F);
    }

    /**
     * Lookup cache: the flag records that the registry was already consulted, so a missing
     * particle stays null without being looked up again on every aura tick.
     */
    private static ParticleOptions trapFlame;
    private static boolean trapFlameLooked;

    /** Cataclysm's trap_flame particle, looked up once; null when it is not
     *  registered or is not a simple particle type. */
    private static ParticleOptions trapFlame() {
        if (!trapFlameLooked) {
            trapFlameLooked = true;
            ParticleType<?> p = ForgeRegistries.PARTICLE_TYPES
                    .getValue(new ResourceLocation("cataclysm", "trap_flame"));
            // Only a SimpleParticleType can serve directly as ParticleOptions, so any other
            // registered type is ignored.
            if (p instanceof SimpleParticleType s) {
                trapFlame = s;
            }
        }
        return trapFlame;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase does work, and an empty set skips everything.
        if (event.phase != TickEvent.Phase.END || active.isEmpty()) return;
        MinecraftServer server = event.getServer();
        // Because t is the absolute server tick, the %10, %40 and %60 checks in tick fire on the
        // same ticks for every boss.
        if (server.m_129921_() % 5 != 0) return; // quarter-second resolution

        // Iterates a copy so handlers that add or remove UUIDs during the loop cannot disturb the
        // iteration.
        for (UUID uuid : new ArrayList<>(active)) {
            Entity found = null;
            ServerLevel owner = null;
            // Each level is searched in turn and the first match wins; a UUID found in none stays
            // in the set and is tried again five ticks later.
            for (ServerLevel level : server.m_129785_()) {
                found = level.m_8791_(uuid);
                if (found != null) {
                    owner = level;
                    break;
                }
            }
            if (found == null) continue;
            tick(found, owner, server);
        }
    }

    private static void tick(Entity entity, ServerLevel level, MinecraftServer server) {
        // Non-living or untagged entities are skipped but are not removed from the set.
        if (!(entity instanceof LivingEntity mob)) return;
        if (!mob.m_19880_().contains("is_ultra_blight")) return;
        // Server tick count, in step with the every-5-ticks gate in onServerTick
        long t = server.m_129921_();
        boolean phase2 = isPhase2(mob);

        // Ambient aura every 10 ticks, with extra flames once enraged
        if (t % 10 == 0) {
            // aura is null when the trap_flame lookup failed, and then only the other particles
            // appear.
            ParticleOptions aura = trapFlame();
            if (aura != null) {
                level.m_8767_(aura, mob.m_20185_(), mob.m_20186_() + 1.0, mob.m_20189_(),
                        5, 0.3, 0.5, 0.3, 0.05);
            }
            level.m_8767_(ParticleTypes.f_235902_, mob.m_20185_(), mob.m_20186_() + 1.0, mob.m_20189_(),
                    1, 0, 0, 0, 0);
            if (phase2) {
                level.m_8767_(ParticleTypes.f_123744_, mob.m_20185_(), mob.m_20186_() + 1.0, mob.m_20189_(),
                        10, 0.6, 0.8, 0.6, 0.1);
            }
        }

        // Phase transition (tag swap survives reloads)
        if (phase2 && mob.m_19880_().contains("ub_phase1")) {
            // The ub_phase1 tag makes this block run once per boss: the tag is removed first, and
            // a reloaded boss carries ub_phase2 instead, so its speed is not boosted again.
            mob.m_20137_("ub_phase1");
            mob.m_20049_("ub_phase2");
            Util.multiplyAttr(mob, Attributes.f_22279_, 1.4);
            Util.addEffect(mob, "minecraft:strength", Integer.MAX_VALUE, 2, false);
            Util.playSoundAt(mob, "minecraft:entity.wither.hurt", 3F, 0.6F);
            fakeLightning(mob, level);
            Util.tell(server, "teraphobia.ultra_blight.enrage");
        }

        // Enraged: periodic lightning
        if (phase2 && t % 40 == 0) fakeLightning(mob, level);

        // Fireballs: dodgeable telegraph every 3s; enraged adds two follow-up shots
        if (t % FIREBALL_TICKS == 0) {
            // Without a player inside FIREBALL_RANGE, the whole volley for this period is skipped.
            ServerPlayer target = Util.nearestPlayer(level, mob);
            if (target != null && target.m_20270_(mob) < FIREBALL_RANGE) {
                fireAt(mob, target, level, phase2);
                if (phase2) {
                    // The follow-ups 8 and 16 ticks later re-check both entities and aim at the
                    // target's position at that moment, so an enraged volley is three shots spread
                    // over 16 ticks.
                    Sched.in(8, () -> {
                        if (mob.m_6084_() && target.m_6084_()) fireAt(mob, target, level, true);
                    });
                    Sched.in(16, () -> {
                        if (mob.m_6084_() && target.m_6084_()) fireAt(mob, target, level, true);
                    });
                }
            }
        }
    }

    // === Deflection ===

    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        LivingEntity mob = event.getEntity();
        // Client-side events and untagged entities are ignored.
        if (mob.m_9236_().f_46443_ || !mob.m_19880_().contains("is_ultra_blight")) return;

        // The type checks apply to the direct entity only; the separate m_7639_ result is used
        // just for the message.
        Entity direct = event.getSource().m_7640_();
        // 75% chance to block projectiles; fireball-type projectiles
        // (AbstractHurtingProjectile) always hurt the boss
        if (!(direct instanceof Projectile)
                || direct instanceof AbstractHurtingProjectile) {
            return;
        }

        // A draw below 0.75 blocks the hit, about three in four; cancelling the attack event stops
        // the damage before it is applied.
        if (mob.m_217043_().m_188501_() < 0.75F) {

            event.setCanceled(true);
            ServerLevel level = (ServerLevel) mob.m_9236_();
            level.m_8767_(ParticleTypes.f_123797_, mob.m_20185_(), mob.m_20186_() + 1.0, mob.m_20189_(),
                    10, 0.5, 0.5, 0.5, 0.1);
            Util.playSound(level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                    "minecraft:block.bell.use", SoundSource.HOSTILE, 1F, 2.0F);
            // Only a ServerPlayer source receives the deflected message; hits from other sources
            // are blocked without one.
            if (event.getSource().m_7639_() instanceof ServerPlayer shooter) {
                shooter.m_5661_(Component.m_237115_(
                        "teraphobia.ultra_blight.deflected").m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD), true);
            }
        }
    }

    // === Death: the jackpot ===

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity mob = event.getEntity();
        if (mob.m_9236_().f_46443_ || !mob.m_19880_().contains("is_ultra_blight")) return;
        ServerLevel level = (ServerLevel) mob.m_9236_();
        // Removing the UUID here as well as in onLeave frees a cap slot immediately.
        active.remove(mob.m_20148_());

        Util.tell(level.m_7654_(), "teraphobia.ultra_blight.slain");
        fakeLightning(mob, level);
        Util.playSoundAt(mob, "minecraft:entity.generic.explode", 4F, 0.8F);

        // Loot drops, with a 40% chance of a totem
        drop(mob, Util.stack("born_in_chaos_v1:chocolate_heart", 3));
        drop(mob, EnchantedBookItem.m_41161_(
                new EnchantmentInstance(Enchantments.f_44962_, 1)));
        drop(mob, Util.stack("minecraft:enchanted_golden_apple", 2));
        // Ids from other mods go through Util.stack; drop skips any empty stack it returns.
        drop(mob, Util.stack("bountifulbaubles:treasure_bag", 3));
        drop(mob, Util.stack("health_up:crystallized_heart_fragment_shard", 2));
        // A separate draw below 0.4 adds the totem, independent of the deflection rolls.
        if (mob.m_217043_().m_188501_() < 0.4F) {
            drop(mob, Util.stack("minecraft:totem_of_undying", 1));
        }
        // Releases 1000 experience at the mob's position.
        ExperienceOrb.m_147082_(level, mob.m_20182_(), 1000);
    }

    /**
     * Empty stacks are skipped, and the spawned item entity is only touched when it is not null.
     */
    private static void drop(LivingEntity mob, ItemStack stack) {
        if (stack.m_41619_()) return;
        ItemEntity item = mob.m_19983_(stack);
        if (item != null) item.m_32060_();
    }
}
