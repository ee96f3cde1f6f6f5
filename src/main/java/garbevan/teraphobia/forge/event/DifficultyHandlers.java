/*
 * Applies difficulty-tier effects read from the saved map variables of the difficulty-scale mod.
 * Every 20 game ticks in one dimension, onLevelTick works out the tier. It pushes the matching
 * Infernal Mobs rarities only when the tier differs from lastAppliedTier, and in Casual it
 * refreshes Regeneration on all players. Separately, onEffectAdded reads the tier whenever a
 * player gains a non-beneficial effect and doubles that effect's duration in Expert and Malicious.
 */
package garbevan.teraphobia.forge.event;

import atomicstryker.infernalmobs.common.InfernalMobsConfig;
import atomicstryker.infernalmobs.common.InfernalMobsCore;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.somekoifee.truedifficultyscale.network.TruedifficultyscaleModVariables;

/**
 * Difficulty-tier effects driven by True Difficulty Scale's map variables:
 * <ul>
 *   <li>Infernal Mobs rarities are set whenever the tier changes.</li>
 *   <li>In Casual, every player gets Regeneration I for 40 ticks, re-applied every 20 ticks,
 *       so the effect never lapses between re-applications.</li>
 *   <li>In Expert and Malicious, non-beneficial effects added to a player have their duration doubled.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class DifficultyHandlers {
    private static final int REAPPLY_INTERVAL_TICKS = 20;
    private static final int REGEN_DURATION_TICKS = 40;
    private static final int VANILLA_ELITE_RARITY = 20;
    private static final int VANILLA_ULTRA_RARITY = 7;
    private static final int VANILLA_INFERNO_RARITY = 7;

    private enum Tier { NORMAL, CASUAL, EXPERT, MALICIOUS }
    /**
     * Null until the first apply, so the first qualifying tick always writes rarities; the field
     * is static and shared by every level.
     */
    private static Tier lastAppliedTier = null;

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
            return;
        }
        // Only the dimension matched here does this work, so it runs once per interval rather than
        // once for each loaded dimension.
        if (level.m_46472_() != Level.f_46428_) {
            return;
        }
        // Game time divisible by 20 selects one tick in twenty, and the 40-tick Regeneration
        // outlasts that gap by 20 ticks.
        if (level.m_46467_() % REAPPLY_INTERVAL_TICKS != 0) {
            return;
        }
        Tier tier = currentTier(TruedifficultyscaleModVariables.MapVariables.get(level));
        applyInfernalMobsRarity(tier);
        if (tier != Tier.CASUAL) {
            return;
        }
        MinecraftServer server = level.m_7654_();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            // Amplifier 0 is Regeneration I; the remaining flags make the effect ambient, hide its
            // particles and show its icon.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, REGEN_DURATION_TICKS, 0, true, false, true));
        }
    }

    private static Tier currentTier(TruedifficultyscaleModVariables.MapVariables vars) {
        // Flags are checked from strictest down, so when several are set the strictest wins:
        // malicious and casual both true gives MALICIOUS.
        if (vars.malicious_mode_active) return Tier.MALICIOUS;
        if (vars.expert_mode_active) return Tier.EXPERT;
        if (vars.casual_mode_active) return Tier.CASUAL;
        return Tier.NORMAL;
    }

    // Sets Infernal Mobs' elite/ultra/inferno rarities for the tier, only when the tier has changed.
    private static void applyInfernalMobsRarity(Tier tier) {
        if (tier == lastAppliedTier) {
            return;
        }
        lastAppliedTier = tier;

        InfernalMobsConfig config =
                InfernalMobsCore.instance().getConfig();
        // Resulting elite/ultra/inferno values are 33/7/7 for Casual, 20/7/7 for Normal, 17/6/200
        // for Expert and 10/6/100 for Malicious.
        switch (tier) {
            case CASUAL:
                config.setEliteRarity(VANILLA_ELITE_RARITY + 13);
                config.setUltraRarity(VANILLA_ULTRA_RARITY);
                config.setInfernoRarity(VANILLA_INFERNO_RARITY);
                break;
            case NORMAL:
                config.setEliteRarity(VANILLA_ELITE_RARITY);
                config.setUltraRarity(VANILLA_ULTRA_RARITY);
                config.setInfernoRarity(VANILLA_INFERNO_RARITY);
                break;
            case EXPERT:
                config.setEliteRarity(VANILLA_ELITE_RARITY - 3);
                config.setUltraRarity(VANILLA_ULTRA_RARITY - 1);
                config.setInfernoRarity(200);
                break;
            case MALICIOUS:
                config.setEliteRarity(VANILLA_ELITE_RARITY - 10);
                config.setUltraRarity(VANILLA_ULTRA_RARITY - 1);
                config.setInfernoRarity(100);
                break;
        }
    }

    @SubscribeEvent
    public static void onEffectAdded(MobEffectEvent.Added event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof ServerPlayer player)) {
            return;
        }
        MobEffectInstance eventInstance = event.getEffectInstance();
        if (eventInstance == null) {
            return;
        }
        MobEffect effect = eventInstance.m_19544_();
        // Beneficial effects keep their duration; all others, including neutral ones, continue on
        // to the tier check.
        if (effect.m_19486_()) {
            return;
        }
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        // The tier is always read from the server's overworld variables, whatever dimension the
        // player is in.
        Tier tier = currentTier(TruedifficultyscaleModVariables.MapVariables.get(server.m_129783_()));
        if (tier != Tier.EXPERT && tier != Tier.MALICIOUS) {
            return;
        }
        // Skip infinite effects and durations whose doubling would overflow.
        int duration = eventInstance.m_19557_();
        // duration * 2 wraps to a negative number above 1,073,741,823 (2,000,000,000 doubled gives
        // -294,967,296), and the <= test catches that case.
        if (duration <= 0 || duration == Integer.MAX_VALUE || duration * 2 <= duration) {
            return;
        }
        MobEffectInstance boosted = new MobEffectInstance(
                effect,
                duration * 2,
                eventInstance.m_19564_(),
                eventInstance.m_19571_(),
                eventInstance.m_19572_(),
                eventInstance.m_19575_()
        );
        // The doubled copy is folded into the instance the event carries, so the effect being
        // added takes the longer duration in place.
        eventInstance.m_19558_(boosted);
    }
}
