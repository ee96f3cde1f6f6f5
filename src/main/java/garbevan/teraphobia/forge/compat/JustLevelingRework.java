package garbevan.teraphobia.forge.compat;

import com.seniors.justlevelingfork.registry.RegistrySkills;
import com.seniors.justlevelingfork.registry.skills.Skill;

import io.redspace.ironsspellbooks.api.events.ModifySpellLevelEvent;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * Wiring for the reworked Just Leveling skills. Each effect keys off
 * {@code Skill.canSkill(player)}.
 *
 *   - Haggler:              15% reduced spell mana cost.
 *   - Alchemy Manipulation: +1 spell level, capped at the spell's max level.
 *   - Life Eater:           heals 10% of spell damage dealt.
 *   - Wormhole Storage:     summons deal 25% more damage and take 25% less.
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class JustLevelingRework {

    private JustLevelingRework() {}

    private static final float MANA_COST_MULT     = 0.85f;
    private static final float SPELL_LIFESTEAL    = 0.10f;
    private static final float LEGION_DAMAGE_MULT = 1.25f;
    private static final float LEGION_TAKEN_MULT  = 0.75f;

    private static boolean has(net.minecraft.world.entity.player.Player player, RegistryObject<Skill> skill) {
        return player != null && skill.get().canSkill(player);
    }

    // ---- Haggler: reduced spell mana cost -----------------------------------

    @SubscribeEvent
    public static void onCast(SpellOnCastEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp && has(sp, RegistrySkills.HAGGLER)) {
            event.setManaCost(Math.round(event.getManaCost() * MANA_COST_MULT));
        }
    }

    // ---- Alchemy Manipulation: extra spell level on cast --------------------

    @SubscribeEvent
    public static void onSpellLevel(ModifySpellLevelEvent event) {
        if (!(event.getEntity() instanceof net.minecraft.world.entity.player.Player player)) return;
        if (has(player, RegistrySkills.ALCHEMY_MANIPULATION)) {
            // Raise current level by 1 up to the spell's max; don't exceed max.
            if (event.getLevel() < event.getSpell().getMaxLevel()) {
                event.addLevels(1);
            }
        }
    }

    // ---- Life Eater: lifesteal on all spell damage --------------------------

    @SubscribeEvent
    public static void onSpellDamage(LivingDamageEvent event) {
        if (event.getAmount() <= 0) return;
        if (!MeleeBuffSpells.isMageSpellDamage(event.getSource())) {
            return;
        }
        // Life Eater → lifesteal.
        if (event.getSource().m_7639_() instanceof ServerPlayer sp
                && has(sp, RegistrySkills.LIFE_EATER)) {
            sp.m_5634_(event.getAmount() * SPELL_LIFESTEAL);
        }
    }

    // ---- Wormhole Storage: summons damage out, take less --------------------

    @SubscribeEvent
    public static void onSummonHurt(LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof IMagicSummon attackerSummon
                && attackerSummon.getSummoner() instanceof net.minecraft.world.entity.player.Player owner
                && has(owner, RegistrySkills.WORMHOLE_STORAGE)) {
            event.setAmount(event.getAmount() * LEGION_DAMAGE_MULT);
        }
        if (event.getEntity() instanceof IMagicSummon victimSummon
                && victimSummon.getSummoner() instanceof net.minecraft.world.entity.player.Player owner
                && has(owner, RegistrySkills.WORMHOLE_STORAGE)) {
            event.setAmount(event.getAmount() * LEGION_TAKEN_MULT);
        }
    }
}
