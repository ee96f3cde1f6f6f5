package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/**
 * J46: through FireKindleSpawnMixin, fire burning a block with 8+ fire blocks within 3 spawns a Kindle 12% of the
 * time, up to 3 within 24; never in Peaceful, with mob spawning off, or when fire changes nothing.
 */
class KindleFireSpawnsTest {
    private static final BlockPos BURNED = new BlockPos(0, 64, 0);

    @Test
    void burnedBlocksAmidFireSpawnKindlesAtTheirChanceUpToThree() throws Exception {
        ServerLevel level = levelWithFires(7);
        int spawned = 0;
        for (int i = 0; i < 1000; i++) {
            burn(level, BURNED);
            for (Mob kindle : kindles(level)) {
                assertEquals(0.5, kindle.m_20185_());
                assertEquals(64.0, kindle.m_20186_());
                kindle.m_146870_();
                spawned++;
            }
        }
        assertTrue(spawned > 70 && spawned < 170, "spawned " + spawned);

        for (int i = 0; i < 300; i++) burn(level, BURNED);
        assertEquals(3, kindles(level).size());
    }

    @Test
    void noKindleWithoutEnoughFireInPeacefulWithoutMobSpawningOrWhenNothingBurns() throws Exception {
        ServerLevel tooLittleFire = levelWithFires(6);
        ServerLevel peaceful = levelWithFires(7);
        ((PrimaryLevelData) peaceful.m_6106_()).m_6166_(Difficulty.PEACEFUL);
        ServerLevel noMobSpawning = levelWithFires(7);
        noMobSpawning.m_46469_().m_46170_(GameRules.f_46134_).m_46246_(false, null);
        ServerLevel nothingBurns = levelWithFires(8);
        for (int i = 0; i < 300; i++) {
            burn(tooLittleFire, BURNED);
            burn(peaceful, BURNED);
            burn(noMobSpawning, BURNED);
            burn(nothingBurns, BURNED.m_7918_(0, 1, 0));
        }
        for (ServerLevel level : List.of(tooLittleFire, peaceful, noMobSpawning, nothingBurns)) {
            assertEquals(0, kindles(level).size());
        }
    }

    /** A fresh level whose block at BURNED burns among {@code fires} other fire blocks. */
    private static ServerLevel levelWithFires(int fires) {
        ResourceLocation kindle = new ResourceLocation("koifees_mobs", "kindle");
        if (!ForgeRegistries.ENTITY_TYPES.containsKey(kindle)) {
            ForgeRegistries.ENTITY_TYPES.register(kindle, EntityType.Builder.<Monster>m_20704_(
                    (type, level) -> new Monster(type, level) { }, MobCategory.MONSTER).m_20712_("kindle"));
        }
        ServerLevel level = Main.start().m_129783_();
        for (int i = 0; i < fires; i++) level.m_46597_(BURNED.m_7918_(i % 3 - 1, i / 3 - 1, 2), Blocks.f_50083_.m_49966_());
        return level;
    }

    /** FireBlock.tryCatchFire on the block at pos, as the fire's tick calls it; the block is made burnable first. */
    private static void burn(Level level, BlockPos pos) throws Exception {
        if (pos.equals(BURNED)) level.m_46597_(pos, Blocks.f_50080_.m_49966_());
        Method tryCatchFire = FireBlock.class.getDeclaredMethod("tryCatchFire",
                Level.class, BlockPos.class, int.class, RandomSource.class, int.class, Direction.class);
        tryCatchFire.setAccessible(true);
        tryCatchFire.invoke(Blocks.f_50083_, level, pos, 300, level.m_213780_(), 0, Direction.UP);
    }

    private static List<Mob> kindles(ServerLevel level) {
        return level.m_6443_(Mob.class, new AABB(BURNED).m_82400_(24.0),
                m -> "koifees_mobs:kindle".equals(ForgeRegistries.ENTITY_TYPES.getKey(m.m_6095_()).toString()));
    }
}
