/*
 * Loads the mod through FMLLoader and checks what construction sets up. That covers the loot
 * modifier codec, a system property, a Curios tick hook and the common config file with its range
 * and value corrections. It also covers the bundled pack offered for each pack type and kept last
 * among selected packs, and creative tab entries in order. Each test calls FMLLoader.loadMods
 * before reading state, and the helpers offered and tab read what that loading posted. Tests that
 * edit files or configs restore them in finally blocks for the tests that follow.
 */
package garbevan.teraphobia.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.teraphobia.forge.compat.CuriosHooks;
import garbevan.teraphobia.forge.config.TeraphobiaConfig;
import garbevan.teraphobia.forge.loot.LeavesSticksModifier;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** The loader constructs Teraphobia, with its config, bundled pack, creative tab entries and hooks. */
class ModLoadTest {

    @Test
    void loaderConstructsTheModAndItsRegistrationsTakeEffect() throws Exception {
        FMLLoader.loadMods();

        // assertSame requires the registry to hold that very codec instance.
        assertSame(LeavesSticksModifier.CODEC, ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get()
                .getValue(new ResourceLocation("teraphobia", "leaves_sticks")));
        // Loading the mod must leave this property set to the string "false".
        assertEquals("false", System.getProperty("c2me.dfc.enabled"));

        // CuriosHooks is on the Forge bus: a worn Curious Amulet gives regeneration.
        ServerPlayer player = TestWorld.player(new MinecraftServer(), 0, 64, 0);
        // With orElse(null), a missing Curios inventory fails here with a NullPointerException.
        CuriosApi.getCuriosInventory(player).orElse(null)
                .setEquippedCurio("necklace", 0, new ItemStack(TestWorld.item("bountifulbaubles:curious_amulet")));
        Field resolved = CuriosHooks.class.getDeclaredField("resolved"); // looks its items up again
        resolved.setAccessible(true);
        resolved.set(null, false);
        // A single END-phase tick with the amulet worn must be enough to apply the effect.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));

        assertTrue(player.m_21023_(MobEffects.f_19605_));
    }

    @Test
    void loaderWritesDefaultsReadsEditsAndCorrectsInvalidValues() throws Exception {
        FMLLoader.loadMods();
        // A separate file name keeps the edited config apart from the mod's own file, which the
        // finally block reloads.
        ModConfig edited = new ModConfig(ModConfig.Type.COMMON, TeraphobiaConfig.COMMON_SPEC, "teraphobia-edited.toml");
        Path file = Path.of("config", edited.getFileName());
        try {
            // Deleting the file first makes loadConfig write the defaults, including the range
            // comment checked next.
            Files.deleteIfExists(file);
            FMLLoader.loadConfig(edited);
            String defaults = Files.readString(file);
            assertTrue(defaults.contains("#Range: 0 ~ 512\n\tbossRadius = 128"));

            // String.replace changes every match: each "enabled = true" becomes false, bossRadius
            // leaves its 0 to 512 range, and "split" becomes an unknown mode.
            Files.writeString(file, defaults.replace("enabled = true", "enabled = false")
                    .replace("bossRadius = 128", "bossRadius = 9999").replace("\"split\"", "\"bogus\""));
            FMLLoader.loadConfig(edited);
            // Reloading brings 9999 down to the upper bound 512 and puts the unknown mode back to
            // "split", while the valid false edit is kept.
            assertEquals(512, TeraphobiaConfig.SUNDIAL_BOSS_RADIUS.get());
            assertEquals("split", TeraphobiaConfig.HEALTH_UP_HEAL_MODE.get());
            assertEquals(false, TeraphobiaConfig.SUNDIAL_REST_HEAL.get());
        } finally {
            // Reloading every registered config resets the shared static values to their files for
            // later tests.
            for (ModConfig config : ModLoadingContext.get().configs) FMLLoader.loadConfig(config);
        }
    }

    /**
     * Posts AddPackFindersEvent on the mod's own bus and collects every pack its sources offer, in
     * offer order; an empty list means nothing was offered.
     */
    private static List<Pack> offered(PackType type) {
        FMLLoader.loadMods();
        AddPackFindersEvent event = new AddPackFindersEvent(type);
        ModLoadingContext.get().getActiveContainer().getEventBus().post(event);
        List<Pack> packs = new ArrayList<>();
        event.sources.forEach(source -> source.m_7686_(packs::add));
        return packs;
    }

