package garbevan.teraphobia.forge.event;

import garbevan.teraphobia.forge.compat.MeleeBuffSpells;
import garbevan.teraphobia.forge.registry.ModItems;

import io.redspace.ironsspellbooks.api.events.SpellDamageEvent;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Grasp of the Unmaking: while it is equipped in a Curios slot, spell hits against
 * bosses (max health of at least 1000) gain bonus damage equal to a fraction of the
 * target's max health, scaled by the spell's minimum rarity. At most one proc per
 * caster per target every {@code PROC_COOLDOWN_TICKS} ticks, so a multi-projectile
 * spell doesn't multi-trigger.
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class BossSpellScalingHandler {
    private static final float BOSS_MIN_MAX_HEALTH = 1000f;
    private static final int PROC_COOLDOWN_TICKS = 10;
    // Index aligns with AbstractSpell.minRarity (COMMON, UNCOMMON, RARE, EPIC, LEGENDARY).
    private static final float[] MAX_HEALTH_PCT_BY_RARITY = {0.0005f, 0.0008f, 0.0012f, 0.0020f, 0.0040f};

    /**
     * Outer keys are weakly held, so this map alone never keeps a target entity in memory.
     */
    private static final Map<LivingEntity, Map<UUID, Long>> LAST_PROC
            = new WeakHashMap<>();

    private BossSpellScalingHandler() {}

    @SubscribeEvent
    public static void onSpellDamage(SpellDamageEvent event) {
        LivingEntity target = event.getEntity();
        if (target.m_9236_().f_46443_) return;
        // The threshold is inclusive: a target with exactly 1000 max health qualifies.
        if (target.m_21233_() < BOSS_MIN_MAX_HEALTH) return;

        Entity attacker = event.getSpellDamageSource().m_7639_();
        if (!(attacker instanceof Player caster)) return;

        boolean equipped = CuriosApi.getCuriosInventory(caster)
                .map((ICuriosItemHandler inv) -> inv.isEquipped(ModItems.GRASP_OF_THE_UNMAKING.get()))
                .orElse(false);
        if (!equipped) return;

        // Melee-buff spells are left unscaled, and use up no cooldown.
        AbstractSpell s = event.getSpellDamageSource().spell();
        if (MeleeBuffSpells.is(s)) return;

        long now = target.m_9236_().m_46467_();
        Map<UUID, Long> procs = LAST_PROC.computeIfAbsent(target, t -> new WeakHashMap<>());
        Long last = procs.get(caster.m_20148_());
        // A hit blocked by the cooldown does not refresh the timestamp, so the window always
        // counts from the last proc. For example, a proc at tick 100 blocks this caster on this
        // target until tick 110.
        if (last != null && now - last < PROC_COOLDOWN_TICKS) return;
        procs.put(caster.m_20148_(), now);

        // Clamped to 0..4 so an out-of-range rarity cannot index past the array. A null spell uses
        // the lowest rate.
        int rarity = s == null ? 0 : Math.max(0, Math.min(4, s.getMinRarity()));
        // For example, 2000 max health at rarity 4 gives 2000 × 0.004 = +8 damage; at rarity 0 it
        // gives +1.
        float bonus = target.m_21233_() * MAX_HEALTH_PCT_BY_RARITY[rarity];
        event.setAmount(event.getAmount() + bonus);
    }
}
