package garbevan.teraphobia.forge.compat;

import net.minecraft.world.damagesource.DamageSource;

/**
 * Raises per-hit damage caps for spell damage so large spell hits aren't clipped by
 * caps meant for other damage.
 *
 * <p>Because the result is the larger of the given cap and {@link #SPELL_CAP}, a cap is
 * never <em>lowered</em> by this helper — it only lifts the ceiling off the big hits.
 */
public final class SpellDamageCap {

    private SpellDamageCap() {}

    /** Cap applied to spell-source damage in place of the boss cap. */
    public static final float SPELL_CAP = 150f;

    /**
     * Returns {@code bossCap} for non-spell damage, and {@code max(bossCap, SPELL_CAP)} for
     * spell-source damage so big spell hits aren't clipped while small ones pass through.
     */
    public static float cap(float bossCap, DamageSource source) {
        return MeleeBuffSpells.isMageSpellDamage(source) ? Math.max(bossCap, SPELL_CAP) : bossCap;
    }
}
