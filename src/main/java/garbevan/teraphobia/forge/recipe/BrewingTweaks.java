package garbevan.teraphobia.forge.recipe;

import garbevan.teraphobia.forge.util.Util;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.common.brewing.IBrewingRecipe;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Runtime brewing-stand recipe that uses the Ice and Fire hippogryph talon as
 * ingredient: a potion, splash or lingering potion of one base type brews into
 * the same bottle kind holding another potion type.
 */
@Mod.EventBusSubscriber(modid = "teraphobia", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class BrewingTweaks {
    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            Item talon = Util.item("iceandfire:hippogryph_talon");
            if (talon == null) return; // Ice and Fire absent: nothing to register.

            BrewingRecipeRegistry.addRecipe(new IBrewingRecipe() {
                @Override
                public boolean isInput(ItemStack input) {
                    return (input.m_150930_(Items.f_42589_)
                            || input.m_150930_(Items.f_42736_) || input.m_150930_(Items.f_42739_))
                            && PotionUtils.m_43579_(input) == Potions.f_43602_;
                }

                @Override
                public boolean isIngredient(ItemStack ingredient) {
                    return ingredient.m_150930_(talon);
                }

                @Override
                public ItemStack getOutput(ItemStack input, ItemStack ingredient) {
                    if (!isInput(input) || !isIngredient(ingredient)) return ItemStack.f_41583_;
                    return PotionUtils.m_43549_(new ItemStack(input.m_41720_()), Potions.f_43618_);
                }
            });
        });
    }
}
