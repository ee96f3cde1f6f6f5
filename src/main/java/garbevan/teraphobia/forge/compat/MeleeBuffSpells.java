package garbevan.teraphobia.forge.compat;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.Set;

import net.minecraft.world.damagesource.DamageSource;

/**
 * Iron's Spells spells that buff the caster's melee power rather than acting as
 * spell damage. Their hits can still arrive as a {@code SpellDamageSource}, so this
 * list is what tells them apart from real spell damage. This helper does the lookup
 * so the branches all reference the same source of truth.
 *
 * <p>If Iron's ships a new melee-buff spell, add its id here.
 */
public final class MeleeBuffSpells {

    private MeleeBuffSpells() {}

    private static final Set<String> IDS = Set.of(
            "irons_spellbooks:echoing_strikes",
            "irons_spellbooks:charge",
            "irons_spellbooks:haste",
            "irons_spellbooks:spider_aspect",
            "irons_spellbooks:oakskin",
            "irons_spellbooks:heartstop",
            "irons_spellbooks:evasion"
    );

    public static boolean is(String spellId) {
        return spellId != null && IDS.contains(spellId);
    }

    public static boolean is(AbstractSpell spell) {
        return spell != null && is(spell.getSpellId());
    }

    /**
     * True when the damage comes from an Iron's Spells cast that flows through
     * {@code SpellDamageSource} AND isn't one of the melee-buff spells above. This is
     * the "magic damage" check used to gate the spell-damage layers.
     */
    public static boolean isMageSpellDamage(DamageSource source) {
        return source instanceof SpellDamageSource sds && !is(sds.spell());
    }
}