    @Test
    void bundledPackIsOfferedOnTopAndRequiredUnlessItsMcmetaIsBroken() throws Exception {
        for (PackType type : PackType.values()) {
            // The bundled pack must be the first one offered for every PackType.
            Pack pack = offered(type).get(0);
            assertEquals(TeraphobiaPacks.PACK_ID, pack.m_10446_());
            // SERVER_DATA expects "Teraphobia Data" and every other type expects "Teraphobia
            // Resources".
            assertEquals(type == PackType.SERVER_DATA ? "Teraphobia Data" : "Teraphobia Resources", pack.title.getString());
            assertEquals(Pack.Position.TOP, pack.position);
            assertTrue(pack.required);
        }
        Path mcmeta = ModList.get().getModFileById(Teraphobia.MODID).getFile().findResource("packs/teraphobia/pack.mcmeta");
        byte[] original = Files.readAllBytes(mcmeta);
        try {
            // Truncated JSON makes the mcmeta unreadable, and then no pack is offered at all;
            // finally writes the original bytes back.
            Files.writeString(mcmeta, "{\"pack\": ");
            assertEquals(List.of(), offered(PackType.SERVER_DATA));
        } finally {
            Files.write(mcmeta, original);
        }
    }

    @Test
    void selectedAndAddedPacksKeepTheBundledPackLast() {
        // ours comes from the mod's own finder, while mod is a second, bottom-positioned pack
        // built by hand.
        Pack ours = offered(PackType.SERVER_DATA).get(0);
        Pack mod = Pack.m_245512_("mod_data", Component.m_237113_("mod_data"), false, name -> null, null,
                PackType.SERVER_DATA, Pack.Position.BOTTOM, false, PackSource.f_10528_);
        // The repository's single source offers both packs, and m_10506_ runs before any
        // selection.
        PackRepository repository = new PackRepository(add -> List.of(ours, mod).forEach(add));
        repository.m_10506_();

        repository.m_10509_(List.of(TeraphobiaPacks.PACK_ID, "mod_data"));
        // Even when the bundled pack is named first, it ends up after mod_data.
        assertEquals(List.of(mod, ours), List.copyOf(repository.m_10524_()));
        repository.m_10509_(List.of(TeraphobiaPacks.PACK_ID));
        repository.m_275855_("mod_data");
        // Adding mod_data after selecting the bundled pack alone gives the same order.
        assertEquals(List.of(mod, ours), List.copyOf(repository.m_10524_()));
        repository.m_10509_(List.of("mod_data")); // absent: nothing moves
        assertEquals(List.of(mod), List.copyOf(repository.m_10524_()));
    }

    /**
     * Collects, from all mod bus events recorded during loading, the entries of tab content events
     * whose key is the given one by identity, reduced to the bare names the expected lists use.
     */
    private static List<String> tab(ResourceKey<CreativeModeTab> key) {
        return FMLLoader.modBusEvents.stream()
                .filter(e -> e instanceof BuildCreativeModeTabContentsEvent tab && tab.getTabKey() == key)
                .flatMap(e -> ((BuildCreativeModeTabContentsEvent) e).entries.stream())
                .map(stack -> ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135815_())
                .toList();
    }

    @Test
    void itemsGoToTheirTabsInOrder() {
        FMLLoader.loadMods();
        // Compared as a list, so a change in the order entries are accepted fails the test.
        assertEquals(List.of("soulstone", "apprentices_band", "wellspring_flask", "ring_of_focus", "warding_amulet",
                "tidecaller_pendant", "reliquary_of_light", "shroud_of_the_void", "crown_of_ascension", "codex_heart",
                "grasp_of_the_unmaking", "bonecallers_rake", "pack_leaders_belt", "swarmcallers_gauntlet",
                "shepherds_dagger", "codex_of_the_legion"), tab(CreativeModeTabs.f_256869_));
        assertEquals(List.of("restless_burrito"), tab(CreativeModeTabs.f_256839_));
    }
}
