// Stand-in for Minecraft's AbstractArrow: only what Teraphobia uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    /**
     * No setter here, so base damage stays 2.0, unlike the game's setBaseDamage.
     */
    private double baseDamage = 2.0;
    private boolean critArrow;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    public double m_36789_() {
        return baseDamage;
    }

    public boolean m_36792_() {
        return critArrow;
    }

    public void m_36762_(boolean critArrow) {
        this.critArrow = critArrow;
    }
}
