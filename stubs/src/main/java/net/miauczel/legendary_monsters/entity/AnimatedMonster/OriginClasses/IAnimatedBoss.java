// Stand-in for Legendary Monsters' IAnimatedBoss: only what Teraphobia targets.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

// A class in the real mod too, despite its name.
public abstract class IAnimatedBoss extends Mob {
    public float damageTaken;

    protected IAnimatedBoss(EntityType<? extends IAnimatedBoss> type, Level level) {
        super(type, level);
    }

    // A boss takes at most 25 damage per hit.
    public boolean m_6469_(DamageSource source, float amount) {
        return super.m_6469_(source, (float) Math.min(25.0, amount));
    }

    // Damage counted toward the boss's phases, at most 25 per hit.
    public void addDamage(float amount, DamageSource source) {
        damageTaken += Math.min(amount, 25.0F);
    }
}
