// Stand-in for First Aid's HealthDistribution: only what Teraphobia uses.
package ichttt.mods.firstaid.common.damagesystem.distribution;

import ichttt.mods.firstaid.api.damagesystem.AbstractDamageablePart;
import ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel;
import ichttt.mods.firstaid.api.enums.EnumPlayerPart;
import ichttt.mods.firstaid.common.util.CommonUtils;
import java.util.Arrays;
import java.util.Comparator;
import net.minecraft.world.entity.player.Player;

public class HealthDistribution {
    // Splits the heal evenly, least-hurt parts first, passing what does not fit on to the others.
    public static float distributeHealth(float health, Player player, boolean sendChanges) {
        AbstractPlayerDamageModel model = CommonUtils.getDamageModel(player);
        AbstractDamageablePart[] parts = Arrays.stream(EnumPlayerPart.VALUES).map(model::getFromEnum)
                .sorted(Comparator.comparingDouble(p -> p.getMaxHealth() - p.currentHealth))
                .toArray(AbstractDamageablePart[]::new);
        for (int i = 0; i < parts.length; i++) {
            float toHeal = health / (parts.length - i);
            health += parts[i].heal(toHeal, player, true) - toHeal;
        }
        if (sendChanges) model.scheduleResync();
        return health;
    }
}
