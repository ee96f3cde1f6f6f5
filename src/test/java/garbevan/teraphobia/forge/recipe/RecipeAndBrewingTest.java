/*
 * Checks the brewing recipe added when common setup is posted, and the changes made to recipes
 * when the RecipeManager reloads JSON. commonSetup loads mods, posts FMLCommonSetupEvent on the
 * active container's bus and returns the global brewing list. Because of this, every call can
 * append once more, and the talon test treats the last entry as the recipe under test. The reload
 * test feeds an in-memory map of recipe ids to JSON, then checks which ids survive and what the
 * two smithing recipes hold.
 */
package garbevan.teraphobia.forge.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import garbevan.teraphobia.forge.TestWorld;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.common.brewing.IBrewingRecipe;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The talon brewing recipe registered at common setup, and the recipe surgery run through the agent on reload. */
class RecipeAndBrewingTest {

    private static List<IBrewingRecipe> commonSetup() {
        FMLLoader.loadMods();
        ModLoadingContext.get().getActiveContainer().getEventBus().post(new FMLCommonSetupEvent());
        return BrewingRecipeRegistry.getRecipes();
    }

    private static ItemStack bottle(Item kind, Potion potion) {
        return PotionUtils.m_43549_(new ItemStack(kind), potion);
    }

    @Test
    void talonBrewsAwkwardBottlesIntoTurtleMasterOfTheSameKind() {
        // When the talon is not registered, setup must add no recipe, so the list size stays the
        // same.
        if (!ForgeRegistries.ITEMS.containsKey(new ResourceLocation("iceandfire", "hippogryph_talon"))) {
            int before = BrewingRecipeRegistry.getRecipes().size();
            assertEquals(before, commonSetup().size());
        }
        // The talon is obtained through TestWorld.item before setup runs again, so this time the
        // recipe is appended and sits last.
        ItemStack talon = new ItemStack(TestWorld.item("iceandfire:hippogryph_talon"));
        List<IBrewingRecipe> recipes = commonSetup();
        IBrewingRecipe recipe = recipes.get(recipes.size() - 1);

        // A bottle of Items.f_42736_ with Potions.f_43602_ becomes the same kind of bottle with
        // Potions.f_43618_. A different input potion gives empty, and so does a wrong ingredient.
        ItemStack out = recipe.getOutput(bottle(Items.f_42736_, Potions.f_43602_), talon);
        assertTrue(out.m_150930_(Items.f_42736_) && PotionUtils.m_43579_(out) == Potions.f_43618_);
        assertTrue(recipe.getOutput(bottle(Items.f_42589_, Potions.f_43589_), talon).m_41619_());
        assertTrue(recipe.getOutput(bottle(Items.f_42589_, Potions.f_43602_), new ItemStack(Items.f_42398_)).m_41619_());
    }

    @Test
    void recipeReloadRemovesListedOutputsAndGearSmeltingAndPatchesFlamingRuby() {
        String sculkSmithing = "{'type':'minecraft:smithing_transform','addition':{'item':'minecraft:sculk_catalyst'},"
                + "'template':[{'item':'minecraft:sculk_catalyst'}]}";
        Map<ResourceLocation, JsonElement> jsons = new HashMap<>();
        // Three result forms are covered: an object with "item", a bare string, and an object with
        // "id". The gear ingredient appears once as a single object and once inside a list.
        Map.of("saddle", "{'result':{'item':'minecraft:saddle'}}",
                "bandage", "{'result':'health_up:bandage'}",
                "pyrite", "{'result':{'id':'tiered:pyrite_chunk'}}",
                "sword_blasting", "{'type':'minecraft:blasting','ingredient':{'item':'minecraft:iron_sword'}}",
                "ore_smelting", "{'type':'minecraft:smelting','ingredient':[{'item':'minecraft:iron_ore'},{'item':'minecraft:raw_iron'}]}",
                "iron_nugget_from_smelting", "{'type':'minecraft:smelting','ingredient':[{'item':'minecraft:iron_horse_armor'},{'item':'minecraft:iron_sword'}]}",
                "sword_campfire", "{'type':'minecraft:campfire_cooking','ingredient':{'item':'minecraft:iron_sword'}}",
                "betternether:flaming_ruby_helmet", sculkSmithing,
                "betternether:cincinnasite_helmet", sculkSmithing,
                "teraphobia:saddle", "{'result':{'item':'minecraft:saddle'}}")
                .forEach((id, json) -> jsons.put(new ResourceLocation(id), JsonParser.parseString(json)));
        RecipeManager manager = new RecipeManager();

        // Passing null for the other two arguments is enough here, because only the JSON map is
        // read.
        manager.m_5787_(jsons, null, null);

        // The saddle, bandage, pyrite and gear smelting or blasting recipes are dropped. Ore
        // smelting, campfire cooking and teraphobia:saddle stay, even though the last has the same
        // output as the removed saddle.
        assertEquals(Set.of("minecraft:ore_smelting", "minecraft:sword_campfire", "betternether:flaming_ruby_helmet",
                "betternether:cincinnasite_helmet", "teraphobia:saddle"),
                Set.copyOf(manager.recipes.keySet().stream().map(ResourceLocation::toString).toList()));
        String patched = manager.recipes.get(new ResourceLocation("betternether:flaming_ruby_helmet")).toString();
        // Splitting with limit -1 keeps trailing empty parts, so the count equals the number of
        // occurrences. The template and the addition must both now name alexscaves:primal_magma.
        assertEquals(2, patched.split("alexscaves:primal_magma", -1).length - 1, patched);
        // The same sculk smithing JSON under another id keeps sculk_catalyst, so the patch applies
        // only to the flaming ruby helmet.
        assertTrue(manager.recipes.get(new ResourceLocation("betternether:cincinnasite_helmet")).toString().contains("sculk_catalyst"));
    }
}
