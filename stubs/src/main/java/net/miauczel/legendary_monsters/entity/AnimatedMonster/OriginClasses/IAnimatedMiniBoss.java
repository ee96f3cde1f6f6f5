// Stand-in for Legendary Monsters' IAnimatedMiniBoss: only what Teraphobia targets.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class IAnimatedMiniBoss extends Mob {
    protected IAnimatedMiniBoss(EntityType<? extends IAnimatedMiniBoss> type, Level level) {
        super(type, level);
    }

    // A mini boss takes at most 30 damage per hit.
    public boolean m_6469_(DamageSource source, float amount) {
        return super.m_6469_(source, (float) Math.min(30.0, amount));
    }
}
