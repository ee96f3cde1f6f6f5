/*
 * Removes unwanted recipes from a map of raw recipe JSON and patches others, changing the map and
 * its JSON trees in place. apply walks the map once with an iterator. For each entry it checks, in
 * order, the recipe's result against REMOVE_OUTPUTS, then the input of smelting and blasting
 * recipes against RECLAIM_INPUTS, then the betternether smithing patch. The helpers only read the
 * JSON, except swapItem, which rewrites it. Entries whose id's m_135827_ is "teraphobia", and
 * values that are not JSON objects, are skipped; the counts of removed and patched recipes are
 * logged at the end.
 */
package garbevan.teraphobia.forge.recipe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import garbevan.teraphobia.forge.Teraphobia;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Mutates the raw recipe JSON map: removes recipes by output or by smelted
 * ingredient and patches selected recipes. Recipes in the teraphobia namespace
 * are left untouched.
 */
public final class RecipeSurgery {
    private RecipeSurgery() { }

    /**
     * Outputs whose recipes are removed outright.
     */
    private static final Set<String> REMOVE_OUTPUTS = Set.of(
            "patchouli:guide_book",
            "trinketsandbaubles:sea_stone",
            "trinketsandbaubles:dwarves_ring",
            "trinketsandbaubles:elves_ring",
            "trinketsandbaubles:faelis_ring",
            "trinketsandbaubles:fairies_ring",
            "trinketsandbaubles:goblins_ring",
            "trinketsandbaubles:titan_ring",
            "trinketsandbaubles:dragons_ring",
            "trinketsandbaubles:dwarf_stout",
            "trinketsandbaubles:titan_spirit",
            "trinketsandbaubles:dragon_gem",
            "trinketsandbaubles:faelis_food",
            "trinketsandbaubles:goblin_soup",
            "trinketsandbaubles:poison_stone",
            "trinketsandbaubles:faelis_claw",
            "explorerscompass:explorerscompass",
            "threateningly_mobs:ebonlord_ingot",
            "irons_spellbooks:dragonskin_spell_book",
            "irons_spellbooks:copper_spell_book",
            "irons_spellbooks:scroll_forge",
            "irons_spellbooks:iron_spell_book",
            "irons_spellbooks:emerald_stoneplate_ring",
            "irons_spellbooks:eldritch_manuscript",
            "legendarysurvivaloverhaul:cooling_coat_1",
            "legendarysurvivaloverhaul:cooling_coat_3",
            "health_up:bandage",
            "health_up:enchanted_bandage",
            "health_up:gilded_heart",
            "health_up:gilded_crystal_heart_fragment",
            "srp_spartans:hardened_bone_pole",
            "srp_spartans:infectious_long_blade_fragment",
            "srp_spartans:living_nucleus",
            "srp_spartans:serrated_spines",
            "srp_spartans:vile_plate",
            "undergarden:catalyst",
            "minecraft:saddle",
            "minecraft:enchanting_table",
            "potionring:ring_of_regeneration",
            "potionring:ring_of_strengh",
            "koifees_mobs_equipment:verdant_leggings",
            "koifees_mobs_equipment:verdant_boots",
            "koifees_mobs_equipment:verdant_chestplate",
            "koifees_mobs_equipment:verdant_helmet",
            "koifees_mobs_equipment:grim_armor_leggings",
            "koifees_mobs_equipment:grim_armor_boots",
            "koifees_mobs_equipment:grim_armor_chestplate",
            "koifees_mobs_equipment:grim_armor_helmet",
            "koifees_mobs_equipment:frostbitten_leggings",
            "koifees_mobs_equipment:frostbitten_boots",
            "koifees_mobs_equipment:frostbitten_chestplate",
            "koifees_mobs_equipment:frostbitten_helmet",
            "koifees_mobs_equipment:incendiary_leggings",
            "koifees_mobs_equipment:incendiary_boots",
            "koifees_mobs_equipment:incendiary_chestplate",
            "koifees_mobs_equipment:incendiary_helmet",
            "koifees_mobs_equipment:grim_scythe",
            "koifees_mobs_equipment:verdant_broadsword",
            "koifees_mobs_equipment:incendiary_waraxe",
            "koifees_mobs_equipment:apothecary_table",
            "koifees_mobs_equipment:frostbitten_rapier",
            "koifees_mobs_equipment:crimson_shard",
            "koifees_mobs_equipment:cursed_sundial",
            "koifees_mobs_equipment:honored_spartan_helmet",
            "koifees_mobs_equipment:honored_spartan_chestplate",
            "koifees_mobs_equipment:honored_spartan_leggings",
            "koifees_mobs_equipment:honored_spartan_boots",
            "koifees_mobs_equipment:otherworldly_casket",
            "malice_and_mischief_forge_:viney_rune",
            "malice_and_mischief_forge_:mysterious_cactus",
            "malice_and_mischief_forge_:strange_device",
            "malice_and_mischief_forge_:soulful_rose_item",
            "born_in_chaos_v1:armor_plate_from_dark_metal",
            "iceandfire_curios:dragon_heart",
            "iceandfire_curios:bleeding_heart_of_stone",
            "roughtweaks:medkit_enchanted",
            "koifees_mobs:hellish_gateway_block",
            "locks:iron_lock_pick",
            "locks:gold_lock_pick",
            "bountifulbaubles:vampiric_glove",
            "bountifulbaubles:sunglasses",
            "bountifulbaubles:cross_necklace",
            "iceandfire:ambrosia",
            "disenchanting:disenchanter",
            "grand_enchantment_table:eco_wool",
            "grand_enchantment_table:eco_wood",
            "tiered:limestone_chunk",
            "tiered:pyrite_chunk",
            "tiered:galena_chunk",
            "find_me:name_paper");

