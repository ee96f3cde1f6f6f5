package garbevan.teraphobia.forge;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;

import lexeef.tierify.screen.ReforgeMenu;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** J67: through the agent, a reforge needs a valid addition, and the blazing blastem fruit is a base for any item. */
class TierifyReforgeMixinTest {

    @Test
    void reforgeNeedsAnAdditionAndTakesTheFruitAsBase() {
        Item sword = new Item(new Item.Properties());
        Item chunk = new Item(new Item.Properties());
        BuiltInRegistries.f_257033_.tags.computeIfAbsent(TagKey.m_203882_(Registries.f_256913_,
                new ResourceLocation("tierify", "reforge_addition")), k -> new HashSet<>()).add(chunk);
        ReforgeMenu menu = new ReforgeMenu(1);
        menu.m_38853_(1).m_5852_(new ItemStack(sword));
        menu.m_38853_(2).m_5852_(new ItemStack(chunk));

        // Without the fruit registered, an empty base slot is no base material.
        menu.updateResult();
        assertFalse(menu.isReforgeReady());

        Item fruit = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(new ResourceLocation("defiled_lands_preborn", "blazing_blastem_fruit"), fruit);
        menu.m_38853_(0).m_5852_(new ItemStack(fruit));
        menu.updateResult();
        assertTrue(menu.isReforgeReady());
        assertFalse(ReforgeMenu.getBaseItems(ItemStack.f_41583_).contains(fruit));

        menu.m_38853_(2).m_5852_(ItemStack.f_41583_);
        menu.updateResult();
        assertFalse(menu.isReforgeReady());
    }
}
