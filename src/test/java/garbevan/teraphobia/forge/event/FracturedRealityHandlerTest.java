/*
 * Checks that in the koifees_mobs:fractured_reality dimension a block-break event is cancelled and
 * a detonation leaves no blocks to break, while the server's own level allows both. Each helper
 * posts one event on the global bus and reads back the result: whether the break was cancelled, or
 * how many positions remain in the explosion's block list.
 */
package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;

import org.junit.jupiter.api.Test;

/** In koifees_mobs:fractured_reality block breaks are cancelled and explosions break no blocks; elsewhere both go ahead. */
class FracturedRealityHandlerTest {

    @Test
    void fracturedRealityKeepsItsBlocks() {
        MinecraftServer server = Main.start();
        // A level whose dimension key is the fractured-reality id, which is what the handlers
        // compare against.
        Level fractured = new ServerLevel(server, ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation("koifees_mobs", "fractured_reality")), new PrimaryLevelData());

        assertTrue(breakCanceled(fractured));
        assertFalse(breakCanceled(server.m_129783_()));
        assertEquals(0, blocksBlown(fractured));
        assertEquals(1, blocksBlown(server.m_129783_()));
    }

    private static boolean breakCanceled(Level level) {
        // The post returns true when a handler cancelled the break.
        return MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, new BlockPos(0, 0, 0), Blocks.f_50080_.m_49966_(), null));
    }

    private static int blocksBlown(Level level) {
        // The explosion starts with exactly one block in its list, so the result is 1 when
        // untouched and 0 when handlers clear it.
        Explosion explosion = new Explosion(level, null, 0, 0, 0, 3.0F, List.of(new BlockPos(0, 0, 0)));
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, explosion, List.of()));
        return explosion.m_46081_().size();
    }
}
