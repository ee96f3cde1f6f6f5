package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.mojang.authlib.GameProfile;

import garbevan.teraphobia.forge.config.TeraphobiaConfig;
import garbevan.teraphobia.forge.util.Util;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.registries.ForgeRegistries;
import net.somekoifee.truedifficultyscale.network.TruedifficultyscaleModVariables.MapVariables;

import org.junit.jupiter.api.Test;

/** J34: in Malicious, when the config allows it, players get infinite map-blocking effects; otherwise those are removed. */
class MaliciousMapBlockTest {

    /** Loads the mod's config with its defaults and, when a path is given, one value changed, as the loader does. */
    static void config(String path, Object value) {
        CommentedConfig config = CommentedConfig.inMemory();
        TeraphobiaConfig.COMMON_SPEC.correct(config);
        if (path != null) config.set(path, value);
        TeraphobiaConfig.COMMON_SPEC.setConfig(config);
    }

    private static MobEffect effect(String id) {
        if (Util.effect(id) == null) ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation(id), new MobEffect(MobEffectCategory.NEUTRAL, 0) { });
        return Util.effect(id);
    }

    @Test
    void mapsAreBlockedOnlyWhileMaliciousAndAllowed() {
        MobEffect minimap = effect("xaerominimap:no_minimap");
        MobEffect worldMap = effect("xaeroworldmap:no_world_map");
        MinecraftServer server = Main.start();
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), "Mapless"));
        server.m_129783_().m_7967_(player);
        MapVariables tier = MapVariables.get(server.m_129783_());
        tier.malicious_mode_active = true;
        try {
            config("malicious_mode.disableMap", false);
            for (int i = 0; i < 20; i++) Main.tick(server);
            assertFalse(player.m_21023_(minimap));

            config(null, null);
            for (int i = 0; i < 20; i++) Main.tick(server);
            assertTrue(player.m_21124_(minimap).m_267577_());
            assertTrue(player.m_21124_(worldMap).m_267577_());

            tier.malicious_mode_active = false;
            player.m_21195_(worldMap);
            player.m_7292_(new MobEffectInstance(worldMap, 600, 0));
            for (int i = 0; i < 20; i++) Main.tick(server);
            assertFalse(player.m_21023_(minimap));
            assertFalse(player.m_21124_(worldMap).m_267577_());
        } finally {
            config(null, null);
        }
    }
}
