package garbevan.teraphobia.forge.boss;

import static garbevan.teraphobia.forge.TestWorld.keys;
import static garbevan.teraphobia.forge.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.teraphobia.forge.TestWorld;

import java.util.Collections;
import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;

import org.junit.jupiter.api.Test;

/** J22: the Ender Guardian fight. */
class EnderGuardianFightTest {
    private static final EntityType<Monster> GUARDIAN = TestWorld.mob("cataclysm:ender_guardian");
    private static final MobEffect MANA = TestWorld.effect("apothecary:mana_exhaustion");
    private static final MobEffect VOID = TestWorld.effect("traveloptics:void_eruption");

    @Test
    void teleportsCastsCursesAndErupts() {
        MinecraftServer server = Main.start();
        ServerLevel level = server.m_129783_();
        Monster guardian = TestWorld.spawn(level, GUARDIAN, 0, 64, 0);
        ServerPlayer near = TestWorld.player(server, 20, 64, 0);
        ServerPlayer far = TestWorld.player(server, 0, 64, 300);

        tick(server, 5 * 20);
        assertTrue(guardian.m_20270_(near) <= 3.01);
        assertEquals(0.7 * 1.02, guardian.m_21051_(Attributes.f_22279_).m_22115_(), 1e-9);
        tick(server, 16);
        assertEquals(List.of("execute in minecraft:overworld run cast " + guardian.m_20148_() + " magic_missile 4"),
                server.m_129892_().executed);

        guardian.m_21153_(guardian.m_21233_() * 0.7F);
        tick(server, 4);
        assertEquals(2, far.m_21124_(MANA).m_19564_());
        assertEquals(600, near.m_21124_(MANA).m_19557_());
        guardian.m_21153_(guardian.m_21233_() * 0.2F);
        tick(server, 14 * 20);
        assertEquals(Collections.nCopies(3, "teraphobia.ender_guardian.curse"), keys(server.m_6846_().messages));
        assertEquals(0.7 * 1.02, guardian.m_21051_(Attributes.f_22279_).m_22115_(), 1e-9);
        assertNull(far.m_21124_(VOID));
        assertEquals(3, near.m_21124_(VOID).m_19564_());

        guardian.m_6074_();
        assertEquals("teraphobia.ender_guardian.death", keys(server.m_6846_().messages).get(3));
        assertFalse(guardian.m_19880_().contains("eg_phase25_done") || guardian.m_19880_().contains("eg_sped_up"));
        Main.stop(server);
    }

    @Test
    void staysPutWhenTheNearestPlayerIsCloserThanTenOrFartherThanFifty() {
        MinecraftServer server = Main.start();
        ServerLevel level = server.m_129783_();
        Monster close = TestWorld.spawn(level, GUARDIAN, 0, 64, 0);
        Monster distant = TestWorld.spawn(level, GUARDIAN, 1000, 64, 0);
        TestWorld.player(server, 5, 64, 0);
        TestWorld.player(server, 1060, 64, 0);

        tick(server, 5 * 20);
        assertEquals(0.0, close.m_20185_());
        assertEquals(1000.0, distant.m_20185_());
        Main.stop(server);
    }
}
