// Stand-in for Forge's BrewingRecipeRegistry: only what Teraphobia uses.
package net.minecraftforge.common.brewing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrewingRecipeRegistry {
    /**
     * Starts empty here; Forge's list begins with its vanilla brewing recipe.
     */
    private static final List<IBrewingRecipe> recipes = new ArrayList<>();

    public static boolean addRecipe(IBrewingRecipe recipe) {
        return recipes.add(recipe);
    }

    public static List<IBrewingRecipe> getRecipes() {
        return Collections.unmodifiableList(recipes);
    }
}
