package garbevan.teraphobia.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** J3: the bundled teraphobia:pack offered for data and resources; J4: PackRepositoryMixin keeps it last. */
class TeraphobiaPacksTest {

    private static List<Pack> offered(PackType type) {
        FMLLoader.loadMods();
        AddPackFindersEvent event = new AddPackFindersEvent(type);
        ModLoadingContext.get().getActiveContainer().getEventBus().post(event);
        List<Pack> packs = new ArrayList<>();
        event.sources.forEach(source -> source.m_7686_(packs::add));
        return packs;
    }

    @Test
    void bundledPackIsOfferedOnTopAndRequired() {
        for (PackType type : PackType.values()) {
            Pack pack = offered(type).get(0);
            assertEquals(TeraphobiaPacks.PACK_ID, pack.m_10446_());
            assertEquals(type == PackType.SERVER_DATA ? "Teraphobia Data" : "Teraphobia Resources", pack.title.getString());
            assertEquals(Pack.Position.TOP, pack.position);
            assertTrue(pack.required);
            assertNotNull(pack.m_10445_().m_8017_("pack.mcmeta"));
        }
    }

    @Test
    void missingOrBrokenMcmetaOffersNothing() throws Exception {
        FMLLoader.loadMods();
        Path mcmeta = ModList.get().getModFileById(Teraphobia.MODID).getFile().findResource("packs/teraphobia/pack.mcmeta");
        byte[] original = Files.readAllBytes(mcmeta);
        try {
            Files.delete(mcmeta);
            assertEquals(List.of(), offered(PackType.SERVER_DATA));
            Files.writeString(mcmeta, "{\"pack\": ");
            assertEquals(List.of(), offered(PackType.CLIENT_RESOURCES));
        } finally {
            Files.write(mcmeta, original);
        }
    }

    @Test
    void selectedAndAddedPacksKeepTheBundledPackLast() {
        Pack ours = offered(PackType.SERVER_DATA).get(0);
        Pack vanilla = other("vanilla");
        Pack mod = other("mod_data");
        PackRepository repository = new PackRepository(add -> List.of(ours, vanilla, mod).forEach(add));
        repository.m_10506_();

        repository.m_10509_(List.of(TeraphobiaPacks.PACK_ID, "vanilla", "mod_data"));
        assertEquals(List.of(vanilla, mod, ours), List.copyOf(repository.m_10524_()));

        repository.m_10509_(List.of(TeraphobiaPacks.PACK_ID, "vanilla"));
        assertTrue(repository.m_275855_("mod_data"));
        assertEquals(List.of(vanilla, mod, ours), List.copyOf(repository.m_10524_()));

        repository.m_10509_(List.of("mod_data", "vanilla")); // absent: order untouched
        assertEquals(List.of(mod, vanilla), List.copyOf(repository.m_10524_()));
    }

    private static Pack other(String id) {
        return Pack.m_245512_(id, Component.m_237113_(id), false, name -> null, null, PackType.SERVER_DATA,
                Pack.Position.BOTTOM, false, PackSource.f_10528_);
    }
}
