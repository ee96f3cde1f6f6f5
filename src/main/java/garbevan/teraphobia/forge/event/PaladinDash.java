package garbevan.teraphobia.forge.event;

import garbevan.teraphobia.forge.util.Sched;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Paladin dash: a short wind-up, then a lunge with the horizontal part of the
 * given velocity scaled by FORCE.
 */
public final class PaladinDash {

    private PaladinDash() {}

    private static final int WINDUP_TICKS = 15;        // wind-up before the lunge fires
    private static final double FORCE = 0.5;           // horizontal lunge scale
    private static final String DASH_UNTIL = "teraphobia_dash_until";

    /** Fire one dash: mark the cooldown, wait out the wind-up, then lunge. */
    public static void launch(Entity paladin, Vec3 velocity) {
        long now = paladin.m_9236_().m_46467_();
        if (paladin.getPersistentData().m_128454_(DASH_UNTIL) > now) return; // still in the previous dash's cooldown
        paladin.getPersistentData().m_128356_(DASH_UNTIL, now + WINDUP_TICKS + 20);

        Vec3 dash = new Vec3(velocity.f_82479_ * FORCE, velocity.f_82480_, velocity.f_82481_ * FORCE);

        // Apply the lunge after the wind-up, only if the paladin is still around.
        Sched.in(WINDUP_TICKS, () -> {
            if (paladin.m_6084_() && !paladin.m_213877_()) {
                paladin.m_20256_(dash);
                paladin.f_19864_ = true;
            }
        });
    }
}
