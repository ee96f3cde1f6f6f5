// Stand-in for Ice and Fire's DragonForgeRecipe: only what Teraphobia uses.
package com.github.alexthe666.iceandfire.recipe;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class DragonForgeRecipe {
    private final ResourceLocation id;
    private final Ingredient input;
    private final Ingredient blood;
    private final ItemStack result;
    private final String dragonType;
    private final int cookTime;

    public DragonForgeRecipe(ResourceLocation id, Ingredient input, Ingredient blood, ItemStack result, String dragonType, int cookTime) {
        this.id = id;
        this.input = input;
        this.blood = blood;
        this.result = result;
        this.dragonType = dragonType;
        this.cookTime = cookTime;
    }

    public ResourceLocation getId() {
        return id;
    }

    public Ingredient getInput() {
        return input;
    }

    public Ingredient getBlood() {
        return blood;
    }

    public ItemStack getResultItem() {
        return result;
    }

    public String getDragonType() {
        return dragonType;
    }
}
