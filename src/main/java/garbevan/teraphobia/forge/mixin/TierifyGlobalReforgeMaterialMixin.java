/*
 * Widens the list from ReforgeMenu.getBaseItems, which holds base items, by adding the
 * blazing_blastem_fruit item registered by defiled_lands_preborn. Any stack for which m_41619_()
 * holds keeps the original list.
 */
package garbevan.teraphobia.forge.mixin;

import java.util.ArrayList;
import java.util.List;

import lexeef.tierify.screen.ReforgeMenu;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ReforgeMenu.class)
public abstract class TierifyGlobalReforgeMaterialMixin {
    /**
     * Runs at each return of getBaseItems, and cancellable allows setReturnValue to swap in a new
     * list.
     */
    @Inject(
        method = "getBaseItems(Lnet/minecraft/world/item/ItemStack;)Ljava/util/List;",
        at = @At("RETURN"),
        cancellable = true
    )
    private static void teraphobia$addBlazingBlastemFruit(ItemStack stack, CallbackInfoReturnable<List<Item>> cir) {
        if (stack.m_41619_()) {
            return;
        }

        // Looked up in the item registry on every call, not cached.
        Item fruit = ForgeRegistries.ITEMS.getValue(new ResourceLocation("defiled_lands_preborn", "blazing_blastem_fruit"));
        // A lookup giving null or Items.f_41852_ leaves the result unchanged.
        if (fruit == null || fruit == Items.f_41852_) {
            return;
        }

        // Builds a copy, so the list from the original method is never modified.
        List<Item> result = new ArrayList<>(cir.getReturnValue());
        // Prevents a second entry when the original list already holds the fruit.
        if (!result.contains(fruit)) {
            result.add(fruit);
        }

        cir.setReturnValue(result);
    }
}
