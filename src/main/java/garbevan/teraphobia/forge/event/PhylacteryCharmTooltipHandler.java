/*
 * Adds a red warning line to the tooltip of one specific item whenever Forge builds an item
 * tooltip, picking the item out by its registry id string.
 */
package garbevan.teraphobia.forge.event;

import garbevan.teraphobia.forge.util.Util;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Appends a cursed-charm warning line to the Phylactery Charm's tooltip.
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class PhylacteryCharmTooltipHandler {

    private static final String PHYLACTERY_CHARM_ID = "bountifulbaubles:phylactery_charm";

    private PhylacteryCharmTooltipHandler() {
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        // The id from Util.itemId must match the constant exactly, so every other item leaves the
        // tooltip unchanged; calling equals on the constant also copes with a null id.
        if (!PHYLACTERY_CHARM_ID.equals(Util.itemId(event.getItemStack()))) {
            return;
        }

        // The warning is appended after the entries the tooltip already holds, so it sits below
        // lines added before this handler ran.
        event.getToolTip().add(
                Component.m_237113_("This item is cursed, wearing it as a charm will swarm you with curses. It's best used as a recall")
                        .m_130940_(ChatFormatting.RED));
    }
}
