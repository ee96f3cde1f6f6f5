// Stand-in for Forge's ExplosionEvent: only what Teraphobia uses.
package net.minecraftforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {
    private final Level level;
    private final Explosion explosion;

    public ExplosionEvent(Level level, Explosion explosion) {
        this.level = level;
        // No getExplosion() here, unlike Forge.
        this.explosion = explosion;
    }

    public Level getLevel() {
        return level;
    }

    public static class Detonate extends ExplosionEvent {
        /**
         * entityList is dropped; Forge returns it from getAffectedEntities().
         */
        public Detonate(Level level, Explosion explosion, List<Entity> entityList) {
            super(level, explosion);
        }

        // Explosion.getToBlow()
        public List<BlockPos> getAffectedBlocks() {
            return super.explosion.m_46081_();
        }
    }
}
