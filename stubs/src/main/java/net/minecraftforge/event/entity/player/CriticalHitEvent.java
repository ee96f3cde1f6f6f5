// Stand-in for Forge's CriticalHitEvent: only what Teraphobia uses.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.HasResult;

// Posted by a player's melee attack: ALLOW makes it a crit, DENY prevents one, DEFAULT keeps the game's own rule.
@HasResult
public class CriticalHitEvent extends PlayerEvent {
    private final boolean vanillaCritical;

    /**
     * target and damageModifier are dropped; Forge's event exposes them.
     */
    public CriticalHitEvent(Player player, Entity target, float damageModifier, boolean vanillaCritical) {
        super(player);
        this.vanillaCritical = vanillaCritical;
    }

    public boolean isVanillaCritical() {
        return vanillaCritical;
    }
}
