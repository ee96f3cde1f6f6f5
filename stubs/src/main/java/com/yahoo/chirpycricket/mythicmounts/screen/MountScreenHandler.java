// Stand-in for Mythic Mounts' MountScreenHandler: only what Teraphobia uses.
package com.yahoo.chirpycricket.mythicmounts.screen;

import com.yahoo.chirpycricket.mythicmounts.entity.MountEntity;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

// The mount's slots first, then the 36 player inventory slots.
public class MountScreenHandler extends AbstractContainerMenu {
    private final MountEntity entity;

    public MountScreenHandler(int syncId, Inventory playerInventory, Container inventory, MountEntity entity) {
        super(null, syncId);
        this.entity = entity;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            this.m_38897_(new Slot(inventory, i, 0, 0));
        }
        for (int i = 0; i < 36; i++) {
            this.m_38897_(new Slot(playerInventory, i, 0, 0));
        }
    }

    // Shift-click: mount slots move to the player's inventory and back.
    public ItemStack m_7648_(Player player, int index) {
        int mountSlots = entity.getRealInventorySize();
        ItemStack stack = this.f_38839_.get(index).m_7993_();
        ItemStack copy = stack.m_41777_();
        boolean moved = index < mountSlots
                ? this.m_38903_(stack, mountSlots, this.f_38839_.size(), true)
                : this.m_38903_(stack, 0, mountSlots, false);
        return moved ? copy : ItemStack.f_41583_;
    }
}
