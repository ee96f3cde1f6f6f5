/*
 * Counts Kindle spawns from the fire-burning path by invoking FireBlock's private tryCatchFire
 * through reflection on one block at BURNED, while a chosen number of fire blocks stand beside it.
 * levelWithFires builds that layout on a fresh server, burn repeats the call and counts the
 * Kindles near BURNED, and kindles does the counting. The chance test removes the Kindles after
 * each trial, so the cap is only reached when they are left to pile up.
 */
package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.teraphobia.forge.TestWorld;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Through FireKindleSpawnMixin, a block burned amid 8+ fire blocks spawns a Kindle 12% of the time, up to 3 within 24. */
class KindleFireSpawnsTest {
    /**
     * Looked up by id, so kindles counts this exact entity type and no other monster that happens
     * to be in range.
     */
    private static final EntityType<Monster> KINDLE = TestWorld.mob("koifees_mobs:kindle");
    private static final BlockPos BURNED = new BlockPos(0, 64, 0);

    @Test
    void burnedBlocksAmidFireSpawnKindlesAtTheirChanceUpToThree() throws Exception {
        ServerLevel level = levelWithFires(7);
        int spawned = 0;
        // A thousand single burns, with the Kindles discarded after each one, so the three-Kindle
        // cap never limits the total and spawned measures the per-burn chance: 12% of 1000 is 120,
        // and the accepted band is 116 to 134.
        for (int i = 0; i < 1000; i++) {
            spawned += burn(level, BURNED, 1);
            kindles(level).forEach(Monster::m_146870_);
        }
        assertTrue(spawned > 115 && spawned < 135, "spawned " + spawned);
        // The loop's last pass left no Kindles, so 300 more burns with nothing removed must stop
        // at exactly three.
        assertEquals(3, burn(level, BURNED, 300));
    }

    @Test
    void noKindleWithoutEnoughFireInPeacefulWithoutMobSpawningOrWhenNothingBurns() throws Exception {
        // Six fires falls short of the threshold that seven fires meets in the other tests.
        assertEquals(0, burn(levelWithFires(6), BURNED, 100));
        // burn only restores the block when pos is BURNED, so at the position one above it nothing
        // is set before each call, even with eight fires nearby.
        assertEquals(0, burn(levelWithFires(8), BURNED.m_7918_(0, 1, 0), 100));
        ServerLevel level = levelWithFires(7);
        ((PrimaryLevelData) level.m_6106_()).m_6166_(Difficulty.PEACEFUL);
        assertEquals(0, burn(level, BURNED, 100));
        level = levelWithFires(7);
        // Turning this boolean game rule off must also suppress the spawn on a level that
        // otherwise qualifies.
        level.m_46469_().m_46170_(GameRules.f_46134_).m_46246_(false, null);
        assertEquals(0, burn(level, BURNED, 100));
    }

    /** A fresh level whose block at BURNED burns among {@code fires} other fire blocks. */
    private static ServerLevel levelWithFires(int fires) {
        ServerLevel level = Main.start().m_129783_();
        // The offsets lay the fires out in rows of three, two blocks along z: i % 3 - 1 gives x
        // from -1 to 1, and i / 3 - 1 steps y up from 63. For example, i = 0 gives (-1, 63, 2), i
        // = 4 gives (0, 64, 2) and i = 7 gives (0, 65, 2). The block placed is the same one whose
        // tryCatchFire is invoked below.
        for (int i = 0; i < fires; i++) level.m_46597_(BURNED.m_7918_(i % 3 - 1, i / 3 - 1, 2), Blocks.f_50083_.m_49966_());
        return level;
    }

    /** FireBlock.tryCatchFire on pos, as the fire's tick calls it, {@code times} times; returns the Kindles near. */
    private static int burn(Level level, BlockPos pos, int times) throws Exception {
        // The method is private, so it is fetched by its exact six-parameter signature and opened
        // with setAccessible before it can be invoked.
        Method tryCatchFire = FireBlock.class.getDeclaredMethod("tryCatchFire",
                Level.class, BlockPos.class, int.class, RandomSource.class, int.class, Direction.class);
        tryCatchFire.setAccessible(true);
        for (int i = 0; i < times; i++) {
            // Restores the block at BURNED before every attempt, so each call starts from the same
            // block whatever the previous call left there.
            if (pos.equals(BURNED)) level.m_46597_(pos, Blocks.f_50080_.m_49966_());
            // Invoked on the fire block instance with chance 300, the level's own random source,
            // age 0 and face UP.
            tryCatchFire.invoke(Blocks.f_50083_, level, pos, 300, level.m_213780_(), 0, Direction.UP);
        }
        return kindles(level).size();
    }

    private static List<Monster> kindles(Level level) {
        // The single-block box around BURNED, grown by 24 on every side, is the area in which
        // Kindles count toward the cap.
        return level.m_6443_(Monster.class, new AABB(BURNED).m_82400_(24.0), m -> m.m_6095_() == KINDLE);
    }
}
