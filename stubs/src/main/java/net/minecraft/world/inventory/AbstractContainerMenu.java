// Stand-in for Minecraft's AbstractContainerMenu: only what Teraphobia uses.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();

    /**
     * The menu type and container id are ignored here; the game keeps both.
     */
    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
    }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    public abstract ItemStack m_7648_(Player player, int index);

    /** Moves the stack into slots [start, end): first onto equal stacks, then into one empty slot, as the game does. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int i = reverse ? end - 1 : start; !stack.m_41619_() && i >= start && i < end; i += reverse ? -1 : 1) {
            Slot slot = f_38839_.get(i);
            ItemStack other = slot.m_7993_();
            int max = Math.min(slot.m_6641_(), stack.m_41741_());
            if (!other.m_41619_() && ItemStack.m_150942_(stack, other) && other.m_41613_() < max) {
                int n = Math.min(stack.m_41613_(), max - other.m_41613_());
                other.m_41769_(n);
                stack.m_41774_(n);
                slot.m_5852_(other);
                moved = true;
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.m_41619_() && i >= start && i < end; i += reverse ? -1 : 1) {
            Slot slot = f_38839_.get(i);
            // The slot's mayPlace check is skipped here, unlike the game, so any item can land in
            // any empty slot.
            if (slot.m_7993_().m_41619_()) {
                ItemStack put = stack.m_41777_();
                put.m_41764_(Math.min(stack.m_41613_(), slot.m_6641_()));
                stack.m_41774_(put.m_41613_());
                slot.m_5852_(put);
                return true;
            }
        }
        return moved;
    }
}
