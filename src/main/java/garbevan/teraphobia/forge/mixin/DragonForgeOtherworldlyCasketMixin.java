/*
 * Adds a dragon forge recipe ahead of the forge's own smelting: one blood clot ingot plus one
 * marauder powder, in either order across slots 0 and 1, yields one otherworldly casket in slot 2.
 * When the recipe matches and the output fits, one of each input is consumed and the original
 * smeltItem is cancelled. In every other case the method returns without cancelling, so normal
 * smelting proceeds.
 */
package garbevan.teraphobia.forge.mixin;

import com.github.alexthe666.iceandfire.entity.tile.TileEntityDragonforge;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TileEntityDragonforge.class)
public abstract class DragonForgeOtherworldlyCasketMixin {

    private static final ResourceLocation INPUT_ID = new ResourceLocation("macabre", "blood_clot_ingot");
    private static final ResourceLocation BLOOD_ID = new ResourceLocation("macabre", "marauder_powder");
    private static final ResourceLocation RESULT_ID = new ResourceLocation("koifees_mobs_equipment", "otherworldly_casket");

    @Inject(method = "smeltItem()V", at = @At("HEAD"), cancellable = true)
    private void teraphobia$otherworldlyCasketSmelt(CallbackInfo ci) {
        TileEntityDragonforge self = (TileEntityDragonforge)(Object)this;
        // The forge's own readiness check still gates the custom recipe.
        if (!self.canSmelt()) {
            return;
        }

        ItemStack slotA = self.m_8020_(0);
        ItemStack slotB = self.m_8020_(1);

        boolean hasInputAndPowder = (is(slotA, INPUT_ID) && is(slotB, BLOOD_ID))
                || (is(slotA, BLOOD_ID) && is(slotB, INPUT_ID));
        if (!hasInputAndPowder) {
            return;
        }

        // If the result id resolves to nothing usable, the resulting stack is empty and the recipe
        // is skipped.
        ItemStack result = new ItemStack(ForgeRegistries.ITEMS.getValue(RESULT_ID));
        if (result.m_41619_()) {
            return;
        }

        ItemStack output = self.m_8020_(2);
        // An empty output slot receives a copy. An occupied slot must hold the same item and tag,
        // and the new count must fit the smaller of the container and stack limits; for example,
        // 63 plus 1 fits a limit of 64.
        if (output.m_41619_()) {
            self.m_6836_(2, result.m_41777_());
        } else if (ItemStack.m_150942_(output, result) && output.m_41613_() + result.m_41613_() <= Math.min(self.m_6893_(), output.m_41741_())) {
            output.m_41769_(result.m_41613_());
        } else {
            return;
        }

        // The inputs shrink only after the output has been placed, so a full output slot consumes
        // nothing.
        slotA.m_41774_(1);
        slotB.m_41774_(1);
        ci.cancel();
    }

    private static boolean is(ItemStack stack, ResourceLocation id) {
        // An empty stack never matches; otherwise the match is on the item's registry id.
        return !stack.m_41619_() && stack.m_41720_().m_204114_().m_205785_().m_135782_().equals(id);
    }
}
