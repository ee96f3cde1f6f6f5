package garbevan.teraphobia.forge.boss;

import static garbevan.teraphobia.forge.TestWorld.keys;
import static garbevan.teraphobia.forge.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.teraphobia.forge.TestWorld;
import garbevan.teraphobia.forge.world.OtherworldUnrestState;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;

import org.junit.jupiter.api.Test;

/** J21: the Ignis fight, run by BossTicker on the server's level ticks. */
class IgnisFightTest {
    private static final EntityType<Monster> IGNIS = TestWorld.mob("cataclysm:ignis");
    private static final EntityType<Monster> KINDLE = TestWorld.mob("koifees_mobs:kindle");
    private static final int CHECK = 20;

    private MinecraftServer server;
    private ServerLevel level;

    private Monster ignis(double healthPct) {
        server = server == null ? Main.start() : server;
        level = server.m_129783_();
        Monster ignis = TestWorld.spawn(level, IGNIS, 0.5, 64, 0.5);
        ignis.m_21153_((float) (ignis.m_21233_() * healthPct));
        return ignis;
    }

    private List<String> told() {
        return keys(server.m_6846_().messages);
    }

    @Test
    void phasesKindleShieldMeteorBarrageAndOrbTrial() {
        Monster ignis = ignis(0.7);
        ServerPlayer onOrb = TestWorld.player(server, 3, 64, 0);
        ServerPlayer offOrb = TestWorld.player(server, -3, 64, 0);

        tick(server, CHECK);
        List<Entity> kindles = level.m_6443_(Entity.class, ignis.m_20191_().m_82400_(8), e -> e.m_6095_() == KINDLE);
        assertEquals(4, kindles.size());
        assertEquals(80.0F, ((Monster) kindles.get(0)).m_21223_());
        assertTrue(ignis.m_19880_().contains("ignis_immune"));
        assertEquals(server.m_129896_().m_83489_("ignis_brood"), server.m_129896_().m_83500_(kindles.get(0).m_6302_()));
        assertEquals(List.of("teraphobia.ignis.kindles"), keys(onOrb.actionBar));
        assertEquals(4, ((TranslatableContents) onOrb.actionBar.get(0).m_214077_()).m_237523_()[0]);

        ignis.m_21153_(ignis.m_21233_() * 0.45F);
        kindles.forEach(Entity::m_6074_);
        tick(server, CHECK);
        assertFalse(ignis.m_19880_().contains("ignis_immune"));
        assertEquals(List.of("teraphobia.ignis.summon", "teraphobia.ignis.shield_break", "teraphobia.ignis.barrage"), told());
        tick(server, 7);
        List<String> commands = server.m_129892_().executed;
        assertTrue(commands.get(0).startsWith("execute in minecraft:overworld run summon minecraft:armor_stand "));
        assertEquals(List.of("execute in minecraft:overworld run team join ignis_meteor_team @e[tag=ignis_meteor_dummy,limit=1]",
                "execute in minecraft:overworld run effect give @e[tag=ignis_meteor_dummy,limit=1] traveloptics:meteor_storm 20 0 true"),
                commands.subList(1, 3));
        tick(server, 405);
        assertEquals("execute in minecraft:overworld run kill @e[tag=ignis_meteor_dummy]", commands.get(3));
        assertNull(server.m_129896_().m_83489_("ignis_meteor_team"));

        // 25%: the orb trial freezes Ignis for ten checks, then only players on the named orb live.
        ignis.m_21153_(ignis.m_21233_() * 0.2F);
        server.m_6846_().messages.clear();
        tick(server, CHECK - (int) (level.m_46467_() % CHECK));
        assertTrue(ignis.m_19880_().contains("ignis_frozen"));
        Component orbName = (Component) ((TranslatableContents) server.m_6846_().messages.get(1).m_214077_()).m_237523_()[0];
        String orb = keys(List.of(orbName)).get(0);
        int[][] orbs = {{10, 0}, {-5, 9}, {-5, -9}};
        int[] at = orbs[List.of("red", "blue", "green").indexOf(orb.substring(orb.lastIndexOf('.') + 1))];
        onOrb.m_6027_(at[0] + 1.5, 64, at[1] - 0.5);
        ignis.m_6021_(30, 64, 30);
        tick(server, 9 * CHECK);
        assertEquals(0.5, ignis.m_20185_());
        assertTrue(onOrb.m_6084_());
        assertFalse(offOrb.m_6084_());
        assertTrue(keys(onOrb.messages).contains("teraphobia.ignis.survived"));
        assertFalse(keys(offOrb.messages).contains("teraphobia.ignis.survived"));
        assertEquals(List.of("teraphobia.ignis.channel", "teraphobia.ignis.orb_trial", "teraphobia.ignis.orb_timer",
                "teraphobia.ignis.countdown_five", "teraphobia.ignis.countdown", "teraphobia.ignis.countdown",
                "teraphobia.ignis.countdown", "teraphobia.ignis.awoken"), told());
        assertFalse(ignis.m_19880_().contains("ignis_frozen"));
        Main.stop(server);
    }

