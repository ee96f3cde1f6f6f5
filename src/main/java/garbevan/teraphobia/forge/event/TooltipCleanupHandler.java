package garbevan.teraphobia.forge.event;

import com.mojang.datafixers.util.Either;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Strips the tooltip line that Spartan Weaponry adds to weapon tooltips via
 * the language key {@code tooltip.spartanweaponry.oilable}.
 *
 * <p>Uses {@link RenderTooltipEvent.GatherComponents}, which fires before
 * each tooltip is measured and drawn. Client only: the event does not exist on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "teraphobia", value = Dist.CLIENT)
public final class TooltipCleanupHandler {

    private static final String OILABLE_KEY = "tooltip.spartanweaponry.oilable";

    @SubscribeEvent
    public static void onGatherTooltip(RenderTooltipEvent.GatherComponents event) {
        // Drop text lines whose contents translate OILABLE_KEY; leave everything else untouched.
        event.getTooltipElements().removeIf(TooltipCleanupHandler::isOilableLine);
    }

    /**
     * Only left-side text that is a Component with TranslatableContents can match, and the key
     * must equal OILABLE_KEY exactly. Right-side tooltip components and literal text are always
     * kept.
     */
    private static boolean isOilableLine(Either<FormattedText, net.minecraft.world.inventory.tooltip.TooltipComponent> element) {
        return element.left()
                .filter(text -> text instanceof Component)
                .map(text -> (Component) text)
                .filter(component -> component.m_214077_() instanceof TranslatableContents)
                .map(component -> (TranslatableContents) component.m_214077_())
                .map(contents -> contents.m_237508_().equals(OILABLE_KEY))
                .orElse(false);
    }
}
