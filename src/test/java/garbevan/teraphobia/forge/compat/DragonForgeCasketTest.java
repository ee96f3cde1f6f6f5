package garbevan.teraphobia.forge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.alexthe666.iceandfire.compat.jei.IceAndFireJEIPlugin;
import com.github.alexthe666.iceandfire.entity.tile.TileEntityDragonforge;
import com.github.alexthe666.iceandfire.recipe.DragonForgeRecipe;

import java.util.List;

import mezz.jei.api.JeiStandInRuntime;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** J19: JEI shows the otherworldly casket on each dragon forge page, and the forge smelts it through the agent. */
class DragonForgeCasketTest {

    private static Item item(String id, int stackSize) {
        ResourceLocation rl = new ResourceLocation(id);
        if (!ForgeRegistries.ITEMS.containsKey(rl)) ForgeRegistries.ITEMS.register(rl, new Item(new Item.Properties().m_41487_(stackSize)));
        return ForgeRegistries.ITEMS.getValue(rl);
    }

    @Test
    void casketRecipeShowsOnEachForgePageOnlyWhenTheCasketExists() throws ReflectiveOperationException {
        FMLLoader.loadMods();
        List<RecipeType<DragonForgeRecipe>> forges = List.of(IceAndFireJEIPlugin.FIRE_DRAGON_FORGE_RECIPE_TYPE,
                IceAndFireJEIPlugin.ICE_DRAGON_FORGE_RECIPE_TYPE, IceAndFireJEIPlugin.LIGHTNING_DRAGON_FORGE_RECIPE_TYPE);
        if (!ForgeRegistries.ITEMS.containsKey(new ResourceLocation("koifees_mobs_equipment", "otherworldly_casket"))) {
            assertTrue(forges.stream().noneMatch(JeiStandInRuntime.start().addedRecipes::containsKey));
        }
        Item ingot = item("macabre:blood_clot_ingot", 64);
        Item powder = item("macabre:marauder_powder", 64);
        Item casket = item("koifees_mobs_equipment:otherworldly_casket", 2);

        JeiStandInRuntime runtime = JeiStandInRuntime.start();
        for (int i = 0; i < 3; i++) {
            List<Object> recipes = runtime.addedRecipes.get(forges.get(i));
            DragonForgeRecipe recipe = (DragonForgeRecipe) recipes.get(0);
            assertEquals(1, recipes.size());
            assertEquals(List.of("fire", "ice", "lightning").get(i), recipe.getDragonType());
            assertTrue(recipe.getResultItem().m_150930_(casket) && recipe.getInput().test(new ItemStack(ingot))
                    && recipe.getBlood().test(new ItemStack(powder)));
        }
    }

    @Test
    void forgeSmeltsIngotAndPowderInEitherSlotIntoTheCasket() {
        Item ingot = item("macabre:blood_clot_ingot", 64);
        Item powder = item("macabre:marauder_powder", 64);
        Item casket = item("koifees_mobs_equipment:otherworldly_casket", 2);
        TileEntityDragonforge forge = new TileEntityDragonforge();
        forge.m_6836_(0, new ItemStack(powder, 5));
        forge.m_6836_(1, new ItemStack(ingot, 5));
        forge.smeltItem();
        assertEquals("1 4 4", contents(forge, casket));
        forge.m_6836_(0, new ItemStack(ingot, 4));
        forge.m_6836_(1, new ItemStack(powder, 4));
        forge.smeltItem();
        assertEquals("2 3 3", contents(forge, casket));
        forge.smeltItem();  // the output is full: the forge's own smelting runs
        assertEquals("2 2 2", contents(forge, casket));

        forge.m_6836_(0, new ItemStack(Items.f_42398_, 3));
        forge.m_6836_(2, ItemStack.f_41583_);
        forge.smeltItem();
        assertEquals("0 2 1", contents(forge, casket));
    }

    /** Caskets in the output, then the counts in the two input slots. */
    private static String contents(TileEntityDragonforge forge, Item casket) {
        ItemStack out = forge.m_8020_(2);
        return (out.m_150930_(casket) ? out.m_41613_() : 0) + " " + forge.m_8020_(0).m_41613_() + " " + forge.m_8020_(1).m_41613_();
    }
}