    @Test
    void speedIsHeldAndFireballsComeEveryTwelveChecksOrEightBelowAQuarter() {
        Monster ignis = ignis(1.0);
        AttributeInstance speed = ignis.m_21051_(Attributes.f_22279_);
        UUID tds = UUID.fromString("d3abcfd5-6e11-4b83-8cc0-a6205b94be34");
        speed.m_22125_(new AttributeModifier(tds, "tds", 0.5, AttributeModifier.Operation.MULTIPLY_TOTAL));
        Monster weak = ignis(0.2);
        weak.m_20049_("ignis_phase1_done");
        weak.m_20049_("ignis_phase2_done");
        weak.m_20049_("ignis_phase3_done");
        TestWorld.player(server, 5, 64, 0);

        tick(server, 8 * CHECK);
        assertEquals(0.528, speed.m_22135_());
        assertTrue(weak.m_19880_().contains("ignis_casting"));
        assertFalse(ignis.m_19880_().contains("ignis_casting"));
        tick(server, 4 * CHECK);
        assertTrue(ignis.m_19880_().contains("ignis_casting"));
        tick(server, 24);
        assertTrue(server.m_129892_().executed.containsAll(List.of(
                "execute in minecraft:overworld run attack " + ignis.m_20148_() + " @p",
                "execute in minecraft:overworld run cast " + ignis.m_20148_() + " fireball 1")));
        tick(server, 18);
        assertFalse(ignis.m_19880_().contains("ignis_casting"));
        Main.stop(server);
    }

    @Test
    void hitsAreCancelledWhileImmuneOrFrozenAndDeathCleansUpAndMarksUnrest() {
        Monster ignis = ignis(1.0);
        ServerPlayer player = TestWorld.player(server, 5, 64, 0);
        ignis.m_20049_("ignis_frozen");
        assertFalse(ignis.m_6469_(level.m_269111_().m_269075_(player), 1));
        ignis.m_20137_("ignis_frozen");
        ignis.m_20049_("ignis_immune");
        assertFalse(ignis.m_6469_(level.m_269111_().m_269075_(player), 1));
        ignis.m_20137_("ignis_immune");
        assertTrue(ignis.m_6469_(level.m_269111_().m_269075_(player), 1));
        assertTrue(ignis.m_6469_(level.m_269111_().m_269075_(player), 1));
        assertEquals(1, told().size());
        assertTrue(told().get(0).matches("teraphobia\\.ignis\\.taunt[1-5]"));

        Monster kindle = TestWorld.spawn(level, KINDLE, 3, 64, 0);
        kindle.m_20049_("ignis_kindle");
        ignis.m_20049_("ignis_phase1_done");
        server.m_129896_().m_83492_("ignis_brood");
        ignis.m_6074_();
        assertTrue(kindle.m_213877_());
        assertTrue(ignis.m_19880_().isEmpty());
        assertNull(server.m_129896_().m_83489_("ignis_brood"));
        assertTrue(OtherworldUnrestState.get(server.m_129783_()).isUnrestful());
        assertEquals(List.of("title @a title {\"text\":\"\"}",
                "title @a subtitle {\"translate\":\"teraphobia.ignis.otherworld_unrest\"}"), server.m_129892_().executed);
        assertEquals(List.of("teraphobia.ignis.death", "teraphobia.ignis.otherworld_unrest_chat"), told().subList(1, 3));
        Main.stop(server);
    }
}
