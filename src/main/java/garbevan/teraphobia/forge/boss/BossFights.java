/*
 * Gathers boss setup so that the mod constructor makes one call, which runs each fight's init in
 * the listed order.
 */
package garbevan.teraphobia.forge.boss;

public final class BossFights {
    private BossFights() {}

    public static void init() {
        IgnisFight.init();
        EnderGuardianFight.init();
        SwampjawFight.init();
        ObliteratorFight.init();
        RitualBoss.init();
        NonoStool.init();
        UltraBlight.init();
        PaladinOfShellFight.init();
        VinctusFight.init();
        ShieldIcons.init();
    }
}
