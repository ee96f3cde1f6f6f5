package garbevan.teraphobia.forge.boss;

import static garbevan.teraphobia.forge.TestWorld.keys;
import static garbevan.teraphobia.forge.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.teraphobia.forge.TestWorld;

import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;

import org.junit.jupiter.api.Test;

/** J24: the Obliterator's ten-percent health bands. */
class ObliteratorFightTest {
    private static final EntityType<Monster> OBLITERATOR = TestWorld.mob("legendary_monsters:the_obliterator");
    private static final MobEffect BROKEN_ARMOR = TestWorld.effect("apothecary:broken_armor");
    private static final MobEffect MANA = TestWorld.effect("apothecary:mana_exhaustion");
    private static final MobEffect CONFUSION = TestWorld.effect("apothecary:confusion");

    @Test
    void eachBandCrossedOnceBreaksArmorWithExtrasAtFiftyAndTen() {
        MinecraftServer server = Main.start();
        Monster obliterator = TestWorld.spawn(server.m_129783_(), OBLITERATOR, 0, 64, 0);
        ServerPlayer player = TestWorld.player(server, 10, 64, 0);
        List<Component> told = server.m_6846_().messages;

        obliterator.m_21153_(obliterator.m_21233_() * 0.85F);
        tick(server, 40);
        assertEquals(List.of("teraphobia.obliterator.armor"), keys(told));
        assertEquals(400, player.m_21124_(BROKEN_ARMOR).m_19557_());
        assertNull(player.m_21124_(MANA));

        obliterator.m_21153_(obliterator.m_21233_() * 0.45F);
        tick(server, 20);
        assertEquals(List.of("teraphobia.obliterator.armor", "teraphobia.obliterator.armor", "teraphobia.obliterator.armor",
                "teraphobia.obliterator.armor", "teraphobia.obliterator.exhausted"), keys(told).subList(1, 6));
        assertEquals("Hero", ((Component) ((TranslatableContents) told.get(5).m_214077_()).m_237523_()[0]).getString());
        assertEquals(2400, player.m_21124_(MANA).m_19557_());

        obliterator.m_21153_(obliterator.m_21233_() * 0.05F);
        tick(server, 20);
        assertEquals(Collections.nCopies(4, "teraphobia.obliterator.armor"), keys(told).subList(6, 10));
        assertEquals("teraphobia.obliterator.warning", keys(told).get(10));
        assertNull(player.m_21124_(CONFUSION));
        tick(server, 60);
        assertEquals(100, player.m_21124_(CONFUSION).m_19557_());
        assertEquals("teraphobia.obliterator.curse", keys(told).get(11));
        assertEquals(12, told.size());

        obliterator.m_6074_();
        assertEquals("teraphobia.obliterator.death", keys(told).get(12));
        assertTrue(obliterator.m_19880_().isEmpty());
        Main.stop(server);
    }
}
