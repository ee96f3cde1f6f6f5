package garbevan.teraphobia.forge.compat;

import com.yahoo.chirpycricket.mythicmounts.config.Settings;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Reloads MythicMounts' settings during common setup by clearing the static
 * {@code Settings.settings} holder and calling {@code Settings.init()} again.
 * Does nothing when MythicMounts is not loaded.
 */
@Mod.EventBusSubscriber(modid = "teraphobia", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class MythicMountsSettingsReload {
    private MythicMountsSettingsReload() {}

    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        if (!ModList.get().isLoaded("mythicmounts")) {
            return;
        }
        // Clear the cached settings and re-read them on the main thread.
        event.enqueueWork(() -> {
            Settings.settings = null;
            Settings.init();
        });
    }
}
