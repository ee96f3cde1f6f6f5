// Stand-in for JEI's runtime: creates each @JeiPlugin found by the loader and records what the plugins add and remove.
package mezz.jei.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraftforge.fml.loading.FMLLoader;

public final class JeiStandInRuntime implements IJeiRuntime, IIngredientManager, IRecipeRegistration {
    public final List<IModPlugin> plugins = new ArrayList<>();
    public final Map<RecipeType<?>, List<Object>> addedRecipes = new LinkedHashMap<>();
    public final List<Object> removedIngredients = new ArrayList<>();

    public static JeiStandInRuntime start() throws ReflectiveOperationException {
        JeiStandInRuntime runtime = new JeiStandInRuntime();
        for (String name : FMLLoader.annotatedClasses("Lmezz/jei/api/JeiPlugin;")) {
            runtime.plugins.add((IModPlugin) Class.forName(name).getConstructor().newInstance());
        }
        // Only registerRecipes runs first; JEI also calls the plugins' other register methods,
        // like registerCategories, before onRuntimeAvailable.
        runtime.plugins.forEach(plugin -> plugin.registerRecipes(runtime));
        runtime.plugins.forEach(plugin -> plugin.onRuntimeAvailable(runtime));
        return runtime;
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes) {
        addedRecipes.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(recipes);
    }

    @Override
    public IIngredientManager getIngredientManager() {
        return this;
    }

    @Override
    public <V> void removeIngredientsAtRuntime(IIngredientType<V> ingredientType, Collection<V> ingredients) {
        // The type is ignored; JEI hides these from its ingredient list.
        removedIngredients.addAll(ingredients);
    }
}
