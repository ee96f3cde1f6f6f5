package garbevan.teraphobia.forge.event;

import atomicstryker.infernalmobs.common.InfernalMobsCore;
import atomicstryker.infernalmobs.common.MobModifier;
import atomicstryker.infernalmobs.common.SidedCache;
import atomicstryker.infernalmobs.common.mods.MM_1UP;
import atomicstryker.infernalmobs.common.mods.MM_Alchemist;
import atomicstryker.infernalmobs.common.mods.MM_Blastoff;
import atomicstryker.infernalmobs.common.mods.MM_Cloaking;
import atomicstryker.infernalmobs.common.mods.MM_Darkness;
import atomicstryker.infernalmobs.common.mods.MM_Ghastly;
import atomicstryker.infernalmobs.common.mods.MM_Gravity;
import atomicstryker.infernalmobs.common.mods.MM_Lifesteal;
import atomicstryker.infernalmobs.common.mods.MM_Poisonous;
import atomicstryker.infernalmobs.common.mods.MM_Quicksand;
import atomicstryker.infernalmobs.common.mods.MM_Regen;
import atomicstryker.infernalmobs.common.mods.MM_Rust;
import atomicstryker.infernalmobs.common.mods.MM_Sapper;
import atomicstryker.infernalmobs.common.mods.MM_Sprint;
import atomicstryker.infernalmobs.common.mods.MM_Storm;
import atomicstryker.infernalmobs.common.mods.MM_Weakness;
import atomicstryker.infernalmobs.common.mods.MM_Webber;
import atomicstryker.infernalmobs.common.mods.MM_Wither;

import garbevan.teraphobia.forge.item.SoulstoneItem;
import garbevan.teraphobia.forge.util.Util;
import garbevan.teraphobia.forge.world.SoulstoneCooldowns;

import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.somekoifee.truedifficultyscale.network.TruedifficultyscaleModVariables;

