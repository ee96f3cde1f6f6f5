package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import garbevan.teraphobia.forge.util.Util;
import garbevan.teraphobia.forge.world.OtherworldUnrestState;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

import org.junit.jupiter.api.Test;

/** J40: while the Otherworld is unrestful and has players, its checks spawn up to three Macabre idols around them. */
class OtherworldUnrestTest {
    private static final List<String> IDOLS = List.of("macabre:baal_spawner", "macabre:gargamaw_spawner",
            "macabre:gomoria_spawner", "macabre:morphegor_spawner", "macabre:valamon_spawner");

    /** Runs the Otherworld's tick at n check times (multiples of 600 game ticks) and returns its idols. */
    private static List<Entity> checks(ServerLevel otherworld, int n) {
        for (int i = 1; i <= n; i++) {
            ((ServerLevelData) otherworld.m_6106_()).m_6253_(600L * i);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, otherworld, () -> true));
        }
        List<Entity> idols = new ArrayList<>();
        for (Entity e : otherworld.m_8583_()) if (IDOLS.contains(Util.typeId(e))) idols.add(e);
        return idols;
    }

    @Test
    void unrestSpawnsAtMostThreeIdolsAroundOtherworldPlayers() {
        MinecraftServer server = Main.start();
        ServerLevel otherworld = new ServerLevel(server, ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation("koifees_mobs_equipment", "otherworld")), (ServerLevelData) server.m_129783_().m_6106_());
        IDOLS.forEach(id -> MobHandlersTest.mob(otherworld, id));
        ServerPlayer player = new ServerPlayer(server, otherworld, new GameProfile(UUID.randomUUID(), "Pilgrim"));
        otherworld.m_7967_(player);
        assertEquals(0, checks(otherworld, 40).size());

        OtherworldUnrestState.get(server.m_129783_()).setUnrestful(true);
        player.m_146870_();
        assertEquals(0, checks(otherworld, 40).size());

        otherworld.m_7967_(player = new ServerPlayer(server, otherworld, new GameProfile(UUID.randomUUID(), "Pilgrim")));
        List<Entity> idols = checks(otherworld, 120);
        assertEquals(3, idols.size());
        for (Entity idol : idols) {
            double dx = idol.m_20185_() - player.m_20185_(), dz = idol.m_20189_() - player.m_20189_();
            double distance = Math.sqrt(dx * dx + dz * dz);
            assertTrue(distance > 23 && distance < 49, "at " + distance);
            assertEquals(otherworld.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(idol.m_20185_()),
                    (int) Math.floor(idol.m_20189_())), idol.m_20186_());
        }
    }
}
