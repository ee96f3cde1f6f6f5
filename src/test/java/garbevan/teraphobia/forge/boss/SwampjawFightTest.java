package garbevan.teraphobia.forge.boss;

import static garbevan.teraphobia.forge.TestWorld.keys;
import static garbevan.teraphobia.forge.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.teraphobia.forge.TestWorld;

import java.util.List;

import lykrast.meetyourfight.entity.SwampjawEntity;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;

import org.junit.jupiter.api.Test;

/** J23: the Swampjaw fight and the bomb-run target guard. */
class SwampjawFightTest {
    private static final EntityType<SwampjawEntity> SWAMPJAW =
            TestWorld.type("meetyourfight:swampjaw", SwampjawEntity::new, MobCategory.MISC);
    private static final EntityType<Monster> VORTEX = TestWorld.mob("koifees_mobs:vortex");

    @Test
    void vortexShieldThenRageAndFangStrikes() {
        MinecraftServer server = Main.start();
        ServerLevel level = server.m_129783_();
        SwampjawEntity swampjaw = TestWorld.spawn(level, SWAMPJAW, 0, 64, 0);
        ServerPlayer player = TestWorld.player(server, 8, 64, 0);
        swampjaw.m_21153_(swampjaw.m_21233_() * 0.5F);

        tick(server, 20);
        List<Entity> vortexes = level.m_6443_(Entity.class, swampjaw.m_20191_().m_82400_(8), e -> e.m_6095_() == VORTEX);
        assertEquals(2, vortexes.size());
        assertNotNull(server.m_129896_().m_83500_(vortexes.get(1).m_6302_()));
        assertFalse(swampjaw.m_6469_(level.m_269111_().m_269075_(player), 1));

        vortexes.forEach(Entity::m_6074_);
        tick(server, 20);
        assertEquals(List.of("teraphobia.swampjaw.summon", "teraphobia.swampjaw.rage"), keys(server.m_6846_().messages));
        assertTrue(swampjaw.m_6469_(level.m_269111_().m_269075_(player), 1));
        assertTrue(swampjaw.m_6469_(level.m_269111_().m_269075_(player), 1));
        assertEquals(3, server.m_6846_().messages.size());

        tick(server, 5 * 20);
        assertTrue(server.m_129892_().executed.isEmpty());
        tick(server, 20 + 24);
        assertEquals(List.of("execute in minecraft:overworld run attack " + swampjaw.m_20148_() + " @p",
                "execute in minecraft:overworld run cast " + swampjaw.m_20148_() + " fang_strike 1"), server.m_129892_().executed);

        swampjaw.m_6074_();
        assertNull(server.m_129896_().m_83489_("swampjaw_brood"));
        assertEquals("teraphobia.swampjaw.death", keys(server.m_6846_().messages).get(3));
        Main.stop(server);
    }

    @Test
    void bombRunWithoutTargetCentresOnTheSwampjawItself() {
        SwampjawEntity swampjaw = SWAMPJAW.m_20615_(Main.start().m_129783_());
        swampjaw.m_6027_(4, 70, -2);
        new SwampjawEntity.BombMovementGoal(swampjaw).m_8037_();
        assertEquals(76.0, swampjaw.m_20186_());
        assertEquals(4.0, swampjaw.m_20185_());
    }
}
