package garbevan.teraphobia.forge.compat;

import garbevan.teraphobia.forge.config.TeraphobiaConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.ModList;

/** Routes health increases through First Aid's per-part health when First Aid is loaded, following the
 *  heal-mode config. First Aid classes are only referenced through {@link Bridge}, after checking the mod
 *  is loaded. */
public final class FirstAidHealing {
    private FirstAidHealing() {}

    public static void setHealth(LivingEntity entity, float newHealth) {
        float amount = newHealth - entity.m_21223_();
        String mode = TeraphobiaConfig.HEALTH_UP_HEAL_MODE.get();
        if (amount <= 0f || "random".equals(mode) || !(entity instanceof ServerPlayer player)
                || !ModList.get().isLoaded("firstaid")) {
            entity.m_21153_(newHealth);
            return;
        }
        Bridge.heal(player, amount, "each".equals(mode));
    }

    /**
     * Heals every First Aid body part to full (when First Aid is loaded) and sets the
     * player's vanilla health to its maximum.
     */
    public static void healFully(ServerPlayer player) {
        if (ModList.get().isLoaded("firstaid")) Bridge.healAllParts(player);
        player.m_21153_(player.m_21233_());
    }

    /** Split from {@link FirstAidHealing} so the First Aid calls (which reference First Aid classes) only ever
     *  load after the caller has checked {@code ModList}. */
    private static final class Bridge {
        static void healAllParts(ServerPlayer player) {
            ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel model =
                    ichttt.mods.firstaid.common.util.CommonUtils.getDamageModel(player);
            if (model == null) return;
            for (ichttt.mods.firstaid.api.enums.EnumPlayerPart part : ichttt.mods.firstaid.api.enums.EnumPlayerPart.VALUES) {
                ichttt.mods.firstaid.api.damagesystem.AbstractDamageablePart dp = model.getFromEnum(part);
                dp.heal(dp.getMaxHealth(), player, true);
            }
            model.scheduleResync();
        }

        static void heal(ServerPlayer player, float amount, boolean each) {
            if (!each) {
                // Default: let First Aid distribute the heal across the body parts.
                ichttt.mods.firstaid.common.damagesystem.distribution.HealthDistribution
                        .distributeHealth(amount, player, true);
                return;
            }
            // "each": heal every part by the full amount; without a damage model fall back to vanilla health.
            ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel model =
                    ichttt.mods.firstaid.common.util.CommonUtils.getDamageModel(player);
            if (model == null) {
                player.m_21153_(player.m_21223_() + amount);
                return;
            }
            for (ichttt.mods.firstaid.api.enums.EnumPlayerPart part : ichttt.mods.firstaid.api.enums.EnumPlayerPart.VALUES) {
                model.getFromEnum(part).heal(amount, player, true);
            }
            model.scheduleResync();
        }
    }
}
