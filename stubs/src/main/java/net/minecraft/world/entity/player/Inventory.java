// Stand-in for Minecraft's Inventory: only what Teraphobia uses (slot lists as fixed-size lists, like NonNullList).
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> f_35974_ = slots(36);
    public final List<ItemStack> f_35975_ = slots(4);
    public final List<ItemStack> f_35976_ = slots(1);
    public int f_35977_;
    public final Player f_35978_;
    private int timesChanged;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    private static List<ItemStack> slots(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
        return Arrays.asList(stacks);
    }

    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }

    // As the game: first tops up stacks of the same item, then takes free slots; the stack given shrinks.
    public boolean m_36054_(ItemStack stack) {
        // Only the main slots are tried; the game first tops up the selected slot and the offhand.
        for (ItemStack slot : f_35974_) {
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, stack)) {
                int n = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                slot.m_41769_(n);
                stack.m_41774_(n);
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                ItemStack put = stack.m_41777_();
                put.m_41764_(Math.min(stack.m_41613_(), stack.m_41741_()));
                f_35974_.set(i, put);
                stack.m_41774_(put.m_41613_());
            }
        }
        // True only when all of it fits; the game returns true if any part was taken, and in
        // creative mode discards the rest.
        return stack.m_41619_();
    }

    // Slots run through the items, then the armor, then the offhand, as the game.
    private List<ItemStack> compartment(int[] slot) {
        for (List<ItemStack> c : List.of(f_35974_, f_35975_, f_35976_)) {
            if (slot[0] < c.size()) return c;
            slot[0] -= c.size();
        }
        return null;
    }

    @Override
    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        int[] i = {slot};
        List<ItemStack> c = compartment(i);
        return c == null ? ItemStack.f_41583_ : c.get(i[0]);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        int[] i = {slot};
        List<ItemStack> c = compartment(i);
        if (c != null) c.set(i[0], stack);
    }

    @Override
    public void m_6596_() {
        timesChanged++;
    }
}
