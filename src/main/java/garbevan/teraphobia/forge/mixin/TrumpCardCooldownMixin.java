package garbevan.teraphobia.forge.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Puts a cooldown on KoifeesMobsEquipment's Trump Card on-hit procedure,
 * tracked in the damaged entity's persistent data. {@code HEAD} skips the
 * procedure while the cooldown runs; {@code RETURN} stamps the time when the
 * procedure left the event cancelled.
 */
@Mixin(targets = "net/mcreator/koifeesmobsequipment/procedures/TrumpCardOnHitProcedure")
public abstract class TrumpCardCooldownMixin {
    private static final long COOLDOWN_TICKS = 20L * 60L; // 60s
    private static final String NBT_KEY = "teraphobia_trump_card_last_proc";

    @Inject(method = "entityTakesDamage", at = @At("HEAD"), cancellable = true)
    private static void teraphobia$gateCooldown(LivingDamageEvent event, CallbackInfo ci) {
        if (event == null) {
            return;
        }

        LivingEntity entity = event.getEntity();
        if (entity == null || entity.m_9236_().f_46443_) {
            return;
        }

        long now = entity.m_9236_().m_46467_();
        long last = entity.getPersistentData().m_128454_(NBT_KEY);
        if (last != 0L && now - last < COOLDOWN_TICKS) {
            ci.cancel();
        }
    }

    @Inject(method = "entityTakesDamage", at = @At("RETURN"))
    private static void teraphobia$recordProc(LivingDamageEvent event, CallbackInfo ci) {
        if (event == null || !event.isCanceled()) {
            return;
        }

        LivingEntity entity = event.getEntity();
        if (entity == null || entity.m_9236_().f_46443_) {
            return;
        }

        entity.getPersistentData().m_128356_(NBT_KEY, entity.m_9236_().m_46467_());
    }
}
