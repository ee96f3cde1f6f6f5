// Stand-in for Iron's Spells' FireArrowProjectile: only what Teraphobia uses.
package io.redspace.ironsspellbooks.entity.spells.fire_arrow;

import io.redspace.ironsspellbooks.entity.spells.AbstractMagicProjectile;
import io.redspace.ironsspellbooks.registries.EntityRegistry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class FireArrowProjectile extends AbstractMagicProjectile {
    public FireArrowProjectile(EntityType<? extends FireArrowProjectile> type, Level level) {
        super(type, level);
    }

    public FireArrowProjectile(Level level, LivingEntity shooter) {
        this(EntityRegistry.FIRE_ARROW_PROJECTILE.get(), level);
        m_5602_(shooter);
    }

    @Override
    public float getSpeed() {
        return 3.25f;
    }
}
