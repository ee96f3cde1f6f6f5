/*
 * Gives spirit points to a held Cursed Wraithblade when its wielder lands mage-spell damage.
 * onDamage filters each hit and enforces a cooldown per attacker and per target through LAST_GAIN.
 * It then calls the static method that addSpiritPoints() resolves once and caches. All of this
 * state is static, so every player on the server shares it.
 */
package garbevan.teraphobia.forge.compat;

import garbevan.teraphobia.forge.Teraphobia;
import garbevan.teraphobia.forge.util.Util;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * Spell hits dealt with a Cursed Wraithblade in the main hand add spirit points
 * to the blade. Travel Optics only exposes the points mutation through
 * {@code SpiritPointsManager.addSpiritPoints}, which is invoked here via
 * {@link MethodHandle} so Travel Optics stays an optional dependency.
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class WraithbladeSpellSouls {
    private static final int POINTS_PER_SPELL_HIT = 10;
    // Minimum ticks between gains from the same target.
    private static final long PER_TARGET_COOLDOWN = 20L;
    /**
     * The outer map is keyed by attacker UUID and the inner one by target entity id; each value is
     * the game time of the last award to that pair.
     */
    private static final Map<UUID, Map<Integer, Long>> LAST_GAIN
            = new HashMap<>();

    /**
     * Cached handle; it stays null when the lookup fails or the optional mod is absent, and every
     * later hit then returns before invoking anything.
     */
    private static MethodHandle addSpiritPoints;
    /**
     * Set on the first lookup attempt, so the class search runs at most once per session even when
     * it fails.
     */
    private static boolean lookedUp;

    private WraithbladeSpellSouls() {}

    @SubscribeEvent
    public static void onDamage(LivingDamageEvent event) {
        // Zero or negative damage awards nothing, and so does damage that is not mage-spell
        // damage.
        if (event.getAmount() <= 0f || !MeleeBuffSpells.isMageSpellDamage(event.getSource())) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        ItemStack blade = player.m_21205_();
        // This is a prefix match, so any item id that starts with this string also qualifies.
        if (!Util.itemId(blade).startsWith("traveloptics:cursed_wraithblade")) return;

        long now = player.m_284548_().m_46467_();
        Map<Integer, Long> perTarget = LAST_GAIN.computeIfAbsent(player.m_20148_(), k -> new HashMap<>());
        Long last = perTarget.get(event.getEntity().m_19879_());
        // With a last gain at tick 100, a hit at tick 115 (gap 15) is skipped, while one at tick
        // 120 (gap 20) awards points.
        if (last != null && now - last < PER_TARGET_COOLDOWN) return;
        // Soft cap on map size: prune entries whose cooldown has expired.
        if (perTarget.size() > 64) perTarget.values().removeIf(recorded -> now - recorded >= PER_TARGET_COOLDOWN);
        // The prune runs before this put, so the current target's fresh entry is never removed by
        // it.
        perTarget.put(event.getEntity().m_19879_(), now);
        MethodHandle add = addSpiritPoints();
        if (add == null) return;
        try {
            // The target signature is (ItemStack, Player, int) returning void; the cast makes the
            // call-site type match the looked-up parameter type.
            add.invoke(blade, (Player) player, POINTS_PER_SPELL_HIT);
        } catch (Throwable t) {
            Teraphobia.LOGGER.warn("Couldn't add Wraithblade soul fragments: {}", t.toString());
        }
    }

    private static MethodHandle addSpiritPoints() {
        if (lookedUp) return addSpiritPoints;
        lookedUp = true;
        // Without the mod loaded, its class is never touched, and because lookedUp is already true
        // the handle stays null from then on.
        if (!ModList.get().isLoaded("traveloptics")) return null;
        try {
            Class<?> manager = Class.forName("com.gametechbc.traveloptics.data_manager.SpiritPointsManager");
            addSpiritPoints = MethodHandles.publicLookup().findStatic(manager, "addSpiritPoints",
                    MethodType.methodType(void.class, ItemStack.class, Player.class, int.class));
        } catch (ReflectiveOperationException e) {
            Teraphobia.LOGGER.warn("Travel Optics SpiritPointsManager not found, Wraithblade spell souls disabled");
        }
        return addSpiritPoints;
    }
}