// Mob spawn rebalancing, death rewards, on-hit effects and damage multipliers,
// and Macabre effect immunities.
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class MobHandlers {

    /** Mobs removed as soon as they join the Undergarden. */
    private static final Set<String> UNDERGARDEN_BLOCKED = Set.of(
        "koifees_mobs:leechlet", "koifees_mobs:madre", "koifees_mobs:kindle",
        "koifees_mobs:blugfly", "koifees_mobs:nino", "koifees_mobs:thrasher",
        "koifees_mobs:mawga", "koifees_mobs:cave_crawler");

    /** Movement-speed multiplier per boss, applied once on spawn (tagged
     *  boss_speed_boosted so it never stacks). */
    private static final Map<String, Double> BOSS_SPEEDS = Map.of("graveyard:lich", 1.4);

    /** Absolute movement speed set on Maledictus when it joins. */
    private static final double MALEDICTUS_SPEED = 0.33;

    /** Absolute movement speed set on the Paladin of Shell when it joins. */
    private static final double PALADIN_OF_SHELL_SPEED = 0.189;

    /** Movement-speed multiplier applied to the Macabre bosses on spawn. */
    private static final double MACABRE_BOSS_SPEED_MULT = 2.0;

    /** Macabre boss health baseline. */
    private static final double MACABRE_BOSS_HEALTH = 150_000;

    /** Hard-set Macabre boss baseline (health/damage/armor). The
     *  macabre_boss_buffed tag guards against applying it twice. */
    private record MacabreBossBuff(double health, double damage, double armor) {}

    private static final Map<String, MacabreBossBuff> MACABRE_BOSS_BUFFS = Map.of(
        "macabre:morphegor",  new MacabreBossBuff(MACABRE_BOSS_HEALTH, 228, 30),
        "macabre:baal",       new MacabreBossBuff(MACABRE_BOSS_HEALTH, 225, 30),
        "macabre:gomoria",    new MacabreBossBuff(MACABRE_BOSS_HEALTH, 219, 30),
        "macabre:gargamaw",   new MacabreBossBuff(MACABRE_BOSS_HEALTH, 215, 30),
        "macabre:valamon",    new MacabreBossBuff(MACABRE_BOSS_HEALTH, 220, 30));

    /** The Dead God's own buff; only its health and damage are set. */
    private static final MacabreBossBuff DEAD_GOD_BUFF =
        new MacabreBossBuff(MACABRE_BOSS_HEALTH, 94, 18);

    /** The Hollow Man's health, hard-set on spawn; its damage and armor stay native. */
    private static final double MACABRE_HOLLOW_MAN_HP = 45_000;

    private static final Set<String> MACABRE_BOSSES = MACABRE_BOSS_BUFFS.keySet();

    /** Macabre boss hit-damage multiplier against players. Applied in onHurt
     *  when the direct damage source is not the boss itself. */
    private static final float MACABRE_BOSS_SPECIAL_ATTACK_MULT = 8.0f;

    /** Macabre bosses that can't be poisoned. */
    private static final Set<String> MACABRE_POISON_IMMUNE_BOSSES = Set.of(
        "macabre:morphegor", "macabre:baal", "macabre:gomoria", "macabre:gargamaw", "macabre:valamon",
        "macabre:dead_god");

    /** Carmine direct projectile IDs; hits from these on players are multiplied
     *  unless the owner is a Macabre boss. */
    private static final Set<String> CARMINE_PROJECTILES = Set.of(
        "macabre:baal_attack", "macabre:baal_eye", "macabre:baal_eye_2", "macabre:baal_whirlpool",
        "macabre:baal_whirlpool_proj");

    /** Carmine projectiles deal this xN. */
    private static final float CARMINE_PROJECTILE_MULT = 8.0f;

    /** Bleeding damage taken near Carmine is multiplied by this. */
    private static final float CARMINE_BLEED_MULT = 5.0f;

    /** Carmine bleeding damage type (macabre:bleeding in the damage-type
     *  registry), detected by key via m_276093_. */
    private static final ResourceKey<DamageType> CARMINE_BLEED = ResourceKey.m_135785_(
        Registries.f_268580_, new ResourceLocation("macabre", "bleeding"));

    /** Per-boss InfernalMobs modifiers. Assigns a fresh modifier instance on
     *  spawn when Expert/Malicious and not already a rare. */
    private static final Map<String, Supplier<MobModifier>> EXPERT_BOSS_MODIFIERS = Map.ofEntries(
        Map.entry("mowziesmobs:ferrous_wroughtnaut", MM_Webber::new),
        Map.entry("malice_and_mischief_forge_:lumberguard", MM_Gravity::new),
        Map.entry("malice_and_mischief_forge_:cactus_brute", MM_Poisonous::new),
        Map.entry("meetyourfight:swampjaw", MM_1UP::new),
        Map.entry("mowziesmobs:frostmaw", MM_Cloaking::new),
        Map.entry("meetyourfight:bellringer", MM_Alchemist::new),
        Map.entry("mowziesmobs:umvuthi", MM_Blastoff::new),
        Map.entry("meetyourfight:dame_fortuna", MM_Quicksand::new),
        Map.entry("meetyourfight:rosalyne", MM_Ghastly::new),
        Map.entry("legendary_monsters:frostbitten_golem", MM_Sprint::new),
        Map.entry("legendary_monsters:overgrown_colossus", MM_Sprint::new),
        Map.entry("legendary_monsters:ancient_guardian", MM_Gravity::new),
        Map.entry("legendary_monsters:withered_abomination", () -> new MM_Wither(new MM_Weakness())),
        Map.entry("legendary_monsters:skeletosaurus", () -> new MM_Wither(new MM_Weakness())),
        Map.entry("malice_and_mischief_forge_:crypt_keeper", MM_Webber::new),
        Map.entry("cataclysm:netherite_monstrosity", () -> new MM_Lifesteal(new MM_Quicksand())),
        Map.entry("minecraft:wither", MM_Webber::new),
        Map.entry("minecraft:ender_dragon", () -> new MM_Regen(new MM_Cloaking())),
        Map.entry("malice_and_mischief_forge_:butcher", () -> new MM_Gravity(new MM_Sapper())),
        Map.entry("irons_spellbooks:fire_boss", MM_Wither::new),
        Map.entry("malice_and_mischief_forge_:paladin_of_shell", () -> new MM_Gravity(new MM_Darkness())),
        Map.entry("cataclysm:scylla", () -> new MM_Rust(new MM_Storm())),
        Map.entry("cataclysm:ancient_remnant", () -> new MM_Webber(new MM_Sprint())),
        Map.entry("cataclysm:the_harbinger", () -> new MM_Wither(new MM_Regen())),
        Map.entry("cataclysm:the_leviathan", MM_Darkness::new),
        Map.entry("cataclysm:ender_guardian", () -> new MM_Weakness(new MM_Wither(new MM_Sapper(new MM_Sprint())))),
        Map.entry("cataclysm:ignis", MM_Gravity::new));

    /** Dread mobs whose hits have a 10% chance per effect to apply a brief
     *  debuff (equality on the attacker's entity-type id). */
    private static final Set<String> DREAD_MOBS = Set.of(
        "iceandfire:dread_thrall", "iceandfire:dread_scuttler",
        "iceandfire:dread_lich", "iceandfire:dread_knight");

    /** Macabre mobs: their hits have a 10% chance per effect to inflict a
     *  debuff, they are knockback immune and can't be slowed. */
    private static final Set<String> MACABRE_MOBS = Set.of(
        "macabre:trunk", "macabre:trunk_night",
        "macabre:limbsplitter", "macabre:limbsplitter_night",
        "macabre:brainmite", "macabre:brainmite_night",
        "macabre:scalper", "macabre:scalper_night",
        "macabre:marrow", "macabre:marrow_night",
        "macabre:gorebat", "macabre:gorebat_night",
        "macabre:fatty", "macabre:fatty_night",
        "macabre:handbush", "macabre:biter",
        "macabre:spewer", "macabre:goreworm_head",
        "macabre:skinmaw", "macabre:skinmaw_night",
        "macabre:infested", "macabre:split", "macabre:split_night",
        "macabre:marauder", "macabre:marauder_night",
        "macabre:witness", "macabre:witness_night",
        "macabre:lurker", "macabre:giant", "macabre:giant_night",
        "macabre:victim", "macabre:victim_vil",
        "macabre:gruehl",
        "macabre:fly", "macabre:fly_night",
        "macabre:gorehound", "macabre:gorehound_night",
        "macabre:baal", "macabre:gargamaw", "macabre:gomoria",
        "macabre:morphegor", "macabre:valamon");

    // On join: Undergarden block list, boss speed/health/damage rebalance and
    // the per-boss modifier injection.
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Everything below runs only when this check passes, so none of the rebalancing, tagging
        // or modifier injection happens for a level that fails it.
        if (event.getLevel().f_46443_) return;
        Entity entity = event.getEntity();
        String type = Util.typeId(entity);

        // Undergarden mob block list.
        if (event.getLevel().m_46472_() == Util.UNDERGARDEN && UNDERGARDEN_BLOCKED.contains(type)) {
            // Cancelling the join alone is not relied on; the entity is also handled with
            // m_146870_ before the event is cancelled, and nothing after this block runs for it.
            entity.m_146870_();
            event.setCanceled(true);
            return;
        }

        // EntityJoinLevelEvent fires again each time a saved entity is loaded back in, so without
        // the tag check the multiplier would compound: 1.4 on the first join, 1.96 on the second.
        Double bossSpeedMult = BOSS_SPEEDS.get(type);
        if (bossSpeedMult != null && entity instanceof LivingEntity le
            && !entity.m_19880_().contains("boss_speed_boosted")) {
            Util.multiplyAttr(le, Attributes.f_22279_, bossSpeedMult);
            entity.m_20049_("boss_speed_boosted");
        }

        // An absolute speed set gives the same value on every join, so no guard tag is checked
        // here.
        if (type.equals("cataclysm:maledictus") && entity instanceof LivingEntity maledictus) {
            Util.setAttr(maledictus, Attributes.f_22279_, MALEDICTUS_SPEED);
            entity.m_20137_("boss_speed_boosted");
        }

        // Paladin of Shell: hard absolute speed set.
        if (type.equals("malice_and_mischief_forge_:paladin_of_shell") && entity instanceof LivingEntity paladinBoss) {
            // Absolute set, so repeated joins leave the speed at 0.189.
            Util.setAttr(paladinBoss, Attributes.f_22279_, PALADIN_OF_SHELL_SPEED);
            entity.m_20137_("boss_speed_boosted");
        }

        // Macabre boss rebalance: flat health + flat attack damage + armor + the
        // 2x speed multiplier, one-shot per boss via the guard tag.
        MacabreBossBuff buff = MACABRE_BOSS_BUFFS.get(type);
        // Dead God and Hollow Man are not keys of this map, so they never take this branch and
        // have their own blocks below.
        if (buff != null && entity instanceof LivingEntity macabreBoss
            && !entity.m_19880_().contains("macabre_boss_buffed")) {
            Util.setAttr(macabreBoss, Attributes.f_22276_, buff.health());
            // Kept after the max-health attribute write, with the same value, so both health
            // figures agree at 150000.
            macabreBoss.m_21153_((float) buff.health());
            Util.setAttr(macabreBoss, Attributes.f_22281_, buff.damage());
            Util.setAttr(macabreBoss, Attributes.f_22284_, buff.armor());
            // The only non-idempotent step here; without the guard tag a reloaded boss would go
            // from 2x to 4x speed.
            Util.multiplyAttr(macabreBoss, Attributes.f_22279_, MACABRE_BOSS_SPEED_MULT);
            entity.m_20049_("macabre_boss_buffed");
        }

        // The Dead God: hard-set health + damage and the 2x speed multiplier.
        // Same one-shot macabre_boss_buffed guard.
        if (type.equals("macabre:dead_god") && entity instanceof LivingEntity deadGod
            && !entity.m_19880_().contains("macabre_boss_buffed")) {
            // DEAD_GOD_BUFF.armor() is never read; only health, damage and speed are touched.
            Util.setAttr(deadGod, Attributes.f_22276_, DEAD_GOD_BUFF.health());
            deadGod.m_21153_((float) DEAD_GOD_BUFF.health());
            Util.setAttr(deadGod, Attributes.f_22281_, DEAD_GOD_BUFF.damage());
            Util.multiplyAttr(deadGod, Attributes.f_22279_, MACABRE_BOSS_SPEED_MULT);
            entity.m_20049_("macabre_boss_buffed");
        }

        // The Hollow Man: hard-set health and the 2x speed multiplier, one-shot
        // via macabre_boss_hp_speed_buffed. Damage/armor stay native.
        if (type.equals("macabre:the_hollow_man") && entity instanceof LivingEntity hollowMan
            && !entity.m_19880_().contains("macabre_boss_hp_speed_buffed")) {
            // Uses its own guard tag, so the macabre_boss_buffed tag has no effect on this boss.
            Util.setAttr(hollowMan, Attributes.f_22276_, MACABRE_HOLLOW_MAN_HP);
            hollowMan.m_21153_((float) MACABRE_HOLLOW_MAN_HP);
            Util.multiplyAttr(hollowMan, Attributes.f_22279_, MACABRE_BOSS_SPEED_MULT);
            entity.m_20049_("macabre_boss_hp_speed_buffed");
        }

        // Macabre mobs: knockback resistance 1.0 (full knockback immunity),
        // one-shot via the macabre_knockback_immune guard.
        if (MACABRE_MOBS.contains(type) && entity instanceof LivingEntity macabreMob
            && !entity.m_19880_().contains("macabre_knockback_immune")) {
            // An absolute set of 1.0; the guard tag only skips a repeat write.
            Util.setAttr(macabreMob, Attributes.f_22278_, 1.0);
            entity.m_20049_("macabre_knockback_immune");
        }

        // Expert/Malicious boss modifier injection (skips already-rares).
        Supplier<MobModifier> modifierSupplier = EXPERT_BOSS_MODIFIERS.get(type);
        // A ServerLevel is needed both for the savedata lookup and for SidedCache. Mobs that are
        // already rares keep their own modifiers.
        if (modifierSupplier != null && entity instanceof LivingEntity modifiedMob
            && event.getLevel() instanceof ServerLevel serverLevel
            && isExpertOrMalicious(serverLevel)
            && !InfernalMobsCore.getIsRareEntityOnline(modifiedMob)) {
            // The supplier is called per entity, so every boss gets its own modifier chain, e.g.
            // Weakness wrapping Wither, then Sapper, then Sprint, for the Ender Guardian.
            SidedCache.getInfernalMobs(serverLevel).put(modifiedMob, modifierSupplier.get());
        }
    }

    /** Expert/Malicious check from the map savedata. */
    private static boolean isExpertOrMalicious(ServerLevel level) {
        MinecraftServer server = level.m_7654_();
        // With no server, neither mode counts as active and no modifier is injected.
        if (server == null) return false;
        TruedifficultyscaleModVariables.MapVariables vars =
            TruedifficultyscaleModVariables.MapVariables.get(server.m_129783_());
        // Either flag alone is enough to enable injection.
        return vars.expert_mode_active || vars.malicious_mode_active;
    }

    // -------------------- Death --------------------
    /** InfernalMobs rares drop 75 XP; Soulstone-bound mobs start a 12000-tick
     *  cooldown keyed by their UUID. */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity killed = event.getEntity();
        if (killed.m_9236_().f_46443_ || !(killed.m_9236_() instanceof ServerLevel world))
            return;
        // The 75 XP is spawned as a separate orb.
        if (killed.m_19880_().contains("InfernalMobsMod")) {
            ExperienceOrb.m_147082_(world, killed.m_20182_(), 75);
        }
        if (killed.getPersistentData().m_128471_("SoulstoneBound")) {
            // The stored value is the game time at which the cooldown ends: killed at game time
            // 1000 with a 12000-tick cooldown, it ends at 13000.
            SoulstoneCooldowns.get(world).set(killed.m_20148_().toString(), world.m_46467_() + SoulstoneItem.COOLDOWN_TICKS);
        }
    }

    // -------------------- Hurt: damage multipliers + on-hit effects --------------------
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        // Only damage taken by players is multiplied or triggers on-hit effects.
        if (!(entity instanceof Player) || entity.m_9236_().f_46443_) return;
        Entity attacker = event.getSource().m_7639_();
        Entity direct = event.getSource().m_7640_();
        // Only the five keys of MACABRE_BOSS_BUFFS count here; Dead God and Hollow Man do not.
        boolean macabreAttacker = attacker != null && MACABRE_BOSSES.contains(Util.typeId(attacker));
        // Carmine projectiles not owned by a Macabre boss are multiplied here;
        // otherwise bleeding damage with no attacker is multiplied near Carmine.
        if (!macabreAttacker && direct != null && CARMINE_PROJECTILES.contains(Util.typeId(direct))) {
            event.setAmount(event.getAmount() * CARMINE_PROJECTILE_MULT);
        } else if (attacker == null && event.getSource().m_276093_(CARMINE_BLEED)
                && nearCarmine(entity)) {
            event.setAmount(event.getAmount() * CARMINE_BLEED_MULT);
        }
        // From here on the attacker is non-null.
        if (attacker == null) return;
        String attackerType = Util.typeId(attacker);
        RandomSource rng = entity.m_217043_();
        // Macabre boss hits whose direct source is not the boss itself get the multiplier.
        if (MACABRE_BOSSES.contains(attackerType) && event.getSource().m_7640_() != attacker) {
            // A boss-owned Carmine projectile skips the 8x above but gets this 8x, so it ends at
            // 8x rather than 64x: 10 damage becomes 80. Melee hits whose direct source is the boss
            // stay unscaled.
            event.setAmount(event.getAmount() * MACABRE_BOSS_SPECIAL_ATTACK_MULT);
        }
        if (DREAD_MOBS.contains(attackerType)) {
            // The three rolls are independent, so at least one debuff lands on about 27.1% of hits
            // (1 - 0.9^3). Durations are in ticks: 40 is 2 s.
            if (rng.m_188501_() < 0.1f) Util.addEffect(entity, "mowziesmobs:frozen", 40, 0, true);
            if (rng.m_188501_() < 0.1f) Util.addEffect(entity, "apothecary:confusion", 60, 0, true);
            if (rng.m_188501_() < 0.1f) Util.addEffect(entity, "cataclysm:blazing_brand", 80, 0, true);
        }
        if (MACABRE_MOBS.contains(attackerType)) {
            // The five Macabre bosses are also in MACABRE_MOBS, so their hits roll these debuffs
            // on top of any multiplier above. Any debuff lands on about 41% of hits (1 - 0.9^5).
            if (rng.m_188501_() < 0.1f) Util.addEffect(entity, "minecraft:wither", 80, 4, true);
            if (rng.m_188501_() < 0.1f) Util.addEffect(entity, "minecraft:nausea", 120, 2, true);
            if (rng.m_188501_() < 0.1f) Util.addEffect(entity, "minecraft:hunger", 150, 5, true);
            if (rng.m_188501_() < 0.1f) Util.addEffect(entity, "minecraft:blindness", 80, 0, true);
            if (rng.m_188501_() < 0.1f) Util.addEffect(entity, "minecraft:darkness", 150, 0, true);
        }
    }

    /** A Carmine Prince (macabre:baal) within 12 of the player == 'near Carmine'. */
    private static boolean nearCarmine(LivingEntity player) {
        // Any living baal in the area counts, whoever it is targeting; the match is on type id
        // alone.
        return !player.m_9236_().m_6443_(LivingEntity.class,
            player.m_20191_().m_82400_(12.0),
            e -> "macabre:baal".equals(Util.typeId(e))).isEmpty();
    }

    // -------------------- Effect immunity --------------------
    /** Macabre mobs can't be slowed; the Macabre bosses can't be poisoned. */
    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return;
        String type = Util.typeId(entity);
        MobEffect effect = event.getEffectInstance().m_19544_();
        // Dead God and Hollow Man are not in MACABRE_MOBS, so they can still be slowed.
        if (effect == MobEffects.f_19597_ && MACABRE_MOBS.contains(type)) {
            event.setResult(Event.Result.DENY);
            return;
        }
        // Dead God is poison-immune even though it lacks the other Macabre boss perks above.
        if (effect == MobEffects.f_19614_ && MACABRE_POISON_IMMUNE_BOSSES.contains(type)) {
            event.setResult(Event.Result.DENY);
        }
    }
}
