package garbevan.teraphobia.forge.boss;

import static garbevan.teraphobia.forge.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.teraphobia.forge.TestWorld;

import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** J26: sitting on a chair summons Nono's vex, which throws fireballs. */
class NonoStoolTest {
    private static final EntityType<Entity> CHAIR = TestWorld.type("bclib:chair", (t, l) -> new Entity(t, l) { }, MobCategory.MISC);

    private static <T extends Entity> List<T> all(ServerLevel level, Class<T> type) {
        return level.m_45976_(type, new AABB(-100, 0, -100, 100, 200, 100));
    }

    @Test
    void riderBecomesAnArmoredVexOnceAndTheVexShootsNearPlayers() {
        MinecraftServer server = Main.start();
        ServerLevel level = server.m_129783_();
        Entity chair = TestWorld.spawn(level, CHAIR, 0, 64, 0);
        ServerPlayer rider = TestWorld.player(server, 0, 64, 0);
        rider.m_7998_(chair, true);
        TestWorld.spawn(level, EntityType.f_20491_, 3, 64, 0);

        tick(server, 30);
        assertNull(rider.m_20202_());
        List<LivingEntity> vexes = level.m_6443_(LivingEntity.class, new AABB(-1, 64, -1, 1, 66, 1), e -> e.m_6095_() == EntityType.f_20491_);
        assertEquals(1, vexes.size());
        LivingEntity vex = vexes.get(0);
        assertTrue(vex.m_19880_().contains("nono_vex"));
        assertEquals(400.0F, vex.m_21223_());
        assertEquals(40.0, vex.m_21051_(Attributes.f_22284_).m_22115_());

        rider.m_7998_(chair, true);
        tick(server, 30);
        assertEquals(1, level.m_6443_(LivingEntity.class, new AABB(-100, 0, -100, 100, 200, 100), e -> e.m_19880_().contains("nono_vex")).size());
        List<LargeFireball> fireballs = all(level, LargeFireball.class);
        assertEquals(1, fireballs.size());
        assertEquals(vex, fireballs.get(0).m_19749_());
        assertEquals(vex.m_20186_() + 2, fireballs.get(0).m_20186_());

        rider.m_8127_();
        rider.m_6027_(45, 64, 0);
        tick(server, 60);
        assertEquals(1, all(level, LargeFireball.class).size());
        Main.stop(server);
    }
}
