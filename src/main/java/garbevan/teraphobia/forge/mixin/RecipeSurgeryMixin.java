/*
 * Hooks RecipeManager so each call of m_5787_ first passes its recipe map to RecipeSurgery.apply;
 * the callback never cancels, so the method then runs as usual.
 */
package garbevan.teraphobia.forge.mixin;

import com.google.gson.JsonElement;

import garbevan.teraphobia.forge.recipe.RecipeSurgery;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.crafting.RecipeManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Runs {@link RecipeSurgery} on the raw recipe JSON before the recipe manager parses it. */
@Mixin(RecipeManager.class)
public abstract class RecipeSurgeryMixin {
    /**
     * The descriptor pins the target to the void overload taking a Map, a ResourceManager and a
     * ProfilerFiller; at HEAD the callback runs before any statement of that method.
     */
    @Inject(method = "m_5787_(Ljava/util/Map;Lnet/minecraft/server/packs/resources/ResourceManager;Lnet/minecraft/util/profiling/ProfilerFiller;)V",
            at = @At("HEAD"))
    private void teraphobia$recipeSurgery(Map<ResourceLocation, JsonElement> recipes, ResourceManager resourceManager,
            ProfilerFiller profiler, CallbackInfo ci) {
        // The map is the target method's own argument object, so whatever apply adds, removes or
        // replaces in it is what the rest of that method reads.
        RecipeSurgery.apply(recipes);
    }
}
