/*
 * Makes blocks indestructible in one dimension, identified by comparing the level's dimension id
 * as a namespace:path string. Break events there are cancelled. Explosion detonations there have
 * their affected-block list emptied, so no blocks are destroyed, while entity effects are left as
 * they are. Both checks run only on the server side.
 */
package garbevan.teraphobia.forge.event;

import net.minecraft.world.level.Level;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Prevents block destruction in the {@code koifees_mobs:fractured_reality} dimension:
 * block breaks are cancelled and explosions destroy no blocks.
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class FracturedRealityHandler {
    private static final String FRACTURED_REALITY = "koifees_mobs:fractured_reality";

    private FracturedRealityHandler() {
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        // If the event's level is not a Level, or it is the client side, the break goes ahead
        // unchanged.
        if (event.getLevel() instanceof Level level && !level.f_46443_) {
            if (FRACTURED_REALITY.equals(level.m_46472_().m_135782_().toString())) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        Level level = event.getLevel();
        if (level.f_46443_) {
            return;
        }
        if (FRACTURED_REALITY.equals(level.m_46472_().m_135782_().toString())) {
            // Only the block list is cleared; the explosion still goes off.
            event.getAffectedBlocks().clear();
        }
    }
}
