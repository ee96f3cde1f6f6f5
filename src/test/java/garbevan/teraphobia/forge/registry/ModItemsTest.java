package garbevan.teraphobia.forge.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** J5: the loader's creative tab events get the Soulstone and the mage items in tools, the burrito in food. */
class ModItemsTest {

    private static List<String> tab(ResourceKey<CreativeModeTab> key) {
        FMLLoader.loadMods();
        return FMLLoader.modBusEvents.stream()
                .filter(e -> e instanceof BuildCreativeModeTabContentsEvent tab && tab.getTabKey() == key)
                .flatMap(e -> ((BuildCreativeModeTabContentsEvent) e).entries.stream())
                .map(stack -> ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135815_())
                .toList();
    }

    @Test
    void itemsGoToTheirTabsInOrder() {
        assertEquals(List.of("soulstone", "apprentices_band", "wellspring_flask", "ring_of_focus", "warding_amulet",
                "tidecaller_pendant", "reliquary_of_light", "shroud_of_the_void", "crown_of_ascension", "codex_heart",
                "grasp_of_the_unmaking", "bonecallers_rake", "pack_leaders_belt", "swarmcallers_gauntlet",
                "shepherds_dagger", "codex_of_the_legion"), tab(CreativeModeTabs.f_256869_));
        assertEquals(List.of("restless_burrito"), tab(CreativeModeTabs.f_256839_));
    }
}
