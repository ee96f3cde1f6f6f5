package garbevan.teraphobia.forge.compat;

import garbevan.teraphobia.forge.util.Util;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;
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
        // The flag is set before the lookups so they run only once, even if one of them throws;
        // any item left null counts as not worn.
        resolved = true;
        phylactery   = Util.item("bountifulbaubles:phylactery_charm");
        amulet       = Util.item("bountifulbaubles:curious_amulet");
        fireEye      = Util.item("trinketsandbaubles:dragons_eye_fire");
        iceEye       = Util.item("trinketsandbaubles:dragons_eye_ice");
        lightningEye = Util.item("trinketsandbaubles:dragons_eye_lightning");
        wrathPendant = Util.item("bountifulbaubles:wrath_pendant");
    }

    private static boolean wearing(Player player, Item item) {
        // A null item is never worn, so hooks for absent mods do nothing.
        if (item == null) return false;
        return CuriosApi.getCuriosInventory(player).resolve()
            .flatMap(inv -> inv.findFirstCurio(item))
            .isPresent();
    }

    // === Phylactery + Amulet + Eyes per-player tick ===
    @SubscribeEvent
    public static void onPlayerTick(net.minecraftforge.event.TickEvent.PlayerTickEvent event) {
        // Tick events fire in both phases; acting only at END applies effects once per tick.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
        var player = event.player;
        if (player.m_9236_().f_46443_) return;
        // Effects refresh every 40 ticks but last 60, so they overlap by 20 ticks and never lapse
        // while the item stays equipped.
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
    // Forge's {@link CriticalHitEvent} tells whether a player's melee hit is a crit: the game's
    // own rule unless a mod allowed or denied it. It is read at {@link EventPriority#LOWEST},
    // after the other mods have set their result; a crit applies Sinful.
    private static final int WRATH_BUFF_DURATION_TICKS = 100;
    private static final int WRATH_BUFF_LEVEL = 3;

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onCriticalHit(CriticalHitEvent event) {
        // A mod's ALLOW forces a crit and DENY blocks one; with DEFAULT the game's own crit rule
        // decides.
        if (event.getResult() == Event.Result.DENY
                || (event.getResult() == Event.Result.DEFAULT && !event.isVanillaCritical())) return;

        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;
        resolve();
        // Sinful is applied again on each crit that counts while the pendant is worn.
        if (wearing(player, wrathPendant)) {
            Util.addEffect(player, "bountifulbaubles:sinful", WRATH_BUFF_DURATION_TICKS, WRATH_BUFF_LEVEL, true);
        }
    }
}
