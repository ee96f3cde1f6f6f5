// Stand-in for Simply Swords' GemPower: only what Teraphobia uses.
package net.sweenus.simplyswords.power;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.sweenus.simplyswords.registry.GemPowerRegistry;

// A gem power does nothing by itself; each power overrides the hooks it uses.
public class GemPower {
    public boolean isEmpty() {
        return this == GemPowerRegistry.EMPTY;
    }

    public void postHit(ItemStack stack, LivingEntity target, LivingEntity attacker) {
    }

    public void onSwing(ItemStack stack, Level world, LivingEntity user, InteractionHand hand) {
    }

    public void inventoryTick(ItemStack stack, Level world, Entity entity, int slot, boolean selected) {
    }
}
