package garbevan.teraphobia.forge.compat;

import garbevan.teraphobia.forge.util.Util;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * All the "wearing item X in a Curios slot" hooks:
 *   - Phylactery Charm curses
 *   - Curious Amulet regeneration
 *   - Dragon's eye fire/ice/lightning buffs
 *   - Wrath Pendant (Sinful) stack on crit
 */
public final class CuriosHooks {
    // Cached items (resolved lazily so missing mods don't crash)
    private static boolean resolved = false;
    private static Item phylactery, amulet, fireEye, iceEye, lightningEye, wrathPendant;

    private static void resolve() {
        if (resolved) return;
        resolved = true;
        phylactery   = Util.item("bountifulbaubles:phylactery_charm");
        amulet       = Util.item("bountifulbaubles:curious_amulet");
        fireEye      = Util.item("trinketsandbaubles:dragons_eye_fire");
        iceEye       = Util.item("trinketsandbaubles:dragons_eye_ice");
        lightningEye = Util.item("trinketsandbaubles:dragons_eye_lightning");
        wrathPendant = Util.item("bountifulbaubles:wrath_pendant");
    }

    private static boolean wearing(Player player, Item item) {
        if (item == null) return false;
        return CuriosApi.getCuriosInventory(player).resolve()
            .flatMap(inv -> inv.findFirstCurio(item))
            .isPresent();
    }

    // === Phylactery + Amulet + Eyes per-player tick ===
    @SubscribeEvent
    public static void onPlayerTick(net.minecraftforge.event.TickEvent.PlayerTickEvent event) {
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
        var player = event.player;
        if (player.m_9236_().f_46443_) return;
        if (player.m_9236_().m_46467_() % 40 != 0) return;
        resolve();

        if (wearing(player, phylactery)) {
            Util.addEffect(player, "apothecary:mana_exhaustion", 60, 6, false);
            Util.addEffect(player, "cataclysm:curse_of_desert",  60, 0, false);
            Util.addEffect(player, "minecraft:slowness",         60, 6, false);
        }
        if (wearing(player, amulet)) {
            Util.addEffect(player, "minecraft:regeneration", 60, 1, false);
        }
        if (wearing(player, fireEye)) {
            Util.addEffect(player, "legendarysurvivaloverhaul:heat_immunity", 60, 0, false);
        }
        if (wearing(player, iceEye)) {
            Util.addEffect(player, "legendarysurvivaloverhaul:cold_immunity", 60, 0, false);
        }
        if (wearing(player, lightningEye)) {
            Util.addEffect(player, "minecraft:regeneration", 60, 0, false);
        }
    }

    // === Wrath Pendant for Crits ===
    //
    // Vanilla Forge has no "did this hit crit?" event — we infer it from the amount of
    // {@link LivingHurtEvent} the attacker dealt. The pre-crit value is captured at
    // {@link EventPriority#HIGHEST}, and we re-check at {@link EventPriority#LOWEST}
    // (using {@code receiveCanceled = true} so the crit detection still fires if a
    // lower-priority mod cancels the hit). If the post-event amount is meaningfully
    // larger than the pre-event amount, we treat it as a crit and apply Sinful.
    //
    // The map is keyed by identity so each event instance gets its own entry.
    private static final int WRATH_BUFF_DURATION_TICKS = 100;
    private static final int WRATH_BUFF_LEVEL = 3;
    private static final Map<LivingHurtEvent, Float> PRE_CRIT_AMOUNT = new IdentityHashMap<>();

    /**
     * Drops any captured amounts whose LOWEST handler never ran, once per server tick.
     */
    @SubscribeEvent
    public static void clearStaleCritAmounts(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (PRE_CRIT_AMOUNT.isEmpty()) return;
        // No reliable way to know which captures are now "too old", so just clear.
        // Capture lifetime is one server tick (the LOWEST handler runs in the same frame).
        PRE_CRIT_AMOUNT.clear();
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Drop any captures left over when the server stops.
        PRE_CRIT_AMOUNT.clear();
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void captureAmountBeforeCrit(LivingHurtEvent event) {
        PRE_CRIT_AMOUNT.put(event, event.getAmount());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onCritDamageApplied(LivingHurtEvent event) {
        Float pre = PRE_CRIT_AMOUNT.remove(event);
        if (pre == null || pre <= 0f) return;
        // A crit typically multiplies damage by 1.5; the 1.0001 factor keeps us
        // robust against tiny floating-point rounding while rejecting non-crit hits.
        if (event.getAmount() <= pre * 1.0001f) return;

        Entity attacker = event.getSource().m_7639_();
        if (!(attacker instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        resolve();
        if (wearing(player, wrathPendant)) {
            Util.addEffect(player, "bountifulbaubles:sinful", WRATH_BUFF_DURATION_TICKS, WRATH_BUFF_LEVEL, true);
        }
    }
}
