/*
 * Mod entry point whose constructor wires up startup: it registers a common config file, then item
 * and loot-modifier registries and a pack-finder listener on the mod event bus, and then starts
 * every boss fight module. Optional integrations depend on which other mods are present: Curios
 * hooks join the global Forge bus, and with c2meforge loaded two of its system properties are set
 * to false.
 */
package garbevan.teraphobia.forge;

import garbevan.teraphobia.forge.boss.BossFights;
import garbevan.teraphobia.forge.compat.CuriosHooks;
import garbevan.teraphobia.forge.config.TeraphobiaConfig;
import garbevan.teraphobia.forge.registry.ModItems;
import garbevan.teraphobia.forge.registry.ModLootModifiers;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(Teraphobia.MODID)
public class Teraphobia {
    public static final String MODID = "teraphobia";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public Teraphobia() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON,
                TeraphobiaConfig.COMMON_SPEC, "teraphobia-common.toml");

        ModItems.register(modBus);
        ModLootModifiers.register(modBus);
        modBus.addListener(TeraphobiaPacks::onAddPackFinders);
        BossFights.init();

        // Passing the class rather than an instance means only its static event handlers are
        // subscribed.
        if (ModList.get().isLoaded("curios")) {
            MinecraftForge.EVENT_BUS.register(CuriosHooks.class);
        }
        if (ModList.get().isLoaded("c2meforge")) {
            disableC2meDensityCompiler();
        }
    }

    private static void disableC2meDensityCompiler() {
        for (String key : new String[] { "c2me.dfc.enabled", "c2me.dfc.mapper" }) {
            // A property is written only when unset, so a value already supplied on the command
            // line is kept.
            if (System.getProperty(key) == null) System.setProperty(key, "false");
        }
        LOGGER.info("Disabled C2ME density-function compiler (breaks End terrain in this pack)");
    }
}
