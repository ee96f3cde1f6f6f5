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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.junit.jupiter.api.Test;

/** J49: the Phylactery Charm's tooltip gets the red curse warning; other items' tooltips do not. */
class PhylacteryCharmTooltipHandlerTest {

    @Test
    void phylacteryCharmTooltipWarnsInRed() {
        Main.start();
        List<Component> charm = tooltip("bountifulbaubles:phylactery_charm");
        assertEquals(1, charm.size());
        assertTrue(charm.get(0).getString().startsWith("This item is cursed"));
        assertTrue(((MutableComponent) charm.get(0)).formats.contains(ChatFormatting.RED));
        assertEquals(List.of(), tooltip("bountifulbaubles:wormhole_mirror"));
    }

    private static List<Component> tooltip(String id) {
        List<Component> lines = new ArrayList<>();
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(item(id)), null, lines, TooltipFlag.f_256752_));
        return lines;
    }
}
