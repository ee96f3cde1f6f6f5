// Stand-in for Iron's Spells' AbstractSpell: only what Teraphobia uses.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractSpell {
    protected int baseManaCost;
    protected int manaCostPerLevel;
    // The real spell reads these two from its spell config.
    protected int minRarity;
    protected int maxLevel = 1;

    public abstract ResourceLocation getSpellResource();

    public String getSpellId() {
        return getSpellResource().toString();
    }

    public MutableComponent getDisplayName(Player player) {
        return Component.m_237115_("spell." + getSpellResource().m_135827_() + "." + getSpellResource().m_135815_());
    }

    public int getManaCost(int level) {
        return baseManaCost + manaCostPerLevel * (level - 1);
    }

    public int getMinRarity() {
        return minRarity;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    // Cooldown, then mana (a recast costs none), as Iron's resolves a cast; creative players get no exception here.
    public CastResult canBeCastedBy(int spellLevel, CastSource castSource, MagicData playerMagicData, Player player) {
        if ((castSource == CastSource.SPELLBOOK || castSource == CastSource.SWORD)
                && playerMagicData.getPlayerCooldowns().isOnCooldown(this)) {
            return new CastResult(CastResult.Type.FAILURE,
                    Component.m_237110_("ui.irons_spellbooks.cast_error_cooldown", getDisplayName(player)).m_130940_(ChatFormatting.RED));
        }
        if (!playerMagicData.getPlayerRecasts().hasRecastForSpell(getSpellId()) && castSource.consumesMana()
                && playerMagicData.getMana() < getManaCost(spellLevel)) {
            return new CastResult(CastResult.Type.FAILURE,
                    Component.m_237110_("ui.irons_spellbooks.cast_error_mana", getDisplayName(player)).m_130940_(ChatFormatting.RED));
        }
        return new CastResult(CastResult.Type.SUCCESS);
    }
}
