package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** J16: a listed boss killed by a player drops its class accessories by chance; killed otherwise, nothing. */
class MageAccessoryDropsTest {

    @Test
    void bossKilledByAPlayerDropsAccessoriesByChance() {
        FMLLoader.loadMods();
        ResourceLocation id = new ResourceLocation("macabre", "valamon");
        if (!ForgeRegistries.ENTITY_TYPES.containsKey(id)) {
            ForgeRegistries.ENTITY_TYPES.register(id, EntityType.Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) { }, MobCategory.MONSTER).m_20712_("valamon"));
        }
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Slayer"));
        DamageSource byPlayer = level.m_269111_().m_269075_(player);

        Map<String, Integer> drops = new HashMap<>();
        for (int i = 0; i < 1000; i++) {
            for (ItemEntity drop : kill(ForgeRegistries.ENTITY_TYPES.getValue(id), level, byPlayer)) {
                drops.merge(ForgeRegistries.ITEMS.getKey(drop.m_32055_().m_41720_()).toString(), 1, Integer::sum);
            }
        }
        assertEquals(2, drops.size(), drops.toString());
        int grasp = drops.get("teraphobia:grasp_of_the_unmaking");
        int legion = drops.get("teraphobia:codex_of_the_legion");
        assertTrue(grasp > 190 && grasp < 310 && legion > 290 && legion < 410, drops.toString());

        LivingEntity zombie = (LivingEntity) EntityType.f_20501_.m_20615_(level);
        for (int i = 0; i < 100; i++) {
            assertEquals(List.of(), kill(ForgeRegistries.ENTITY_TYPES.getValue(id), level, level.m_269111_().m_269425_()));
            assertEquals(List.of(), kill(ForgeRegistries.ENTITY_TYPES.getValue(id), level,
                    new DamageSource(byPlayer.m_269150_(), zombie)));
            assertEquals(List.of(), kill(EntityType.f_20501_, level, byPlayer));
        }
    }

    private static List<ItemEntity> kill(EntityType<?> type, ServerLevel level, DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent((LivingEntity) type.m_20615_(level), source, drops, 0, true));
        return drops;
    }
}
