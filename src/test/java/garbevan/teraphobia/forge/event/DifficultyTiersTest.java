package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atomicstryker.infernalmobs.common.InfernalMobsConfig;
import atomicstryker.infernalmobs.common.InfernalMobsCore;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.somekoifee.truedifficultyscale.network.TruedifficultyscaleModVariables.MapVariables;

import org.junit.jupiter.api.Test;

/** J33: the difficulty tier sets Infernal Mobs' rarities, regenerates players in Casual and lengthens harm in Expert and Malicious. */
class DifficultyTiersTest {
    private final MinecraftServer server = Main.start();
    private final MapVariables tier = MapVariables.get(server.m_129783_());
    private final ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), "Tiered"));

    private void ticks(int n) {
        for (int i = 0; i < n; i++) Main.tick(server);
    }

    private void assertRarities(int elite, int ultra, int inferno) {
        InfernalMobsConfig config = InfernalMobsCore.instance().getConfig();
        assertEquals(elite + "/" + ultra + "/" + inferno,
                config.getEliteRarity() + "/" + config.getUltraRarity() + "/" + config.getInfernoRarity());
    }

    @Test
    void raritiesFollowTheTierAndCasualRegeneratesEveryone() {
        server.m_129783_().m_7967_(player);
        tier.casual_mode_active = true;
        ticks(19);
        assertFalse(player.m_21023_(MobEffects.f_19605_));
        ticks(1);
        assertRarities(33, 7, 7);
        assertEquals(0, player.m_21124_(MobEffects.f_19605_).m_19564_());

        tier.expert_mode_active = true;
        ticks(20);
        assertRarities(17, 6, 200);
        tier.malicious_mode_active = true;
        ticks(20);
        assertRarities(10, 6, 100);
        tier.casual_mode_active = tier.expert_mode_active = tier.malicious_mode_active = false;
        ticks(20);
        assertRarities(20, 7, 7);
    }

    @Test
    void expertDoublesFiniteHarmfulEffectsOnPlayersOnce() {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0));
        tier.expert_mode_active = true;
        player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 1));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 150, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 100, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, -1, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, Integer.MAX_VALUE / 2 + 1, 0));

        assertEquals(200, player.m_21124_(MobEffects.f_19615_).m_19557_());
        assertEquals(1, player.m_21124_(MobEffects.f_19615_).m_19564_());
        assertEquals(300, player.m_21124_(MobEffects.f_19614_).m_19557_());
        assertEquals(100, player.m_21124_(MobEffects.f_19600_).m_19557_());
        assertTrue(player.m_21124_(MobEffects.f_19610_).m_267577_());
        assertEquals(Integer.MAX_VALUE / 2 + 1, player.m_21124_(MobEffects.f_19604_).m_19557_());
    }
}
