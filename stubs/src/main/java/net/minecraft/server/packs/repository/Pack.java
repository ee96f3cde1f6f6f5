// Stand-in for Minecraft's Pack: only what Teraphobia uses.
package net.minecraft.server.packs.repository;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;

public class Pack {
    private final String id;
    private final ResourcesSupplier resources;
    /** Title, required flag and default position the pack was made with. */
    public final Component title;
    public final boolean required;
    public final Position position;

    private Pack(String id, ResourcesSupplier resources, Component title, boolean required, Position position) {
        this.id = id;
        this.resources = resources;
        this.title = title;
        this.required = required;
        this.position = position;
    }

    public static Pack m_245512_(String id, Component title, boolean required, ResourcesSupplier resources, Info info,
            PackType type, Position position, boolean fixedPosition, PackSource source) {
        // The info, pack type, fixed-position flag and source arguments are dropped.
        return new Pack(id, resources, title, required, position);
    }

    // Reads pack.mcmeta from the pack's root; null when it is missing or broken.
    public static Info m_246334_(String id, ResourcesSupplier resources) {
        try (PackResources pack = resources.m_247679_(id)) {
            IoSupplier<InputStream> mcmeta = pack.m_8017_("pack.mcmeta");
            if (mcmeta == null) return null;
            try (InputStream in = mcmeta.m_247737_()) {
                JsonObject meta = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("pack");
                JsonElement description = meta.get("description");
                // Unlike the game, which parses a JSON description as a text component, a
                // non-string description becomes its raw JSON text here, and Info keeps only
                // description and format.
                return new Info(Component.m_237113_(description.isJsonPrimitive() ? description.getAsString() : description.toString()),
                        meta.get("pack_format").getAsInt());
            }
        } catch (Exception e) {
            return null;
        }
    }

    public String m_10446_() {
        return id;
    }

    public record Info(Component description, int format) {
    }

    @FunctionalInterface
    public interface ResourcesSupplier {
        PackResources m_247679_(String id);
    }

    public enum Position {
        TOP, BOTTOM
    }
}
