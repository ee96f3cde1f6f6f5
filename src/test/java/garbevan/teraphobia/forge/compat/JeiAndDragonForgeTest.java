/*
 * Checks that a dragon-forge recipe turning the blood-clot ingot and marauder powder into the
 * otherworldly casket reaches JEI's fire, ice and lightning forge pages, that the forge block
 * smelts that pair itself, and that items in the spell-books tag are removed from JEI. JEI plugins
 * run through JeiStandInRuntime, whose addedRecipes map and removedIngredients list record what
 * they did. The JEI tests first check the case where the casket or tagged books are absent, then
 * obtain or add them and start the runtime again.
 */
package garbevan.teraphobia.forge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.alexthe666.iceandfire.compat.jei.IceAndFireJEIPlugin;
import com.github.alexthe666.iceandfire.entity.tile.TileEntityDragonforge;
import com.github.alexthe666.iceandfire.recipe.DragonForgeRecipe;

import garbevan.teraphobia.forge.TestWorld;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mezz.jei.api.JeiStandInRuntime;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Teraphobia's JEI plugins (the casket on the dragon forge pages, spell books hidden) and the forge's casket smelting. */
class JeiAndDragonForgeTest {
    private final Item ingot = TestWorld.item("macabre:blood_clot_ingot");
    private final Item powder = TestWorld.item("macabre:marauder_powder");

    @Test
    void casketRecipeShowsOnEachForgePageOnlyWhenTheCasketExists() throws ReflectiveOperationException {
        // Mods must be loaded before the runtime starts, or the plugins would have nothing to
        // register.
        FMLLoader.loadMods();
        var forges = List.of(IceAndFireJEIPlugin.FIRE_DRAGON_FORGE_RECIPE_TYPE,
                IceAndFireJEIPlugin.ICE_DRAGON_FORGE_RECIPE_TYPE, IceAndFireJEIPlugin.LIGHTNING_DRAGON_FORGE_RECIPE_TYPE);
        // The no-recipe check applies only while the casket id is unregistered; once the item is
        // obtained, a fresh start must add one recipe per page.
        if (!ForgeRegistries.ITEMS.containsKey(new ResourceLocation("koifees_mobs_equipment", "otherworldly_casket"))) {
            assertTrue(forges.stream().noneMatch(JeiStandInRuntime.start().addedRecipes::containsKey));
        }
        Item casket = TestWorld.item("koifees_mobs_equipment:otherworldly_casket");

        JeiStandInRuntime runtime = JeiStandInRuntime.start();
        // The first recipe of each page is taken in the forges list order, so the dragon-type
        // assertion also checks that order.
        List<DragonForgeRecipe> recipes = forges.stream().map(f -> (DragonForgeRecipe) runtime.addedRecipes.get(f).get(0)).toList();
        assertEquals(List.of("fire", "ice", "lightning"), recipes.stream().map(DragonForgeRecipe::getDragonType).toList());
        // Every page's recipe must output the casket, accept the ingot as input and the powder as
        // blood.
        assertTrue(recipes.stream().allMatch(r -> r.getResultItem().m_150930_(casket) && r.getInput().test(new ItemStack(ingot))
                && r.getBlood().test(new ItemStack(powder))));
    }

    /** One smelt; then the caskets in the output and the counts left in the two input slots. */
    private static String smelt(ItemStack input, ItemStack blood, ItemStack output) {
        TileEntityDragonforge forge = new TileEntityDragonforge();
        forge.m_6836_(0, input);
        forge.m_6836_(1, blood);
        forge.m_6836_(2, output);
        forge.smeltItem();
        // An empty output stack is replaced by the forge, so the count is read back from slot 2; a
        // non-empty one is grown in place and read directly.
        return (output.m_41619_() ? forge.m_8020_(2).m_41613_() : output.m_41613_()) + " " + input.m_41613_() + " " + blood.m_41613_();
    }

    @Test
    void forgeSmeltsIngotAndPowderInEitherSlotIntoTheCasket() {
        Item casket = TestWorld.item("koifees_mobs_equipment:otherworldly_casket");
        // Two ingots and two powder into an empty output give one casket and leave one of each.
        assertEquals("1 1 1", smelt(new ItemStack(ingot, 2), new ItemStack(powder, 2), ItemStack.f_41583_));
        // The pair also works with powder and ingot swapped, topping 63 caskets up to 64.
        assertEquals("64 1 1", smelt(new ItemStack(powder, 2), new ItemStack(ingot, 2), new ItemStack(casket, 63)));
        // A full output or other inputs: the forge's own smelting runs.
        assertEquals("64 1 1", smelt(new ItemStack(powder, 2), new ItemStack(ingot, 2), new ItemStack(casket, 64)));
        // Sticks with powder produce no casket, though both slots still lose one item each.
        assertEquals("0 1 1", smelt(new ItemStack(Items.f_42398_, 2), new ItemStack(powder, 2), ItemStack.f_41583_));
    }

    @Test
    void spellBooksAreHiddenFromJeiOnceItsRuntimeIsAvailable() throws ReflectiveOperationException {
        FMLLoader.loadMods();
        // Gets or creates the spell-books tag's item set, so the test can add to it directly.
        Set<Item> tag = BuiltInRegistries.f_257033_.tags.computeIfAbsent(
                TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("irons_spellbooks", "spell_books")), k -> new HashSet<>());
        // With no tagged books, starting the runtime removes no ingredients.
        if (tag.isEmpty()) assertEquals(List.of(), JeiStandInRuntime.start().removedIngredients);

        Item book = new Item(new Item.Properties());
        // Adding a fresh item to the tag and starting the runtime again must then hide a stack of
        // that item.
        tag.add(book);
        List<Object> removed = JeiStandInRuntime.start().removedIngredients;
        assertTrue(removed.stream().anyMatch(i -> ((ItemStack) i).m_150930_(book)));
    }
}
