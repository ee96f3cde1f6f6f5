// Stand-in for Forge's RenderTooltipEvent: only what Teraphobia uses.
package net.minecraftforge.client.event;

import java.util.List;

import com.mojang.datafixers.util.Either;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderTooltipEvent extends Event {
    @Cancelable
    public static class GatherComponents extends RenderTooltipEvent {
        private final List<Either<FormattedText, TooltipComponent>> tooltipElements;

        public GatherComponents(ItemStack itemStack, int screenWidth, int screenHeight,
                                List<Either<FormattedText, TooltipComponent>> tooltipElements, int maxWidth) {
            // Only the element list is kept; Forge's event also exposes the stack, screen size and
            // max width.
            this.tooltipElements = tooltipElements;
        }

        public List<Either<FormattedText, TooltipComponent>> getTooltipElements() {
            return tooltipElements;
        }
    }
}
