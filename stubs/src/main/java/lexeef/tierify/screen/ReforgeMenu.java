// Stand-in for Tierify's ReforgeMenu: only what Teraphobia uses.
package lexeef.tierify.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

// Slots: 0 base material, 1 item to reforge, 2 addition (catalyst).
public class ReforgeMenu extends AbstractContainerMenu {
    private static final TagKey<Item> BASE_ITEMS = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("tierify", "reforge_base_item"));
    private static final TagKey<Item> ADDITIONS = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("tierify", "reforge_addition"));
    private final DataSlot reforgeReady = DataSlot.m_39401_();

    public ReforgeMenu(int syncId) {
        super(null, syncId);
        SimpleContainer inventory = new SimpleContainer(3);
        for (int i = 0; i < 3; i++) {
            this.m_38897_(new Slot(inventory, i, 0, 0));
        }
    }

    // The materials that can reforge the stack.
    public static List<Item> getBaseItems(ItemStack stack) {
        return new ArrayList<>(BuiltInRegistries.f_257033_.tags.getOrDefault(BASE_ITEMS, Set.of()));
    }

    public static boolean isValidAddition(ItemStack stack) {
        return BuiltInRegistries.f_257033_.tags.getOrDefault(ADDITIONS, Set.of()).contains(stack.m_41720_());
    }

    // Ready when the base material can reforge the item; the addition slot is not checked here.
    public void updateResult() {
        ItemStack base = this.m_38853_(0).m_7993_();
        ItemStack item = this.m_38853_(1).m_7993_();
        boolean ready = !item.m_41619_() && getBaseItems(item).contains(base.m_41720_());
        reforgeReady.m_6422_(ready ? 1 : 0);
    }

    // No player slots in the stand-in: shift-click moves nothing.
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    public boolean isReforgeReady() {
        return reforgeReady.m_6501_() == 1;
    }
}
