// Stand-in for JEI's VanillaTypes: only what Teraphobia uses.
package mezz.jei.api.constants;

import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.world.item.ItemStack;

public final class VanillaTypes {
    // The real one is an IIngredientTypeWithSubtypes<Item, ItemStack>, a subtype of IIngredientType<ItemStack>.
    public static final IIngredientType<ItemStack> ITEM_STACK = () -> ItemStack.class;

    private VanillaTypes() {
    }
}
