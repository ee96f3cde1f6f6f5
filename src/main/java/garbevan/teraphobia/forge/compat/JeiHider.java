/*
 * A JEI plugin, picked up by JEI through its annotation, that acts only once the runtime exists:
 * it resolves a tag key, makes a stack of each tagged item and passes the whole list to the
 * ingredient manager in one call.
 */
package garbevan.teraphobia.forge.compat;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.tags.ITagManager;

/**
 * Removes every item in the {@code irons_spellbooks:spell_books} tag from JEI's
 * ingredient list once the JEI runtime is available.
 */
@JeiPlugin
public class JeiHider implements IModPlugin {

    /**
     * Identifies this plugin to JEI, so it has to differ from other plugins' ids.
     */
    private static final ResourceLocation UID = new ResourceLocation("teraphobia", "jei_hider");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime runtime) {
        TagKey<Item> spellBooks = TagKey.m_203882_(Registries.f_256913_,
                new ResourceLocation("irons_spellbooks", "spell_books"));
        ITagManager<Item> tags = ForgeRegistries.ITEMS.tags();
        // If the item registry has no tag manager, nothing is hidden instead of failing.
        if (tags == null) return;
        List<ItemStack> bad = tags.getTag(spellBooks).stream()
                .map(ItemStack::new)
                .toList();
        // An empty tag skips the removal call.
        if (!bad.isEmpty()) {
            runtime.getIngredientManager().removeIngredientsAtRuntime(VanillaTypes.ITEM_STACK, bad);
        }
    }
}
