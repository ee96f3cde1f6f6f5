/*
 * Short-circuits the cast check for level 1 of the spell with id summon_polar_bear. It hands back
 * its own CastResult before the original body runs. Casts from a spellbook or sword fail while the
 * spell is on cooldown. Other casts fail only on too little mana, or else succeed.
 */
package garbevan.teraphobia.forge.mixin;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastResult;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.config.ServerConfigs;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Resolves level-1 casts of the Irons Spellbooks "Summon Polar Bear" spell
 * with only the cooldown and mana checks, replacing the rest of
 * {@code canBeCastedBy}.
 */
@Mixin(value = AbstractSpell.class, remap = false, priority = 500)
public abstract class StarterPolarBearMixin {
    /**
     * Compared by string equality against getSpellId(), so only this exact id is affected.
     */
    private static final String TERAPHOBIA$STARTER =
            "irons_spellbooks:summon_polar_bear";

    /**
     * Injected at HEAD and cancellable: setting a value on cir skips the original method, while a
     * plain return lets it run unchanged.
     */
    @Inject(method = "canBeCastedBy", at = @At("HEAD"), cancellable = true)
    private void teraphobia$starterPolarBear(int spellLevel, CastSource castSource, MagicData playerMagicData, Player player, CallbackInfoReturnable<CastResult> cir) {
        // The double cast through Object lets the mixin use the target's methods on itself.
        AbstractSpell self = (AbstractSpell)(Object)this;
        // Any other spell, or level 2 and above of this one, falls through to the original check.
        if (spellLevel != 1 || !TERAPHOBIA$STARTER.equals(self.getSpellId())) {
            return;
        }

        // Used only by the mana test: an active recast of this spell waives the mana requirement.
        boolean playerRecasting = playerMagicData.getPlayerRecasts().hasRecastForSpell(self.getSpellId());
        // Cooldown blocks only SPELLBOOK and SWORD casts; the block is lifted when
        // player.m_7500_() is true and CREATIVE_COOLDOWN is off.
        if ((castSource == CastSource.SPELLBOOK || castSource == CastSource.SWORD)
                && playerMagicData.getPlayerCooldowns().isOnCooldown(self)
                && !(player.m_7500_() && !ServerConfigs.CREATIVE_COOLDOWN.get())) {
            cir.setReturnValue(new CastResult(CastResult.Type.FAILURE,
                    Component.m_237110_("ui.irons_spellbooks.cast_error_cooldown", self.getDisplayName(player)).m_130940_(ChatFormatting.RED)));
            return;
        }

        // Same success or "not enough mana" resolution as AbstractSpell.canBeCastedBy.

        if (!playerRecasting
                && castSource.consumesMana()
                && playerMagicData.getMana() < self.getManaCost(spellLevel)
                && (!player.m_7500_() || ServerConfigs.CREATIVE_MANA_COST.get())) {
            // Mana blocks when the source consumes mana, mana is below the level-1 cost, and
            // either m_7500_() is false or CREATIVE_MANA_COST is on.
            cir.setReturnValue(new CastResult(CastResult.Type.FAILURE,
                    Component.m_237110_("ui.irons_spellbooks.cast_error_mana", self.getDisplayName(player)).m_130940_(ChatFormatting.RED)));
        } else {
            // Anything passing both tests succeeds without further checks.
            cir.setReturnValue(new CastResult(CastResult.Type.SUCCESS));
        }
    }
}
