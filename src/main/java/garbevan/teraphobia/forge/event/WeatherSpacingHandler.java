package garbevan.teraphobia.forge.event;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "teraphobia")
public final class WeatherSpacingHandler {
    private WeatherSpacingHandler() {}

    private static final double DRY_SPELL_MULTIPLIER = 2.0D;

    /**
     * These are static, so one pair serves the whole server and only the level passing the check
     * below is tracked. -1 means there is no reading yet.
     */
    private static int lastRainTime = -1;
    private static int lastThunderTime = -1;

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (level.m_46472_() != Level.f_46428_) return;

        var data = level.m_6106_();
        if (!(data instanceof ServerLevelData sld)) return;

        // If weather cycle is disabled or a forced clear weather spell is active, track the current timers and bail out
        if (!level.m_46469_().m_46207_(GameRules.f_46150_) || sld.m_6537_() > 0) {
            // Tracking goes on here so that when the cycle resumes, the gap is not read as a
            // reset.
            lastRainTime = sld.m_6531_();
            lastThunderTime = sld.m_6558_();
            return;
        }

        // Check for rain
        int rainTime = sld.m_6531_();
        // A rise of more than one over last tick's value is taken as a reset. The -1 start skips
        // the first tick, when there is nothing to compare against.
        if (!sld.m_6533_() && lastRainTime >= 0 && rainTime > lastRainTime + 1) {
            // The rain timer was just reset: a new dry spell started
            rainTime = (int) Math.min(Integer.MAX_VALUE, rainTime * DRY_SPELL_MULTIPLIER);
            sld.m_6399_(rainTime);
        }
        // The doubled value is stored, so next tick sees an ordinary countdown rather than another
        // jump.
        lastRainTime = rainTime;

        // Check for thunder
        int thunderTime = sld.m_6558_();
        if (!sld.m_6534_() && lastThunderTime >= 0 && thunderTime > lastThunderTime + 1) {
            // The thunder timer was just reset
            thunderTime = (int) Math.min(Integer.MAX_VALUE, thunderTime * DRY_SPELL_MULTIPLIER);
            sld.m_6398_(thunderTime);
        }
        lastThunderTime = thunderTime;
    }

    /** The next world loaded has timers of its own. */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        lastRainTime = -1;
        lastThunderTime = -1;
    }
}
