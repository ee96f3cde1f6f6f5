package garbevan.teraphobia.forge.event;

import static garbevan.teraphobia.forge.event.EventJobFixtures.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.junit.jupiter.api.Test;

/** J44: with full gold armor, damaged gold gear is repaired by 1 every 40 ticks; non-armor gold items get the tooltip line. */
class GoldenOsmosisHandlerTest {
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    @Test
    void fullGoldArmorRepairsGoldGearEvery40Ticks() {
        MinecraftServer server = Main.start();
        ServerPlayer player = EventJobFixtures.player(server.m_129783_());
        String[] pieces = {"golden_helmet", "golden_chestplate", "golden_leggings", "golden_boots"};
        for (int i = 0; i < 4; i++) player.m_8061_(ARMOR[i], damaged(item("minecraft:" + pieces[i])));
        ItemStack sword = damaged(item("minecraft:golden_sword"));
        ItemStack notGold = damaged(item("spartanweaponry:iron_longsword"));
        player.m_8061_(EquipmentSlot.MAINHAND, sword);
        player.m_8061_(EquipmentSlot.OFFHAND, notGold);

        for (int t = 0; t < 39; t++) Main.tick(server);
        assertEquals(10, sword.m_41773_());
        Main.tick(server);
        assertEquals(9, sword.m_41773_());
        assertEquals(9, player.m_6844_(EquipmentSlot.HEAD).m_41773_());
        assertEquals(10, notGold.m_41773_());

        player.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
        for (int t = 0; t < 40; t++) Main.tick(server);
        assertEquals(9, sword.m_41773_());
    }

    @Test
    void tooltipLineOnlyForNonArmorGoldItems() {
        Main.start();
        assertEquals(List.of(), tooltip(item("minecraft:golden_helmet")));
        assertEquals(List.of(), tooltip(item("spartanweaponry:iron_longsword")));
        assertEquals(1, tooltip(item("spartanweaponry:golden_longsword")).size());
        MutableComponent line = (MutableComponent) tooltip(item("minecraft:golden_sword")).get(0);
        assertTrue(line.getString().startsWith("Golden Osmosis"));
        assertTrue(line.formats.contains(ChatFormatting.GOLD));
    }

    private static ItemStack damaged(net.minecraft.world.item.Item item) {
        ItemStack stack = new ItemStack(item);
        stack.m_41721_(10);
        return stack;
    }

    private static List<Component> tooltip(net.minecraft.world.item.Item item) {
        List<Component> lines = new ArrayList<>();
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(item), null, lines, TooltipFlag.f_256752_));
        return lines;
    }
}
