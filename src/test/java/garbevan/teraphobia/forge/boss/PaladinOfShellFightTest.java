package garbevan.teraphobia.forge.boss;

import static garbevan.teraphobia.forge.TestWorld.keys;
import static garbevan.teraphobia.forge.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.teraphobia.forge.TestWorld;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** J28: the Paladin of Shell fight. */
class PaladinOfShellFightTest {
    private static final EntityType<Monster> PALADIN = TestWorld.mob("malice_and_mischief_forge_:paladin_of_shell");
    private static final EntityType<Monster> KNIGHT = TestWorld.mob("born_in_chaos_v1:fallen_chaos_knight");

    private static long smites(MinecraftServer server) {
        return server.m_129892_().executed.stream().filter(c -> c.endsWith(" divine_smite 1")).count();
    }

    @Test
    void knightShieldThenDivineSmitesEveryNineChecksOrSixBelowAQuarter() {
        MinecraftServer server = Main.start();
        ServerLevel level = server.m_129783_();
        Monster paladin = TestWorld.spawn(level, PALADIN, 0, 64, 0);
        ServerPlayer player = TestWorld.player(server, 2, 64, 0);
        paladin.m_21153_(paladin.m_21233_() * 0.5F);

        tick(server, 20);
        List<Entity> knights = level.m_6443_(Entity.class, paladin.m_20191_().m_82400_(8), e -> e.m_6095_() == KNIGHT);
        assertEquals(2, knights.size());
        Monster knight = (Monster) knights.get(0);
        assertEquals(250.0F, knight.m_21223_());
        assertEquals(1.4, knight.m_21051_(Attributes.f_22279_).m_22115_(), 1e-9);
        assertEquals(server.m_129896_().m_83489_("paladin_shell"), server.m_129896_().m_83500_(paladin.m_6302_()));
        assertFalse(paladin.m_6469_(level.m_269111_().m_269075_(player), 1));
        assertEquals(List.of("teraphobia.paladin_of_shell.sentinels"), keys(player.actionBar));

        knights.forEach(Entity::m_6074_);
        tick(server, 8 * 20 + 22);
        assertEquals(0, smites(server));
        tick(server, 20);
        assertEquals(List.of("execute in minecraft:overworld run attack " + paladin.m_20148_() + " @p",
                "execute in minecraft:overworld run cast " + paladin.m_20148_() + " divine_smite 1"), server.m_129892_().executed);
        paladin.m_21153_(paladin.m_21233_() * 0.2F);
        tick(server, 6 * 20);
        assertEquals(1, smites(server));
        tick(server, 20);
        assertEquals(2, smites(server));
        assertTrue(paladin.m_6469_(level.m_269111_().m_269075_(player), 1));
        assertTrue(paladin.m_6469_(level.m_269111_().m_269075_(player), 1));

        paladin.m_6074_();
        assertNull(server.m_129896_().m_83489_("paladin_shell"));
        assertEquals(List.of("teraphobia.paladin_of_shell.summon", "teraphobia.paladin_of_shell.shield_break",
                keys(server.m_6846_().messages).get(2), "teraphobia.paladin_of_shell.death"), keys(server.m_6846_().messages));
        assertTrue(keys(server.m_6846_().messages).get(2).startsWith("teraphobia.paladin_of_shell.taunt"));
        Main.stop(server);
    }

    @Test
    void stuckPaladinBreaksBlocksTowardItsTargetButNotUnbreakableOnesNorWhenClose() {
        MinecraftServer server = Main.start();
        ServerLevel level = server.m_129783_();
        Monster paladin = TestWorld.spawn(level, PALADIN, 0.5, 64, 0.5);
        TestWorld.player(server, 10.5, 64, 0.5);
        Monster near = TestWorld.spawn(level, PALADIN, 1000.5, 64, 0.5);
        TestWorld.player(server, 1002.5, 64, 0.5);
        for (BlockPos pos : List.of(new BlockPos(1, 64, 0), new BlockPos(2, 66, 0), new BlockPos(1001, 64, 0))) {
            level.m_7731_(pos, Blocks.f_50080_.m_49966_(), 3);
        }
        level.m_7731_(new BlockPos(1, 65, 0), Blocks.f_50752_.m_49966_(), 3);

        tick(server, 20);
        assertFalse(level.m_8055_(new BlockPos(1, 64, 0)).m_60795_());
        tick(server, 20);
        assertTrue(level.m_8055_(new BlockPos(1, 64, 0)).m_60795_());
        assertTrue(level.m_8055_(new BlockPos(2, 66, 0)).m_60795_());
        assertTrue(level.m_8055_(new BlockPos(1, 65, 0)).m_60713_(Blocks.f_50752_));
        assertTrue(level.m_8055_(new BlockPos(1001, 64, 0)).m_60713_(Blocks.f_50080_));
        Main.stop(server);
    }
}
