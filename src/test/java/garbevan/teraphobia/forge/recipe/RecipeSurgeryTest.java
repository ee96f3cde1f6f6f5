package garbevan.teraphobia.forge.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeManager;

import org.junit.jupiter.api.Test;

/** J18: through the agent, RecipeManager's apply runs the recipe surgery on the raw recipe JSON first. */
class RecipeSurgeryTest {
    private static final String SCULK_SMITHING = "{'type':'minecraft:smithing_transform','addition':{'item':'minecraft:sculk_catalyst'},"
            + "'template':[{'item':'minecraft:sculk_catalyst'}],'result':{'item':'betternether:%s'}}";

    @Test
    void recipeReloadRemovesListedOutputsAndGearSmeltingAndPatchesFlamingRuby() {
        Map<String, String> files = Map.of(
                "minecraft:saddle", "{'type':'minecraft:crafting_shaped','result':{'item':'minecraft:saddle'}}",
                "health_up:bandage", "{'type':'minecraft:crafting_shapeless','result':'health_up:bandage'}",
                "tiered:pyrite", "{'type':'tiered:refining','result':{'id':'tiered:pyrite_chunk'}}",
                "minecraft:iron_nugget_from_smelting", "{'type':'minecraft:smelting','ingredient':{'item':'minecraft:iron_sword'}}",
                "minecraft:gold_nugget_from_blasting", "{'type':'minecraft:blasting','ingredient':{'item':'minecraft:golden_helmet'}}",
                "minecraft:iron_ingot_from_smelting", "{'type':'minecraft:smelting','ingredient':{'item':'minecraft:iron_ore'}}",
                "minecraft:iron_sword_campfire", "{'type':'minecraft:campfire_cooking','ingredient':{'item':'minecraft:iron_sword'}}",
                "betternether:flaming_ruby_helmet", SCULK_SMITHING.formatted("flaming_ruby_helmet"),
                "betternether:cincinnasite_helmet", SCULK_SMITHING.formatted("cincinnasite_helmet"),
                "teraphobia:saddle", "{'type':'minecraft:crafting_shaped','result':{'item':'minecraft:saddle'}}");
        Map<ResourceLocation, JsonElement> jsons = new HashMap<>();
        files.forEach((id, json) -> jsons.put(new ResourceLocation(id), JsonParser.parseString(json)));

        RecipeManager manager = new RecipeManager();
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            manager.m_5787_(jsons, null, null);
        } finally {
            System.setErr(err);
        }

        assertEquals(Set.of("minecraft:iron_ingot_from_smelting", "minecraft:iron_sword_campfire", "betternether:flaming_ruby_helmet",
                "betternether:cincinnasite_helmet", "teraphobia:saddle"),
                Set.copyOf(manager.recipes.keySet().stream().map(ResourceLocation::toString).toList()));
        String patched = manager.recipes.get(new ResourceLocation("betternether:flaming_ruby_helmet")).toString();
        assertEquals(2, patched.split("alexscaves:primal_magma", -1).length - 1, patched);
        assertTrue(manager.recipes.get(new ResourceLocation("betternether:cincinnasite_helmet")).toString().contains("sculk_catalyst"));
        assertTrue(log.toString().contains("Recipe surgery: removed 5 recipes, patched 1"), log.toString());
    }
}
