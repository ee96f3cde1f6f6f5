package garbevan.teraphobia.forge.mixin;

import com.yahoo.chirpycricket.mythicmounts.entity.MountEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepts MountEntity's interaction right before it calls the vanilla horse
 * interaction. For untamed mounts the vanilla call is skipped and SUCCESS is
 * returned; on the server the player is told which items can tame the mount.
 * Tamed mounts fall through unchanged.
 */
@Mixin(value = MountEntity.class)
public abstract class MountTamingItemOnlyMixin {

    @Shadow(remap = false) protected Item[] tamingItems;

    @Inject(
            method = "m_6071_(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/InteractionHand;)Lnet/minecraft/world/InteractionResult;",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/animal/horse/Horse;m_6071_(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/InteractionHand;)Lnet/minecraft/world/InteractionResult;"),
            cancellable = true
    )
    private void teraphobia$blockVanillaHorseTaming(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        // Tamed mounts: leave the interaction to the original code.
        if (((AbstractHorse) (Object) this).m_30614_()) {
            return;
        }

        // Untamed: suppress vanilla taming and show the required items. Server-side only.
        if (!player.m_9236_().f_46443_ && tamingItems != null && tamingItems.length > 0) {
            // "a, b or c" built from the mount's taming item list.
            MutableComponent treats = Component.m_237119_();
            for (int i = 0; i < tamingItems.length; i++) {
                if (i > 0) {
                    treats.m_130946_(i == tamingItems.length - 1 ? " or " : ", ");
                }
                treats.m_7220_(tamingItems[i].m_41466_().m_6881_()
                        .m_130940_(ChatFormatting.GOLD));
            }
            player.m_5661_(
                    Component.m_237113_("This mount can only be tamed with ").m_130940_(ChatFormatting.GRAY).m_7220_(treats),
                    true
            );
        }
        cir.setReturnValue(InteractionResult.SUCCESS);
    }
}
