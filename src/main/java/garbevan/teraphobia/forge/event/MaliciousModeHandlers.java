package garbevan.teraphobia.forge.event;

import garbevan.teraphobia.forge.config.TeraphobiaConfig;
import garbevan.teraphobia.forge.util.Util;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.somekoifee.truedifficultyscale.network.TruedifficultyscaleModVariables;

/**
 * While malicious mode is active and the config allows it, gives every
 * player the Xaero map-blocking effects; otherwise removes the infinite
 * ones again. Checked on the overworld tick.
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class MaliciousModeHandlers {

    /** Re-scan every ~1s. */
    private static final int CHECK_INTERVAL_TICKS = 20;

    /** Effects supplied by Xaero's Minimap and Xaero's World Map that hide the maps. */
    private static final String[] MAP_BLOCK_EFFECTS = {
        "xaerominimap:no_minimap",
        "xaeroworldmap:no_world_map"
    };

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (level.m_46472_() != Level.f_46428_) return;
        if (level.m_46467_() % CHECK_INTERVAL_TICKS != 0) return;

        boolean blockMaps = TruedifficultyscaleModVariables.MapVariables.get(level).malicious_mode_active
            && TeraphobiaConfig.MALICIOUS_MODE_DISABLES_MAP.get();

        MinecraftServer server = level.m_7654_();
        for (String id : MAP_BLOCK_EFFECTS) {
            MobEffect effect = Util.effect(id);
            if (effect == null) continue;
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                MobEffectInstance current = player.m_21124_(effect);
                if (blockMaps) {
                    if (current != null && current.m_267577_()) continue;
                    // Infinite duration (-1), amplifier 0, no particles or icon.
                    player.m_7292_(new MobEffectInstance(effect, -1, 0, false, false));
                } else if (current != null && current.m_267577_()) {
                    player.m_21195_(effect);
                }
            }
        }
    }
}
