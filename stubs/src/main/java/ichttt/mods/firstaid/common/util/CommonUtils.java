// Stand-in for First Aid's CommonUtils: only what Teraphobia uses, plus the per-player damage models.
package ichttt.mods.firstaid.common.util;

import ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.player.Player;

public class CommonUtils {
    // First Aid attaches a damage model to every player, as a capability.
    private static final Map<Player, AbstractPlayerDamageModel> MODELS = new WeakHashMap<>();

    public static AbstractPlayerDamageModel getDamageModel(Player player) {
        return MODELS.computeIfAbsent(player, p -> new AbstractPlayerDamageModel());
    }
}
