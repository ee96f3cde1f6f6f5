package garbevan.teraphobia.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import garbevan.teraphobia.forge.loot.LeavesSticksModifier;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** J1: the loader constructs Teraphobia, which registers its config, content, packs and Forge hooks. */
class ModLoadTest {

    @Test
    void loaderConstructsTheModAndItsRegistrationsTakeEffect() {
        FMLLoader.loadMods();

        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("teraphobia", "soulstone")));
        assertSame(LeavesSticksModifier.CODEC, ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get()
                .getValue(new ResourceLocation("teraphobia", "leaves_sticks")));
        assertTrue(Files.isRegularFile(Path.of("config", "teraphobia-common.toml")));
        assertTrue(FMLLoader.modBusEvents.stream()
                .anyMatch(e -> e instanceof AddPackFindersEvent packs && !packs.sources.isEmpty()));
        assertEquals("false", System.getProperty("c2me.dfc.enabled"));
        assertEquals("false", System.getProperty("c2me.dfc.mapper"));

        // CuriosHooks sits on the Forge bus: a worn Curious Amulet grants regeneration every 40 ticks.
        Item amulet = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(new ResourceLocation("bountifulbaubles", "curious_amulet"), amulet);
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), "Dev"));
        CuriosApi.getCuriosInventory(player).orElse(null).setEquippedCurio("necklace", 0, new ItemStack(amulet));
        assertFalse(player.m_21023_(MobEffects.f_19605_));

        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));

        assertTrue(player.m_21023_(MobEffects.f_19605_));
    }
}
