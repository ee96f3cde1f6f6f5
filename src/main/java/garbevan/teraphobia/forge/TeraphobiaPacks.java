/*
 * Offers the mod's bundled pack folder to the pack repository on every pack-finder event, for
 * whichever pack type that event covers. It builds a resource supplier over the folder inside the
 * mod file and reads the pack's metadata through it. On success it adds one pack under a fixed id;
 * if the metadata read returns null, it only logs an error and adds nothing.
 */
package garbevan.teraphobia.forge;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.resource.PathPackResources;

public final class TeraphobiaPacks {

    public static final String PACK_ID = "teraphobia:pack";
    private static final String FOLDER = "packs/teraphobia";

    private TeraphobiaPacks() {}

    public static void onAddPackFinders(AddPackFindersEvent event) {
        PackType type = event.getPackType();
        Path root = ModList.get().getModFileById(Teraphobia.MODID).getFile().findResource(FOLDER);

        // The same supplier feeds both the metadata read and the pack, so both see one root
        // folder.
        Pack.ResourcesSupplier supplier = id -> new PathPackResources(id, true, root);
        Pack.Info info = Pack.m_246334_(PACK_ID, supplier);
        if (info == null) {
            Teraphobia.LOGGER.error("{}/pack.mcmeta is missing or broken, bundled {} pack will not load",
                    FOLDER, type.m_10305_());
            return;
        }

        // Client resources get the "Resources" title, and any other type, such as server data,
        // gets "Data".
        String title = (type == PackType.CLIENT_RESOURCES) ? "Teraphobia Resources" : "Teraphobia Data";

        Pack pack = Pack.m_245512_(PACK_ID, Component.m_237113_(title),
                true, supplier, info, type, Pack.Position.TOP, true, PackSource.f_10528_);

        // The source hands over the same prebuilt Pack each time the repository scans it.
        event.addRepositorySource(profiles -> profiles.accept(pack));

        Teraphobia.LOGGER.info("Registered bundled {} pack '{}'", type.m_10305_(), PACK_ID);
    }
}
