// Stand-in for JEI's IJeiRuntime: only what Teraphobia uses.
package mezz.jei.api.runtime;

public interface IJeiRuntime {
    IIngredientManager getIngredientManager();
}
