// Stand-in for Ice and Fire's TileEntityDragonforge: only what Teraphobia uses.
package com.github.alexthe666.iceandfire.entity.tile;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

// Slots: 0 input, 1 blood, 2 output. The real one is a container block entity with dragon-forge recipes.
public class TileEntityDragonforge {
    private final ItemStack[] forgeItemStacks = new ItemStack[3];

    public TileEntityDragonforge() {
        Arrays.fill(forgeItemStacks, ItemStack.f_41583_);
    }

    public ItemStack m_8020_(int index) {
        return forgeItemStacks[index];
    }

    public void m_6836_(int index, ItemStack stack) {
        forgeItemStacks[index] = stack;
    }

    public int m_6893_() {
        return 64;
    }

    public boolean canSmelt() {
        return !m_8020_(0).m_41619_() && !m_8020_(1).m_41619_();
    }

    // No recipes here: a smelt only uses up one input and one blood.
    public void smeltItem() {
        if (canSmelt()) {
            m_8020_(0).m_41774_(1);
            m_8020_(1).m_41774_(1);
        }
    }
}
