package garbevan.teraphobia.forge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
import net.minecraftforge.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** J20: once JEI's runtime is available, every item in #irons_spellbooks:spell_books leaves its ingredient list. */
class JeiSpellBookHiderTest {

    private static Set<Item> removedItems() throws ReflectiveOperationException {
        Set<Item> items = new HashSet<>();
        JeiStandInRuntime.start().removedIngredients.forEach(i -> items.add(((ItemStack) i).m_41720_()));
        return items;
    }

    @Test
    void spellBooksAreHiddenFromJei() throws ReflectiveOperationException {
        FMLLoader.loadMods();
        Set<Item> tag = BuiltInRegistries.f_257033_.tags.computeIfAbsent(
                TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("irons_spellbooks", "spell_books")), k -> new HashSet<>());
        if (tag.isEmpty()) assertEquals(Set.of(), removedItems());

        List<Item> books = List.of(new Item(new Item.Properties()), new Item(new Item.Properties()));
        tag.addAll(books);
        assertEquals(Set.copyOf(books), removedItems());
    }
}
