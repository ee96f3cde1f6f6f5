// Stand-in for Iron's Spells' LightningLanceProjectile: only what Teraphobia uses.
package io.redspace.ironsspellbooks.entity.spells.lightning_lance;

import io.redspace.ironsspellbooks.entity.spells.AbstractMagicProjectile;
import io.redspace.ironsspellbooks.registries.EntityRegistry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class LightningLanceProjectile extends AbstractMagicProjectile {
    public LightningLanceProjectile(EntityType<? extends LightningLanceProjectile> type, Level level) {
        super(type, level);
    }

    public LightningLanceProjectile(Level level, LivingEntity shooter) {
        this(EntityRegistry.LIGHTNING_LANCE_PROJECTILE.get(), level);
        m_5602_(shooter);
    }

    @Override
    public float getSpeed() {
        return 3.25f;
    }
}
