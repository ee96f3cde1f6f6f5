package garbevan.teraphobia.forge.event;

import garbevan.teraphobia.forge.compat.MeleeBuffSpells;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Reduces the direct melee damage of players who invest in
 * {@code irons_spellbooks:spell_power} via two multipliers:
 *
 * <ol>
 *   <li><b>Spell-power penalty</b>: 150% per spell-power point above the
 *       baseline 1.0, floored at 20% melee damage.</li>
 *   <li><b>Cast fatigue</b>: a flat −75% melee for 5 seconds after
 *       casting a spell that isn't a melee buff spell.</li>
 * </ol>
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class MageMeleePenalty {
    /**
     * Each 0.1 spell power above 1.0 costs 15% melee, e.g. 1.2 spell power gives 1 - 0.2 × 1.5 =
     * 0.7.
     */
    private static final double PENALTY_PER_SPELL_POWER = 1.5; // 150% per sp-1 above baseline
    private static final double MIN_MELEE_MULT = 0.20;         // floor: never below 20%

    private static final long FATIGUE_TICKS = 100L;            // 5 sec after cast
    private static final float FATIGUE_MULT = 0.25f;

    /**
     * Key under the player's persistent data; renaming it drops the cast times already stored in
     * existing saves.
     */
    private static final String LAST_CAST = "teraphobia_last_spell_cast";

    private MageMeleePenalty() {}

    /** Stamp the game time every time a player casts a spell that isn't a
     *  melee buff spell. */
    @SubscribeEvent
    public static void onCast(SpellOnCastEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Melee buff spells are skipped here, so casting them never starts the fatigue window.
        if (MeleeBuffSpells.is(event.getSpellId())) return;
        player.getPersistentData().m_128356_(LAST_CAST, player.m_284548_().m_46467_());
    }

    /** Scale outgoing melee by 1) the spell-power penalty and 2) the
     *  cast fatigue. Runs at {@link EventPriority#LOW}. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onHurt(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!source.m_276093_(DamageTypes.f_268464_)) return;
        if (!(source.m_7639_() instanceof ServerPlayer player)) return;
        if (source.m_7640_() != player) return;

        double bonusSpellPower = player.m_21133_(AttributeRegistry.SPELL_POWER.get()) - 1.0;
        // Spell power below 1.0 counts as no bonus, so mult stays 1. At 1.6 spell power, 1 - 0.9 =
        // 0.1 is raised to the 0.2 floor.
        float mult = (float) Math.max(MIN_MELEE_MULT, 1.0 - Math.max(0.0, bonusSpellPower) * PENALTY_PER_SPELL_POWER);

        long now = player.m_284548_().m_46467_();
        // No stored cast means no fatigue. The floor is applied before fatigue, so 0.2 × 0.25 =
        // 0.05 is possible.
        if (player.getPersistentData().m_128441_(LAST_CAST)
                && now - player.getPersistentData().m_128454_(LAST_CAST) < FATIGUE_TICKS) {
            mult *= FATIGUE_MULT;
        }
        // mult never exceeds 1, so this only skips the unchanged case.
        if (mult < 1.0f) event.setAmount(event.getAmount() * mult);
    }
}
