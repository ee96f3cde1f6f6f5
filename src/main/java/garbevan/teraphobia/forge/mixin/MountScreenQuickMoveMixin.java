/*
 * Mixin merges the redirect handler into MountScreenHandler and swaps the matching call inside
 * m_7648_ for it, so quick-move sizes the mount section from f_38839_ rather than from the entity.
 */
package garbevan.teraphobia.forge.mixin;

import com.yahoo.chirpycricket.mythicmounts.entity.MountEntity;
import com.yahoo.chirpycricket.mythicmounts.screen.MountScreenHandler;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * In MountScreenHandler's quick-move, replaces the value returned by
 * {@code MountEntity#getRealInventorySize()} with the menu's actual slot count
 * minus the 36 player inventory slots.
 */
@Mixin(MountScreenHandler.class)
public abstract class MountScreenQuickMoveMixin extends AbstractContainerMenu {
    /**
     * Needed only so this class can extend AbstractContainerMenu, which lets the handler reach
     * f_38839_.
     */
    protected MountScreenQuickMoveMixin(MenuType<?> type, int id) {
        super(type, id);
    }

    /**
     * remap = false leaves the mod's own method name untouched during remapping.
     */
    @Redirect(
            method = "m_7648_(Lnet/minecraft/world/entity/player/Player;I)Lnet/minecraft/world/item/ItemStack;",
            at = @At(value = "INVOKE", target = "Lcom/yahoo/chirpycricket/mythicmounts/entity/MountEntity;getRealInventorySize()I", remap = false)
    )
    private int teraphobia$actualMountSlotCount(MountEntity entity) {
        // If f_38839_ holds 51 entries, quick-move treats 15 as mount slots, whatever the entity
        // reports.
        return this.f_38839_.size() - 36;
    }
}
