// Stand-in for Legendary Monsters' TheWarpedOneOld: only what Teraphobia targets.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.Chorusling.TheWarpedOne;

import net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses.IAnimatedMiniBoss;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class TheWarpedOneOld extends IAnimatedMiniBoss {
    public TheWarpedOneOld(EntityType<? extends TheWarpedOneOld> type, Level level) {
        super(type, level);
    }

    // The Warped One takes at most 15 damage per hit.
    public boolean m_6469_(DamageSource source, float amount) {
        return super.m_6469_(source, (float) Math.min(15.0, amount));
    }
}
