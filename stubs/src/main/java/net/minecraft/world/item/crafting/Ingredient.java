// Stand-in for Minecraft's Ingredient: only what Teraphobia uses.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) {
        this.items = items;
    }

    public static Ingredient m_43929_(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemStack::new).filter(s -> !s.m_41619_()).toArray(ItemStack[]::new));
    }

    @Override
    public boolean test(ItemStack stack) {
        // With no items this matches nothing; vanilla's empty ingredient matches empty stacks.
        return stack != null && Arrays.stream(items).anyMatch(s -> stack.m_150930_(s.m_41720_()));
    }
}
