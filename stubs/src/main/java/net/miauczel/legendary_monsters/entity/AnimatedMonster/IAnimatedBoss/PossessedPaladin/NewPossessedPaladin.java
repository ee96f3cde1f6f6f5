// Stand-in for Legendary Monsters' NewPossessedPaladin: only what Teraphobia targets.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.IAnimatedBoss.PossessedPaladin;

import net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses.IAnimatedBoss;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class NewPossessedPaladin extends IAnimatedBoss {
    public NewPossessedPaladin(EntityType<? extends NewPossessedPaladin> type, Level level) {
        super(type, level);
    }

    // The Possessed Paladin takes at most 20 damage per hit.
    public boolean m_6469_(DamageSource source, float amount) {
        return super.m_6469_(source, (float) Math.min(20.0, amount));
    }
}
