package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** J36: near the overworld spawn, three in four listed spawns of monsters are cancelled; all others pass. */
class SpawnSafeZoneTest {
    private final MinecraftServer server = Main.start();
    private final ServerLevel overworld = server.m_129783_();

    private static Mob creature(ServerLevel level, String id) {
        ResourceLocation rl = new ResourceLocation(id);
        if (!ForgeRegistries.ENTITY_TYPES.containsKey(rl)) {
            ForgeRegistries.ENTITY_TYPES.register(rl, EntityType.Builder.<Animal>m_20704_((t, l) -> new Animal(t, l) { },
                    MobCategory.CREATURE).m_20712_(id));
        }
        return (Mob) ForgeRegistries.ENTITY_TYPES.getValue(rl).m_20615_(level);
    }

    /** Of 400 spawns at (x, 0), how many were cancelled. */
    private static int cancelled(ServerLevel level, Mob mob, double x, MobSpawnType type) {
        int n = 0;
        for (int i = 0; i < 400; i++) {
            MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(mob, level, x, 64, 0, type);
            MinecraftForge.EVENT_BUS.post(event);
            if (event.isSpawnCancelled()) n++;
        }
        return n;
    }

    @Test
    void monsterSpawnsNearSpawnAreMostlyCancelled() {
        Mob zombie = (Mob) EntityType.f_20501_.m_20615_(overworld);
        int near = cancelled(overworld, zombie, 150, MobSpawnType.NATURAL);
        assertTrue(near > 250 && near < 350, "cancelled " + near);
        assertTrue(cancelled(overworld, creature(overworld, "koifees_mobs:boarhound"), 0, MobSpawnType.EVENT) > 250);
    }

    @Test
    void otherSpawnsPass() {
        Mob zombie = (Mob) EntityType.f_20501_.m_20615_(overworld);
        assertEquals(0, cancelled(overworld, zombie, 161, MobSpawnType.NATURAL));
        assertEquals(0, cancelled(overworld, zombie, 0, MobSpawnType.SPAWNER));
        assertEquals(0, cancelled(server.m_129880_(Level.f_46429_), zombie, 0, MobSpawnType.NATURAL));
        assertEquals(0, cancelled(overworld, creature(overworld, "koifees_mobs:fayrie"), 0, MobSpawnType.NATURAL));
        assertEquals(0, cancelled(overworld, (Mob) EntityType.f_20510_.m_20615_(overworld), 0, MobSpawnType.CHUNK_GENERATION));
    }
}
