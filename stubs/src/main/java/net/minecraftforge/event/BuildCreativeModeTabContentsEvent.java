// Stand-in for Forge's BuildCreativeModeTabContentsEvent: only what Teraphobia uses.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public final class BuildCreativeModeTabContentsEvent extends Event {
    public final List<ItemStack> entries = new ArrayList<>();
    private final ResourceKey<CreativeModeTab> tabKey;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) {
        this.tabKey = tabKey;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    // CreativeModeTab.Output.accept(ItemLike)
    public void m_246326_(ItemLike item) {
        // Only appends a one-count stack to this list, where Forge's event fills the tab's own
        // entries.
        entries.add(new ItemStack(item));
    }
}
