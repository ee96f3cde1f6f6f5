// Stand-in for Iron's Spells' SpellDamageSource: only what Teraphobia uses.
package io.redspace.ironsspellbooks.damage;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class SpellDamageSource extends DamageSource {
    private final AbstractSpell spell;

    // Typed as vanilla magic damage (the real one uses the spell school's damage type).
    public SpellDamageSource(Entity directEntity, Entity causingEntity, Vec3 damageSourcePosition, AbstractSpell spell) {
        super(directEntity.m_269291_().m_269425_().m_269150_(), directEntity, causingEntity, damageSourcePosition);
        this.spell = spell;
    }

    public AbstractSpell spell() {
        return spell;
    }
}
