// Stand-in for Meet Your Fight's SwampjawEntity: only what Teraphobia uses.
package lykrast.meetyourfight.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class SwampjawEntity extends Mob {
    public SwampjawEntity(EntityType<? extends SwampjawEntity> type, Level level) {
        super(type, level);
    }

    // Bombing run: the Swampjaw hovers 6 blocks above its target.
    public static class BombMovementGoal {
        private final SwampjawEntity swampjaw;

        public BombMovementGoal(SwampjawEntity swampjaw) {
            this.swampjaw = swampjaw;
        }

        public void m_8037_() {
            LivingEntity target = swampjaw.m_5448_();
            swampjaw.m_6034_(target.m_20185_(), target.m_20186_() + 6, target.m_20189_());
        }
    }
}
