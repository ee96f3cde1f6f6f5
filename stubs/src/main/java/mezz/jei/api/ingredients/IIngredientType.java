// Stand-in for JEI's IIngredientType: only what Teraphobia uses.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
