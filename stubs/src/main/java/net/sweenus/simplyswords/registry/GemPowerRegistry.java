// Stand-in for Simply Swords' GemPowerRegistry: only what Teraphobia uses.
package net.sweenus.simplyswords.registry;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.sweenus.simplyswords.power.GemPower;

public class GemPowerRegistry {
    public static final GemPower EMPTY = new GemPower();
    private static final Map<ResourceLocation, GemPower> POWERS = new HashMap<>();

    public static GemPower register(ResourceLocation id, GemPower power) {
        POWERS.put(id, power);
        return power;
    }

    // Unknown ids resolve to the empty power.
    public static GemPower resolve(ResourceLocation id) {
        return POWERS.getOrDefault(id, EMPTY);
    }
}
