// Stand-in for First Aid's AbstractDamageablePart: only what Teraphobia uses.
package ichttt.mods.firstaid.api.damagesystem;

import ichttt.mods.firstaid.api.enums.EnumPlayerPart;
import net.minecraft.world.entity.player.Player;

// Concrete here: it also does the work of First Aid's DamageablePart.
public class AbstractDamageablePart {
    public final EnumPlayerPart part;
    public final boolean canCauseDeath;
    public float currentHealth;
    private final int maxHealth;

    public AbstractDamageablePart(int maxHealth, boolean canCauseDeath, EnumPlayerPart playerPart) {
        this.maxHealth = maxHealth;
        this.canCauseDeath = canCauseDeath;
        this.part = playerPart;
        this.currentHealth = maxHealth;
    }

    public int getMaxHealth() {
        return maxHealth;
    }

    // Returns the part of the amount that did not fit.
    public float heal(float amount, Player player, boolean applyDebuff) {
        if (amount <= 0F) return 0F;
        float notFitting = Math.max(0F, currentHealth + amount - maxHealth);
        currentHealth = Math.min(maxHealth, currentHealth + amount);
        return notFitting;
    }
}
