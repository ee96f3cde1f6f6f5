/*
 * Every fortieth player tick, at the END phase and only when player.m_9236_().f_46443_ is false,
 * the handler checks that all four armor slots hold gold-material armor. If they do, it lowers
 * m_41773_ by one on each equipped stack that passes isGoldenOsmosisItem. That same test decides
 * which non-armor items get a gold-colored tooltip line.
 */
package garbevan.teraphobia.forge.event;

import garbevan.teraphobia.forge.util.Util;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "teraphobia")
public final class GoldenOsmosisHandler {
    /**
     * A qualifying stack loses one from m_41773_ per passing tick, so a value of 10 reaches 0
     * after ten passes, 400 ticks apart from the first.
     */
    private static final int REPAIR_INTERVAL_TICKS = 40;
    private GoldenOsmosisHandler() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases, so without this filter the work
        // would run twice per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        // Example: f_19797_ of 80 passes, while 81 through 119 return early.
        if (player.f_19797_ % REPAIR_INTERVAL_TICKS != 0) return;
        if (!hasFullGoldArmorSet(player)) return;
        // This loops over every EquipmentSlot, not only the four armor slots, so held items can
        // also qualify; repairIfGold does the filtering.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            repairIfGold(player.m_6844_(slot));
        }
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Armor stacks get no tooltip line, even gold armor that isGoldenOsmosisItem accepts.
        if (stack.m_41720_() instanceof ArmorItem) return;
        if (!isGoldenOsmosisItem(stack)) return;
        event.getToolTip().add(Component.m_237113_("Golden Osmosis: Repairs most gold equipment slowly over time (only works if wearing full gold armor)").m_130940_(ChatFormatting.GOLD));
    }

    private static boolean hasFullGoldArmorSet(Player player) {
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack armor = player.m_6844_(slot);
            // The pattern test fails for any stack whose item is not an ArmorItem, so one such
            // slot breaks the set.
            if (!(armor.m_41720_() instanceof ArmorItem armorItem)) return false;
            if (armorItem.m_40401_() != ArmorMaterials.GOLD) return false;
        }
        return true;
    }

    public static boolean isGoldenOsmosisItem(ItemStack stack) {
        // This check runs before any type test, so a stack for which m_41619_() holds never
        // qualifies.
        if (stack.m_41619_()) return false;
        if (stack.m_41720_() instanceof ArmorItem armorItem && armorItem.m_40401_() == ArmorMaterials.GOLD) return true;
        if (stack.m_41720_() instanceof TieredItem tieredItem && tieredItem.m_43314_() == Tiers.GOLD) return true;

        // This is the fallback for items that match neither vanilla type. For example, an id
        // beginning "spartanshields:golden_" passes, while a bare "spartanshields:gold" does not.
        String id = Util.itemId(stack);
        return id.startsWith("spartanweaponry:golden_") || id.startsWith("spartanshields:golden_");
    }

    private static void repairIfGold(ItemStack stack) {
        // The value only drops while it is above zero, so 1 becomes 0 and 0 stays 0; stacks
        // without m_41763_ are never touched.
        if (stack.m_41619_() || !stack.m_41763_() || stack.m_41773_() <= 0) return;
        if (!isGoldenOsmosisItem(stack)) return;
        stack.m_41721_(stack.m_41773_() - 1);
    }
}