    /**
     * Gear items whose smelting/blasting recipes are removed.
     */
    private static final Set<String> RECLAIM_INPUTS = Set.of(
            "minecraft:iron_helmet", "minecraft:iron_chestplate", "minecraft:iron_leggings",
            "minecraft:iron_boots", "minecraft:iron_sword", "minecraft:iron_pickaxe",
            "minecraft:iron_axe", "minecraft:iron_shovel", "minecraft:iron_hoe",
            "minecraft:golden_helmet", "minecraft:golden_chestplate", "minecraft:golden_leggings",
            "minecraft:golden_boots", "minecraft:golden_sword", "minecraft:golden_pickaxe",
            "minecraft:golden_axe", "minecraft:golden_shovel", "minecraft:golden_hoe",
            "minecraft:chainmail_helmet", "minecraft:chainmail_chestplate",
            "minecraft:chainmail_leggings", "minecraft:chainmail_boots",
            "minecraft:diamond_helmet", "minecraft:diamond_chestplate", "minecraft:diamond_leggings",
            "minecraft:diamond_boots", "minecraft:diamond_sword", "minecraft:diamond_pickaxe",
            "minecraft:diamond_axe", "minecraft:diamond_shovel", "minecraft:diamond_hoe");

    /**
     * The map must support removal through its entry-set iterator, because matching entries are
     * dropped with it.remove(). Removing through the iterator avoids the
     * ConcurrentModificationException that recipes.remove would cause during the loop.
     */
    public static void apply(Map<ResourceLocation, JsonElement> recipes) {
        int removed = 0;
        int patched = 0;
        Iterator<Map.Entry<ResourceLocation, JsonElement>> it = recipes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ResourceLocation, JsonElement> entry = it.next();
            ResourceLocation id = entry.getKey();
            // Non-object values are skipped before getAsJsonObject, which would throw on an array
            // or primitive.
            if (id.m_135827_().equals("teraphobia") || !entry.getValue().isJsonObject()) {
                continue;
            }
            JsonObject json = entry.getValue().getAsJsonObject();
            String type = str(json.get("type"));
            // A missing or non-string type becomes the empty string, which matches none of the
            // type checks below.
            if (type == null) type = "";

            // This is null when there is no result or it is not a string, so such recipes can't be
            // removed by output.
            String output = outputOf(json);
            // The output check ignores the recipe type, so a listed result is dropped whether it
            // comes from crafting, smelting or any other recipe.
            if (output != null && REMOVE_OUTPUTS.contains(output)) {
                it.remove();
                removed++;
                // The continue keeps the later checks from looking at an entry that has already
                // been removed.
                continue;
            }

            // Only these two types are checked; smoking or campfire recipes with the same inputs
            // stay. For example, smelting with ingredient {"item":"minecraft:iron_sword"} yields
            // "minecraft:iron_sword", which is in the set, so the recipe is removed.
            if ("minecraft:smelting".equals(type) || "minecraft:blasting".equals(type)) {
                // For an array ingredient this returns the first option that is in RECLAIM_INPUTS,
                // so the whole recipe goes if any one accepted item is listed.
                String input = ingredientItem(json);
                if (input != null && RECLAIM_INPUTS.contains(input)) {
                    it.remove();
                    removed++;
                    continue;
                }
            }

            // betternether flaming ruby smithing recipes: replace sculk catalyst with primal magma.
            if (id.m_135827_().equals("betternether")
                    && id.m_135815_().contains("flaming_ruby")
                    && "minecraft:smithing_transform".equals(type)
                    && swapItem(json, "minecraft:sculk_catalyst", "alexscaves:primal_magma")) {
                // swapItem edits the JsonObject held in the map, so nothing needs to be put back.
                // The && chain runs it only for matching recipes, and a recipe counts as patched
                // only if at least one value changed.
                patched++;
            }
        }
        Teraphobia.LOGGER.info("Recipe surgery: removed {} recipes, patched {}", removed, patched);
    }

    /**
     * The result may be a bare string or an object; "item" takes priority over "id". Both
     * {"result":"minecraft:saddle"} and {"result":{"item":"minecraft:saddle","count":1}} give
     * "minecraft:saddle". An array result gives null.
     */
    private static String outputOf(JsonObject json) {
        JsonElement result = json.get("result");
        if (result == null) return null;
        if (result.isJsonPrimitive()) return str(result);
        if (result.isJsonObject()) {
            JsonObject obj = result.getAsJsonObject();
            String item = str(obj.get("item"));
            return item != null ? item : str(obj.get("id"));
        }
        return null;
    }

    /**
     * Only string primitives pass: null, JSON null, numbers, booleans, objects and arrays all give
     * null. This lets callers treat a missing field and a wrongly typed one the same way.
     */
    private static String str(JsonElement element) {
        return (element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isString())
                ? element.getAsString() : null;
    }

    /**
     * A single object ingredient returns its "item" whether or not it is listed. A tag ingredient
     * such as {"tag":"..."} has no "item" and gives null, so it is never removed here.
     */
    private static String ingredientItem(JsonObject json) {
        JsonElement ing = json.get("ingredient");
        if (ing != null && ing.isJsonObject()) {
            return str(ing.getAsJsonObject().get("item"));
        }
        if (ing != null && ing.isJsonArray()) {
            for (JsonElement option : ing.getAsJsonArray()) {
                // Options that are not objects, or that name a tag, are passed over instead of
                // ending the search.
                String item = option.isJsonObject() ? str(option.getAsJsonObject().get("item")) : null;
                if (item != null && RECLAIM_INPUTS.contains(item)) return item;
            }
        }
        return null;
    }

    /** Rewrites every string value equal to {@code from} anywhere in the tree to {@code to}. */
    private static boolean swapItem(JsonElement element, String from, String to) {
        boolean changed = false;
        if (element.isJsonObject()) {
            JsonObject obj = element.getAsJsonObject();
            for (String key : obj.keySet()) {
                JsonElement value = obj.get(key);
                // Only values that are string primitives equal to from match; anything else is
                // searched recursively.
                if (from.equals(str(value))) {
                    // addProperty overwrites the value under a key already present, so the key set
                    // being iterated gains and loses no keys.
                    obj.addProperty(key, to);
                    changed = true;
                } else {
                    // The non-short-circuit |= keeps the rest of the tree being visited after a
                    // match. For example, {"addition":{"item":"minecraft:sculk_catalyst"}}
                    // recurses into "addition" and rewrites its "item".
                    changed |= swapItem(value, from, to);
                }
            }
        } else if (element.isJsonArray()) {
            for (JsonElement value : element.getAsJsonArray()) {
                // Each array element is searched in turn, and a match in any one of them marks the
                // tree as changed.
                changed |= swapItem(value, from, to);
            }
        }
        return changed;
    }
}
