// Stand-in for Forge's ArrowLooseEvent: only what Teraphobia uses.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class ArrowLooseEvent extends PlayerEvent {
    private int charge;

    /**
     * bow, level and hasAmmo are dropped here; Forge keeps each behind a getter.
     */
    public ArrowLooseEvent(Player player, ItemStack bow, Level level, int charge, boolean hasAmmo) {
        super(player);
        this.charge = charge;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }
}
