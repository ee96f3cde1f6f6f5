package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.storage.ServerLevelData;

import org.junit.jupiter.api.Test;

/** J37: a dry spell's freshly reset rain or thunder timer is doubled, unless the weather cycle is off or clear weather is forced. */
class WeatherSpacingTest {
    private final MinecraftServer server = Main.start();
    private final ServerLevelData data = (ServerLevelData) server.m_129783_().m_6106_();

    /** As the game's weather tick: the timers are set, then the tick ends; returns the rain and thunder timers. */
    private String tickWith(int rainTime, int thunderTime) {
        data.m_6399_(rainTime);
        data.m_6398_(thunderTime);
        Main.tick(server);
        return data.m_6531_() + "/" + data.m_6558_();
    }

    @Test
    void freshlyResetDrySpellTimersAreDoubled() {
        tickWith(100, 100);
        assertEquals("1000/99", tickWith(500, 99));
        assertEquals("999/3000", tickWith(999, 1500));
        assertEquals("998/2999", tickWith(998, 2999));

        data.m_5565_(true);
        data.m_5557_(true);
        assertEquals("5000/5000", tickWith(5000, 5000));
    }

    @Test
    void nothingChangesWhileTheCycleIsOffOrClearWeatherIsForced() {
        tickWith(100, 100);
        data.m_6393_(6000);
        assertEquals("500/500", tickWith(500, 500));
        data.m_6393_(0);
        server.m_129783_().m_46469_().m_46170_(GameRules.f_46150_).m_46246_(false, server);
        assertEquals("900/900", tickWith(900, 900));
    }
}
