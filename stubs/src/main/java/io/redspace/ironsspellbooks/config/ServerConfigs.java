// Stand-in for Iron's Spells' ServerConfigs: only what Teraphobia uses.
package io.redspace.ironsspellbooks.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ServerConfigs {
    /**
     * This builder is never built into a spec, so reading either value throws here, unlike Iron's
     * loaded server config.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec.BooleanValue CREATIVE_MANA_COST = BUILDER.define("creativeManaCost", false);
    public static final ForgeConfigSpec.BooleanValue CREATIVE_COOLDOWN = BUILDER.define("creativeCooldown", false);
}
