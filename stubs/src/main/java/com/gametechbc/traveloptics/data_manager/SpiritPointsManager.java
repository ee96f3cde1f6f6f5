// Stand-in for Travel Optics' SpiritPointsManager: only what Teraphobia uses.
package com.gametechbc.traveloptics.data_manager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SpiritPointsManager {
    // The blade keeps its spirit points in its NBT.
    public static void addSpiritPoints(ItemStack stack, Player player, int points) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_("spiritPoints", tag.m_128451_("spiritPoints") + points);
    }
}
