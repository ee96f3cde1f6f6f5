/*
 * Fully heals a player through FirstAidHealing when onNightSkip is called for them, unless
 * blockReason returns a message. Damage events stamp LAST_COMBAT on the victim and on a player
 * attacker; blockReason reads that stamp. A successful rest stores the day index in RESTED_DAY.
 */
package garbevan.teraphobia.forge.event;

import garbevan.teraphobia.forge.compat.FirstAidHealing;
import garbevan.teraphobia.forge.config.TeraphobiaConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "teraphobia")
public final class SundialRest {

    private static final String LAST_COMBAT = "teraphobia_last_combat";
    private static final String RESTED_DAY  = "teraphobia_sundial_rest_day";
    /**
     * Max health at or above which any nearby living entity blocks rest, even without the BOSSES
     * tag.
     */
    private static final float BOSS_HEALTH  = 1000.0f;

    private SundialRest() {
    }

    public static void onNightSkip(ServerPlayer player) {
        if (!TeraphobiaConfig.SUNDIAL_REST_HEAL.get()) return;
        ServerLevel level = player.m_284548_();
        // Day index is m_46468_ divided by 24000, e.g. 50000 gives day 2.
        long day = level.m_46468_() / 24000L;

        String blocked = blockReason(player, level, day);
        if (blocked != null) {
            player.m_213846_(Component.m_237113_(blocked).m_130940_(ChatFormatting.GRAY));
            return;
        }

        // The day is recorded before healing, so a later call on the same day index is refused.
        player.getPersistentData().m_128356_(RESTED_DAY, day);
        FirstAidHealing.healFully(player);
        player.m_213846_(
                Component.m_237113_("You rest until dawn and wake fully healed.").m_130940_(ChatFormatting.GREEN));
    }

    /**
     * Runs its checks in a fixed order and returns the first matching message, or null when rest
     * is allowed.
     */
    private static String blockReason(ServerPlayer player, ServerLevel level, long day) {
        // Configured dimensions never allow rest.
        if (TeraphobiaConfig.SUNDIAL_BLOCKED_DIMENSIONS.get().contains(level.m_46472_().m_135782_().toString())) {
            return "This place gives no rest.";
        }

        // Once per game day, no matter how many nights are skipped.
        if (player.getPersistentData().m_128441_(RESTED_DAY)
                && player.getPersistentData().m_128454_(RESTED_DAY) == day) {
            return "You have already rested today.";
        }

        // Combat cooldown.
        long since = level.m_46467_() - player.getPersistentData().m_128454_(LAST_COMBAT);
        // since must be non-negative, so a stamp later than the current m_46467_ does not block.
        // With 30 configured seconds (600 ticks), a hit at 1000 and rest at 1500 gives 500, which
        // blocks.
        if (player.getPersistentData().m_128441_(LAST_COMBAT)
                && since >= 0 && since < TeraphobiaConfig.SUNDIAL_COMBAT_SECONDS.get() * 20L) {
            return "You can't rest so soon after a fight.";
        }

        // No boss / brute hanging around.
        int r = TeraphobiaConfig.SUNDIAL_BOSS_RADIUS.get();
        // Searches a box around the player's block position inflated by r; r ≤ 0 turns this check
        // off. The player and entities failing m_6084_ are ignored.
        if (r > 0 && !level.m_6443_(LivingEntity.class, new AABB(player.m_20183_()).m_82400_(r),
                e -> e.m_6084_() && e != player
                        && (e.m_6095_().m_204039_(Tags.EntityTypes.BOSSES) || e.m_21233_() >= BOSS_HEALTH))
                .isEmpty()) {
            return "You can't rest with a powerful foe nearby.";
        }

        return null;
    }

    /** Marks recent combat so nobody can rest mid-fight. */
    @SubscribeEvent
    public static void onDamage(LivingDamageEvent event) {
        if (event.getEntity() instanceof ServerPlayer victim) {
            mark(victim);
        }
        // The attacker is taken from m_7639_, so damage dealt by a player is stamped on that
        // player as well as on a player victim.
        if (event.getSource().m_7639_() instanceof ServerPlayer attacker) {
            mark(attacker);
        }
    }

    private static void mark(ServerPlayer player) {
        // Stores the same m_46467_ clock value that blockReason subtracts from.
        player.getPersistentData().m_128356_(LAST_COMBAT, player.m_284548_().m_46467_());
    }
}
