// Stand-in for Iron's Spells' AbstractMagicProjectile: only what Teraphobia uses.
package io.redspace.ironsspellbooks.entity.spells;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractMagicProjectile extends Projectile {
    protected float damage;
    protected float explosionRadius;

    public AbstractMagicProjectile(EntityType<? extends AbstractMagicProjectile> type, Level level) {
        super(type, level);
    }

    public abstract float getSpeed();

    public void shoot(Vec3 rotation) {
        m_20256_(rotation.m_82490_(getSpeed()));
    }

    public float getDamage() {
        return damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setExplosionRadius(float explosionRadius) {
        this.explosionRadius = explosionRadius;
    }
}
