// Stand-in for Iron's Spells' MagicArrowProjectile: only what Teraphobia uses.
package io.redspace.ironsspellbooks.entity.spells.magic_arrow;

import io.redspace.ironsspellbooks.entity.spells.AbstractMagicProjectile;
import io.redspace.ironsspellbooks.registries.EntityRegistry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class MagicArrowProjectile extends AbstractMagicProjectile {
    public MagicArrowProjectile(EntityType<? extends MagicArrowProjectile> type, Level level) {
        super(type, level);
    }

    public MagicArrowProjectile(Level level, LivingEntity shooter) {
        this(EntityRegistry.MAGIC_ARROW_PROJECTILE.get(), level);
        m_5602_(shooter);
    }

    @Override
    public float getSpeed() {
        return 3.25f;
    }
}
