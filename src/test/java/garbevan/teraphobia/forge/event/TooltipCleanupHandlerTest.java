package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.server.Main;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

/** J52: the tooltip.spartanweaponry.oilable line is removed from gathered tooltips; every other element stays. */
class TooltipCleanupHandlerTest {

    @Test
    void onlyTheOilableLineIsRemoved() {
        Main.start();
        TooltipComponent image = new TooltipComponent() { };
        List<Either<FormattedText, TooltipComponent>> kept = List.of(
                Either.left(Component.m_237115_("tooltip.spartanweaponry.two_handed")),
                Either.left(Component.m_237113_("tooltip.spartanweaponry.oilable")),
                Either.right(image));
        List<Either<FormattedText, TooltipComponent>> elements = new ArrayList<>(kept);
        elements.add(1, Either.left(Component.m_237115_("tooltip.spartanweaponry.oilable")));

        MinecraftForge.EVENT_BUS.post(new RenderTooltipEvent.GatherComponents(ItemStack.f_41583_, 800, 600, elements, 200));

        assertEquals(kept, elements);
    }
}
