/*
 * Once per second on the server, at the end of a player tick, it reads the player's held item and,
 * if the item's registry key matches one fixed id, reapplies a short-lived effect. The effect
 * fades soon after the item is no longer held.
 */
package garbevan.teraphobia.forge.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "teraphobia")
public final class SwordOfTheSeaHandler {

    private static final String SWORD_OF_THE_SEA_ID = "malice_and_mischief_forge_:sword_of_the_sea";

    private static final int STRENGTH_AMPLIFIER = 12;
    /**
     * Outlasts the 20-tick check interval, so the effect never lapses while held and ends within
     * two seconds after.
     */
    private static final int REFRESH_DURATION_TICKS = 40;

    private SwordOfTheSeaHandler() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Running only on the server's END phase applies the effect once per tick cycle.
        if (event.phase != TickEvent.Phase.END || event.side.isClient()) {
            return;
        }

        Player player = event.player;

        // Every 1 second
        if (player.f_19797_ % 20 != 0) {
            return;
        }

        ItemStack held = player.m_21205_();
        if (held.m_41619_()) {
            return;
        }

        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(held.m_41720_());
        // A null key counts as no match instead of failing on toString.
        if (itemId == null || !SWORD_OF_THE_SEA_ID.equals(itemId.toString())) {
            return;
        }

        // Amplifier 12 is effect level 13. The flags are ambient on, particles off, icon shown.
        player.m_7292_(new MobEffectInstance(
                MobEffects.f_19600_,
                REFRESH_DURATION_TICKS,
                STRENGTH_AMPLIFIER,
                true,
                false,
                true));
    }
}
