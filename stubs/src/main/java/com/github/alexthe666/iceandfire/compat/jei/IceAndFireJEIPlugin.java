// Stand-in for Ice and Fire's IceAndFireJEIPlugin: only what Teraphobia uses.
package com.github.alexthe666.iceandfire.compat.jei;

import com.github.alexthe666.iceandfire.recipe.DragonForgeRecipe;
import mezz.jei.api.recipe.RecipeType;

public class IceAndFireJEIPlugin {
    public static final RecipeType<DragonForgeRecipe> FIRE_DRAGON_FORGE_RECIPE_TYPE = RecipeType.create("iceandfire", "fire_dragon_forge", DragonForgeRecipe.class);
    public static final RecipeType<DragonForgeRecipe> ICE_DRAGON_FORGE_RECIPE_TYPE = RecipeType.create("iceandfire", "ice_dragon_forge", DragonForgeRecipe.class);
    public static final RecipeType<DragonForgeRecipe> LIGHTNING_DRAGON_FORGE_RECIPE_TYPE = RecipeType.create("iceandfire", "lightning_dragon_forge", DragonForgeRecipe.class);
}
