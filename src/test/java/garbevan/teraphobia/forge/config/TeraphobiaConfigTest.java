package garbevan.teraphobia.forge.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import garbevan.teraphobia.forge.event.SundialRest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** J2: the common config file gets its defaults and comments, edits are read back, invalid values are corrected. */
class TeraphobiaConfigTest {

    @Test
    void loaderWritesDefaultsReadsEditsAndCorrectsInvalidValues() throws Exception {
        FMLLoader.loadMods();
        ModConfig edited = new ModConfig(ModConfig.Type.COMMON, TeraphobiaConfig.COMMON_SPEC, "teraphobia-edited.toml");
        Path file = Path.of("config", edited.getFileName());
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), "Rester"));
        player.m_21153_(5.0f);
        try {
            Files.deleteIfExists(file);
            FMLLoader.loadConfig(edited);
            String defaults = Files.readString(file);
            assertTrue(defaults.contains("#Range: 0 ~ 512\n\tbossRadius = 128"));
            assertTrue(defaults.contains("#each:  every limb heals by the item's full amount."));

            Files.writeString(file, defaults.replace("enabled = true", "enabled = false")
                    .replace("bossRadius = 128", "bossRadius = 9999")
                    .replace("\"split\"", "\"bogus\""));
            FMLLoader.loadConfig(edited);

            assertEquals(false, TeraphobiaConfig.SUNDIAL_REST_HEAL.get());
            assertEquals(512, TeraphobiaConfig.SUNDIAL_BOSS_RADIUS.get()); // Forge clamps a value out of its range
            assertEquals("split", TeraphobiaConfig.HEALTH_UP_HEAL_MODE.get());
            assertTrue(Files.readString(file).contains("bossRadius = 512"));

            // The sundial rest reads enabled = false: no heal, no message.
            SundialRest.onNightSkip(player);
            assertEquals(5.0f, player.m_21223_());
            assertTrue(player.messages.isEmpty());
        } finally {
            for (ModConfig config : ModLoadingContext.get().configs) FMLLoader.loadConfig(config);
        }
        SundialRest.onNightSkip(player); // the mod's own file again: enabled
        assertEquals(player.m_21233_(), player.m_21223_());
    }
}
