// Stand-in for Forge's LootModifierManager: reads the global loot modifiers from the class path and applies them.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.registries.ForgeRegistries;

public class LootModifierManager {
    private static final ClassLoader LOADER = LootModifierManager.class.getClassLoader();
    private final List<IGlobalLootModifier> modifiers = new ArrayList<>();

    /** Reads every data/forge/loot_modifiers/global_loot_modifiers.json and the modifiers it lists; call after the mods are loaded. */
    public LootModifierManager() {
        try {
            Enumeration<URL> lists = LOADER.getResources("data/forge/loot_modifiers/global_loot_modifiers.json");
            while (lists.hasMoreElements()) {
                // The replace flag is ignored and a repeated id adds a second modifier; Forge
                // clears earlier entries when replace is true and keeps each id once, at its last
                // position.
                for (JsonElement entry : read(lists.nextElement()).getAsJsonObject().getAsJsonArray("entries")) {
                    ResourceLocation id = new ResourceLocation(entry.getAsString());
                    URL file = LOADER.getResource("data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json");
                    if (file == null) {
                        // A missing or undecodable modifier throws here, where Forge logs it and
                        // skips it.
                        throw new JsonParseException("Missing loot modifier " + id);
                    }
                    modifiers.add(decode(read(file).getAsJsonObject()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonElement read(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    private static IGlobalLootModifier decode(JsonObject json) {
        String type = json.get("type").getAsString();
        Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get().getValue(new ResourceLocation(type));
        if (codec == null) {
            throw new JsonParseException("Unknown loot modifier type " + type);
        }
        return codec.decode(json);
    }

    /** Runs the generated loot through every modifier in order, as ForgeHooks.modifyLoot does. */
    public ObjectArrayList<ItemStack> modifyLoot(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (IGlobalLootModifier modifier : modifiers) {
            generatedLoot = modifier.apply(generatedLoot, context);
        }
        return generatedLoot;
    }
}
