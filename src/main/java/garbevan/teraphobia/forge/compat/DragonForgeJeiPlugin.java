/*
 * Adds one dragon forge recipe per breath type to Ice and Fire's JEI categories, each turning a
 * blood clot ingot and marauder powder into the otherworldly casket. JEI identifies the plugin
 * through getPluginUid and asks it for recipes through registerRecipes. The output item is looked
 * up first, and no recipes are added when it is missing.
 */
package garbevan.teraphobia.forge.compat;

import com.github.alexthe666.iceandfire.compat.jei.IceAndFireJEIPlugin;
import com.github.alexthe666.iceandfire.recipe.DragonForgeRecipe;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Shows the otherworldly casket recipe on the dragon forge pages in JEI, with one
 * recipe per breath type (fire, ice, lightning).
 */
@JeiPlugin
public class DragonForgeJeiPlugin implements IModPlugin {

    /**
     * JEI tells plugins apart by this id, so it has to stay unique among loaded plugins.
     */
    private static final ResourceLocation UID = new ResourceLocation("teraphobia", "dragonforge_jei");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        Ingredient input = Ingredient.m_43929_(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("macabre", "blood_clot_ingot")));
        Ingredient blood = Ingredient.m_43929_(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("macabre", "marauder_powder")));
        ItemStack result = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("koifees_mobs_equipment", "otherworldly_casket")));

        // Skip when the output item isn't registered.
        if (result.m_41619_()) return;

        // The three recipes share the inputs, the output and the value 1000; only their ids and
        // breath type strings differ.
        DragonForgeRecipe fire = new DragonForgeRecipe(new ResourceLocation("teraphobia", "otherworldly_casket_fire"), input, blood, result, "fire", 1000);
        DragonForgeRecipe ice = new DragonForgeRecipe(new ResourceLocation("teraphobia", "otherworldly_casket_ice"), input, blood, result, "ice", 1000);
        DragonForgeRecipe lightning = new DragonForgeRecipe(new ResourceLocation("teraphobia", "otherworldly_casket_lightning"), input, blood, result, "lightning", 1000);

        // Each recipe goes into the category whose breath type matches the string it was built
        // with, so it appears on that forge's page.
        registration.addRecipes(IceAndFireJEIPlugin.FIRE_DRAGON_FORGE_RECIPE_TYPE, List.of(fire));
        registration.addRecipes(IceAndFireJEIPlugin.ICE_DRAGON_FORGE_RECIPE_TYPE, List.of(ice));
        registration.addRecipes(IceAndFireJEIPlugin.LIGHTNING_DRAGON_FORGE_RECIPE_TYPE, List.of(lightning));
    }
}
