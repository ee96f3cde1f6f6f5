// Stand-in for Forge's IGlobalLootModifier: only what Teraphobia uses.
package net.minecraftforge.common.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;

public interface IGlobalLootModifier {
    /** Decodes a condition list; the stand-in knows the one condition it has, minecraft:random_chance. */
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = input -> {
        JsonArray array = input.getAsJsonArray();
        LootItemCondition[] conditions = new LootItemCondition[array.size()];
        for (int i = 0; i < conditions.length; i++) {
            JsonObject condition = array.get(i).getAsJsonObject();
            if (!"minecraft:random_chance".equals(condition.get("condition").getAsString())) {
                // Forge's codec decodes any registered loot condition instead of throwing.
                throw new JsonParseException("Unknown loot condition: " + condition);
            }
            conditions[i] = LootItemRandomChanceCondition.m_81927_(condition.get("chance").getAsFloat()).m_6409_();
        }
        return conditions;
    };

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    Codec<? extends IGlobalLootModifier> codec();
}
