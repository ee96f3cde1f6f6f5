package garbevan.teraphobia.forge.event;

import garbevan.teraphobia.forge.util.Util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.phys.AABB;

/**
 * Gives burning blocks a chance to summon a Kindle when the position is
 * surrounded by enough fire, up to a cap of nearby Kindles.
 */
public final class KindleFireSpawns {

    /** Entity type id of the Kindle. */
    private static final String KINDLE_ID = "koifees_mobs:kindle";

    /** Spawn chance for each burned block (12%). */
    private static final float CHANCE_PER_BURNED_BLOCK = 0.12f;

    /** Fire blocks are counted within this radius. */
    private static final int FIRE_SCAN_RADIUS = 3;
    private static final int MIN_FIRE_BLOCKS = 8;

    private static final double KINDLE_CAP_RADIUS = 24.0;
    private static final int MAX_NEARBY_KINDLES = 3;

    private KindleFireSpawns() {}

    /** Called when fire burns a block at {@code pos}. */
    public static void onBlockBurned(Level world, BlockPos pos) {
        if (!(world instanceof ServerLevel level)) return;
        if (level.m_46791_() == Difficulty.PEACEFUL) return;
        if (!level.m_46469_().m_46207_(GameRules.f_46134_)) return;

        if (level.m_213780_().m_188501_() >= CHANCE_PER_BURNED_BLOCK) return;
        if (countFire(level, pos) < MIN_FIRE_BLOCKS) return;

        int nearby = level.m_6443_(Mob.class,
            new AABB(pos).m_82400_(KINDLE_CAP_RADIUS),
            m -> KINDLE_ID.equals(Util.typeId(m))).size();
        if (nearby >= MAX_NEARBY_KINDLES) return;

        Mob kindle = Util.spawnMob(level, KINDLE_ID,
            pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        if (kindle != null) level.m_7967_(kindle);
    }

    private static int countFire(ServerLevel level, BlockPos center) {
        int count = 0;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int dx = -FIRE_SCAN_RADIUS; dx <= FIRE_SCAN_RADIUS; dx++)
            for (int dy = -FIRE_SCAN_RADIUS; dy <= FIRE_SCAN_RADIUS; dy++)
                for (int dz = -FIRE_SCAN_RADIUS; dz <= FIRE_SCAN_RADIUS; dz++) {
                    p.m_122178_(center.m_123341_() + dx, center.m_123342_() + dy, center.m_123343_() + dz);
                    if (level.m_8055_(p).m_60734_() instanceof BaseFireBlock) {
                        if (++count >= MIN_FIRE_BLOCKS) return count;
                    }
                }
        return count;
    }
}
