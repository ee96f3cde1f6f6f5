package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import garbevan.teraphobia.forge.mixin.EquipmentListAccessor;
import garbevan.teraphobia.forge.util.Util;
import garbevan.teraphobia.forge.world.OtherworldMobUpgradeState;

import io.github.flemmli97.improvedmobs.config.EquipmentList;
import io.github.flemmli97.improvedmobs.difficulty.DifficultyData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** J41: the first entry to the Otherworld raises the difficulty, announces it and arms ImprovedMobs' mobs; restarts re-arm them. */
class MobGearUpgradeTest {

    @Test
    void firstOtherworldEntryUnlocksUpgradedGearOncePerRun() throws Exception {
        Field injected = MobGearUpgradeHandler.class.getDeclaredField("injected");
        injected.setAccessible(true);
        injected.set(null, false);
        for (String id : new String[] {"simplyswords:livyatan", "simplyswords:mjolnir", "koifees_mobs_equipment:grim_armor_helmet"}) {
            if (Util.item(id) == null) ForgeRegistries.ITEMS.register(new ResourceLocation(id), new Item(new Item.Properties()));
        }
        List<EquipmentList.WeightedItemstack> weapons = new ArrayList<>(), helmets = new ArrayList<>();
        EquipmentList.WeightedItemstackList weaponList = new EquipmentList.WeightedItemstackList(weapons);
        EquipmentListAccessor.teraphobia$getEquips().put(EquipmentSlot.MAINHAND, weaponList);
        EquipmentListAccessor.teraphobia$getEquips().put(EquipmentSlot.HEAD, new EquipmentList.WeightedItemstackList(helmets));
        MinecraftServer server = Main.start();
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), "Explorer"));
        ResourceKey<Level> otherworld = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("koifees_mobs_equipment", "otherworld"));

        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, Level.f_46428_, Level.f_46429_));
        assertTrue(weapons.isEmpty());
        for (int i = 0; i < 2; i++) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, Level.f_46428_, otherworld));
        }
        assertTrue(OtherworldMobUpgradeState.get(server.m_129783_()).isUnlocked());
        assertEquals(200.0F, DifficultyData.get(server).getDifficulty());
        assertEquals(List.of("title @a title {\"translate\":\"teraphobia.mobgearupgrade.title\"}"), server.m_129892_().executed);
        assertEquals("teraphobia.mobgearupgrade.chat",
                ((TranslatableContents) server.m_6846_().messages.get(0).m_214077_()).m_237508_());
        assertEquals(2, weapons.size());
        assertEquals(1, helmets.size());
        Field lastModifier = EquipmentList.WeightedItemstackList.class.getDeclaredField("lastModifier");
        lastModifier.setAccessible(true);
        assertTrue(Float.isNaN(lastModifier.getFloat(weaponList)));

        injected.set(null, false);
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        assertEquals(4, weapons.size());
        injected.set(null, false);
        Main.start();
        assertEquals(4, weapons.size());
    }
}
