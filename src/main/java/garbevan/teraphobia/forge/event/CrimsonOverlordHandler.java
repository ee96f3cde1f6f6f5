/*
 * On each server-side player tick, checks every equipment slot, both hands and all armor, for one
 * of the four Crimson Overlord pieces. A matching piece gets the Unbreakable NBT flag. The flag
 * stays on the stack, so later ticks find it already set and leave the stack alone.
 */
package garbevan.teraphobia.forge.event;

import garbevan.teraphobia.forge.util.Util;

import java.util.Set;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Marks any Crimson Overlord armor piece a player has equipped or holds as unbreakable.
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class CrimsonOverlordHandler {
    private static final Set<String> CRIMSON_OVERLORD_PIECES = Set.of(
            "koifees_mobs_equipment:crimson_overlord_helmet",
            "koifees_mobs_equipment:crimson_overlord_chestplate",
            "koifees_mobs_equipment:crimson_overlord_leggings",
            "koifees_mobs_equipment:crimson_overlord_boots"
    );

    private CrimsonOverlordHandler() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase does the work, so it runs once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Player player = event.player;
        // The client-side copy of the player is skipped, so only the server writes the flag.
        if (player.m_9236_().f_46443_) {
            return;
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            makeUnbreakableIfCrimsonOverlord(player.m_6844_(slot));
        }
    }

    private static void makeUnbreakableIfCrimsonOverlord(ItemStack stack) {
        if (stack.m_41619_() || !CRIMSON_OVERLORD_PIECES.contains(Util.itemId(stack))) {
            return;
        }
        // Checking first avoids writing the same flag again on every tick the piece stays
        // equipped.
        if (stack.m_41784_().m_128471_("Unbreakable")) {
            return;
        }
        stack.m_41784_().m_128379_("Unbreakable", true);
    }
}
