package garbevan.teraphobia.forge.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.common.brewing.IBrewingRecipe;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** J17: common setup registers the talon brewing recipe when Ice and Fire's talon exists. */
class TalonBrewingTest {

    private static List<IBrewingRecipe> setUp() {
        ModLoadingContext.get().getActiveContainer().getEventBus().post(new FMLCommonSetupEvent());
        return BrewingRecipeRegistry.getRecipes();
    }

    private static ItemStack bottle(Item kind, Potion potion) {
        return PotionUtils.m_43549_(new ItemStack(kind), potion);
    }

    @Test
    void talonBrewsAwkwardBottlesIntoTurtleMasterOfTheSameKind() {
        FMLLoader.loadMods();
        ResourceLocation id = new ResourceLocation("iceandfire", "hippogryph_talon");
        if (!ForgeRegistries.ITEMS.containsKey(id)) {
            int before = BrewingRecipeRegistry.getRecipes().size();
            assertEquals(before, setUp().size());
            ForgeRegistries.ITEMS.register(id, new Item(new Item.Properties()));
        }
        List<IBrewingRecipe> recipes = setUp();
        IBrewingRecipe recipe = recipes.get(recipes.size() - 1);
        ItemStack talon = new ItemStack(ForgeRegistries.ITEMS.getValue(id));

        for (Item kind : new Item[] {Items.f_42589_, Items.f_42736_, Items.f_42739_}) {
            ItemStack out = recipe.getOutput(bottle(kind, Potions.f_43602_), talon);
            assertTrue(out.m_150930_(kind));
            assertSame(Potions.f_43618_, PotionUtils.m_43579_(out));
        }
        assertTrue(recipe.getOutput(bottle(Items.f_42589_, Potions.f_43589_), talon).m_41619_());
        assertTrue(recipe.getOutput(bottle(Items.f_42589_, Potions.f_43602_), new ItemStack(Items.f_42398_)).m_41619_());
        assertTrue(recipe.getOutput(bottle(Items.f_42398_, Potions.f_43602_), talon).m_41619_());
    }
}
