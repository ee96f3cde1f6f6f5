/*
 * Declares the mod's common config spec and the value handles other code reads through. The static
 * block builds three sections in order: malicious_mode, healing and sundial_rest. Each section is
 * opened with push and closed with pop, so its keys are stored under that section's name. Every
 * value must be defined before build(), which produces COMMON_SPEC from all the entries the
 * builder has collected.
 */
package garbevan.teraphobia.forge.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public final class TeraphobiaConfig {
    public static final ForgeConfigSpec COMMON_SPEC;

    public static final ForgeConfigSpec.BooleanValue MALICIOUS_MODE_DISABLES_MAP;
    public static final ForgeConfigSpec.ConfigValue<String> HEALTH_UP_HEAL_MODE;
    public static final ForgeConfigSpec.BooleanValue SUNDIAL_REST_HEAL;
    public static final ForgeConfigSpec.IntValue SUNDIAL_BOSS_RADIUS;
    public static final ForgeConfigSpec.IntValue SUNDIAL_COMBAT_SECONDS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SUNDIAL_BLOCKED_DIMENSIONS;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.push("malicious_mode");
        MALICIOUS_MODE_DISABLES_MAP = b
                .comment("If true, Malicious mode forcibly disables Xaero's Minimap and World Map for all players while it is active.")
                .define("disableMap", true);
        b.pop();

        b.push("healing");
        // defineInList rejects any value outside the three listed names, and the spec falls back
        // to the default "split".
        HEALTH_UP_HEAL_MODE = b.comment(
                "How Health Up's bandages and flasks heal First Aid body parts.",
                "split: the item's healing is spread over all limbs, most-hurt first (same total as before).",
                "each:  every limb heals by the item's full amount.",
                "random: Health Up's default, one random limb at a time.")
                .defineInList("healthUpHealMode", "split", java.util.List.of("split", "each", "random"));
        b.pop();

        b.push("sundial_rest");
        SUNDIAL_REST_HEAL = b.comment(
                "Skipping the night with a sundial fully heals the player who used it, if every check below passes.",
                "All checks run only on the click, nothing ticks in the background.")
                .define("enabled", true);
        // Values outside 0 to 512 are corrected by the spec; the default is 128.
        SUNDIAL_BOSS_RADIUS = b.comment("No heal if a boss (forge:bosses tag or 1000+ max health) is within this many blocks.")
                .defineInRange("bossRadius", 128, 0, 512);
        // Accepts 0 to 3600 seconds, which is one hour, with a default of 60.
        SUNDIAL_COMBAT_SECONDS = b.comment("No heal if the player took or dealt damage this many seconds ago or less.")
                .defineInRange("combatLockoutSeconds", 60, 0, 3600);
        SUNDIAL_BLOCKED_DIMENSIONS = b.comment("Dimensions where the rest heal never works.")
                .defineListAllowEmpty(java.util.List.of("blockedDimensions"), () -> java.util.List.of(
                        "macabre:the_pit",
                        "macabre:limbo",
                        "threateningly_mobs:distortion_dimension",
                        "koifees_mobs_equipment:otherworld"),
                        o -> o instanceof String);
        b.pop();

        COMMON_SPEC = b.build();
    }

    private TeraphobiaConfig() {}
}
