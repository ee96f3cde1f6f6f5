/*
 * Checks what the overworld tick handlers do on a fresh server per test, by setting the
 * difficulty-tier flags, level-data timers or config, and then ticking. The rarity test reads the
 * infernal config after the ticks, the effect tests read the player's effects, the weather tests
 * read the rain and thunder timers after one tick, and the cache test reads the structure template
 * map through an accessor mixin. config swaps in a whole common config, so a test that changes it
 * must call config(null, null) to go back to the defaults.
 */
package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atomicstryker.infernalmobs.common.InfernalMobsConfig;
import atomicstryker.infernalmobs.common.InfernalMobsCore;

import com.electronwill.nightconfig.core.CommentedConfig;

import garbevan.teraphobia.forge.TestWorld;
import garbevan.teraphobia.forge.config.TeraphobiaConfig;
import garbevan.teraphobia.forge.mixin.StructureTemplateManagerAccessor;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.storage.ServerLevelData;
import net.somekoifee.truedifficultyscale.network.TruedifficultyscaleModVariables.MapVariables;

import org.junit.jupiter.api.Test;

/** On the overworld's tick the difficulty tier rules, dry spells are doubled and the template cache emptied. */
class OverworldTicksTest {
    private final MinecraftServer server = Main.start();
    private final ServerLevelData data = (ServerLevelData) server.m_129783_().m_6106_();
    private final MapVariables tier = MapVariables.get(server.m_129783_());
    /**
     * One player in the overworld, who receives every effect checked below.
     */
    private final ServerPlayer player = TestWorld.player(server, 0, 64, 0);

    static void config(String path, Object value) {
        // A fresh in-memory config corrected against the spec holds every default. One path is
        // optionally overridden before it is installed, so calling with a null path restores the
        // plain defaults. PlayerJourneyTest uses it too.
        CommentedConfig config = CommentedConfig.inMemory();
        TeraphobiaConfig.COMMON_SPEC.correct(config);
        if (path != null) config.set(path, value);
        TeraphobiaConfig.COMMON_SPEC.setConfig(config);
    }

    private String rarities(int ticks) {
        // Ticks first and then reads the infernal config, so the returned elite/ultra/inferno
        // string reflects whatever the tier handler set during those ticks.
        TestWorld.tick(server, ticks);
        InfernalMobsConfig config = InfernalMobsCore.instance().getConfig();
        return config.getEliteRarity() + "/" + config.getUltraRarity() + "/" + config.getInfernoRarity();
    }

    @Test
    void raritiesFollowTheTierAndCasualRegeneratesEveryone() {
        tier.casual_mode_active = true;
        // After 19 ticks there is no regeneration yet, and the 20th tick applies it at amplifier
        // 0, so the handler acts on a 20-tick cycle.
        TestWorld.tick(server, 19);
        assertFalse(player.m_21023_(MobEffects.f_19605_));
        assertEquals("33/7/7", rarities(1));
        assertEquals(0, player.m_21124_(MobEffects.f_19605_).m_19564_());
        // Expert is added while casual is still set, and the rarities change to 17/6/200. Adding
        // malicious on top then gives 10/6/100, so the higher tier's values win while several
        // flags are true.
        tier.expert_mode_active = true;
        assertEquals("17/6/200", rarities(20));
        tier.malicious_mode_active = true;
        assertEquals("10/6/100", rarities(20));
        tier.casual_mode_active = tier.expert_mode_active = tier.malicious_mode_active = false;
        // With every flag cleared, the rarities return to 20/7/7.
        assertEquals("20/7/7", rarities(20));
    }

    @Test
    void expertDoublesFiniteHarmfulEffectsOnPlayersOnce() {
        // This effect is added before expert is set, so it keeps its 100 ticks.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0));
        tier.expert_mode_active = true;
        player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 1));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 100, 0));

        assertEquals(100, player.m_21124_(MobEffects.f_19614_).m_19557_());
        // Added under expert, this effect's 100 ticks become 200, while the third effect keeps
        // 100, so not every effect added under expert is doubled.
        assertEquals(200, player.m_21124_(MobEffects.f_19615_).m_19557_());
        assertEquals(100, player.m_21124_(MobEffects.f_19600_).m_19557_());
    }

    @Test
    void mapsAreBlockedOnlyWhileMaliciousAndAllowed() {
        MobEffect minimap = TestWorld.effect("xaerominimap:no_minimap");
        tier.malicious_mode_active = true;
        TestWorld.tick(server, 20);
        assertTrue(player.m_21124_(minimap).m_267577_());
        // Setting malicious_mode.disableMap to false makes the next 20-tick cycle drop the effect.
        // The defaults are restored before the assertion, so a failure cannot leave the override
        // in place.
        config("malicious_mode.disableMap", false);
        TestWorld.tick(server, 20);
        config(null, null);
        assertFalse(player.m_21023_(minimap));

        tier.malicious_mode_active = false;
        player.m_7292_(new MobEffectInstance(minimap, 600, 0));
        TestWorld.tick(server, 20);
        assertFalse(player.m_21124_(minimap).m_267577_());
    }

    private String tickWith(int rainTime, int thunderTime) {
        // Both timers are written straight into the level data and one tick is run, so the string
        // shows the timers as that tick's handlers left them.
        data.m_6399_(rainTime);
        data.m_6398_(thunderTime);
        Main.tick(server);
        return data.m_6531_() + "/" + data.m_6558_();
    }

    @Test
    void freshlyResetDrySpellTimersAreDoubled() {
        // Primes the handler with 100/100, so the next call has earlier values to compare against.
        tickWith(100, 100);
        // Rain jumps from 100 to 500 and is doubled to 1000, while thunder is not raised (99) and
        // stays unchanged.
        assertEquals("1000/99", tickWith(500, 99));
        // Rain 999 is not above the 1000 left by the last call, so it is kept, while thunder 1500
        // is raised above 99 and becomes 3000.
        assertEquals("999/3000", tickWith(999, 1500));

        data.m_5565_(true);
        data.m_5557_(true);
        // With both weather flags set to true beforehand, raised timers of 5000 are not doubled.
        assertEquals("5000/5000", tickWith(5000, 5000));
    }

    @Test
    void nothingChangesWhileTheCycleIsOffOrClearWeatherIsForced() {
        tickWith(100, 100);
        data.m_6393_(6000);
        // With this level-data value at 6000, raised timers of 500 are left alone.
        assertEquals("500/500", tickWith(500, 500));
        data.m_6393_(0);
        // The same game rule that PlayerJourneyTest turns off for the sundial skip. With it off,
        // 900/900 also passes through unchanged.
        server.m_129783_().m_46469_().m_46170_(GameRules.f_46150_).m_46246_(false, server);
        assertEquals("900/900", tickWith(900, 900));
    }

    @Test
    void templateCacheIsClearedEveryDay() {
        // Loading one template puts it in the repository map that the accessor exposes.
        server.m_236738_().m_230359_(new ResourceLocation("cataclysm:burning_arena"));
        Map<?, ?> cache = ((StructureTemplateManagerAccessor) server.m_236738_()).teraphobia$getStructureRepository();
        // Starting at game time 23 998, the cache survives the first tick and is emptied on the
        // second, as the time crosses the 24 000 boundary.
        data.m_6253_(23_998);
        Main.tick(server);
        assertEquals(1, cache.size());
        Main.tick(server);
        assertEquals(0, cache.size());
    }
}
