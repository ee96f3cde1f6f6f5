package garbevan.teraphobia.forge.event;

import garbevan.teraphobia.forge.Teraphobia;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Removes item stacks whose NBT can no longer be copied from player
 * inventories, replacing them with {@link ItemStack#EMPTY} so they cannot
 * crash the inventory sync.
 *
 * <p>Runs on player login and periodically on every server level tick.
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class ItemCorruptionGuard {
    private static final int SCAN_INTERVAL_TICKS = 6000; // 5 minutes
    private ItemCorruptionGuard() {}

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        scanAndClear(player);
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (level.m_46467_() % SCAN_INTERVAL_TICKS != 0) return;
        for (ServerPlayer player : level.m_6907_()) {
            scanAndClear(player);
        }
    }

    private static void scanAndClear(ServerPlayer player) {
        int cleared = 0;
        cleared += sanitize(player.m_150109_().f_35974_);
        cleared += sanitize(player.m_150109_().f_35975_);
        cleared += sanitize(player.m_150109_().f_35976_);
        if (cleared > 0) {
            player.m_150109_().m_6596_();
            Teraphobia.LOGGER.warn(
                "Cleared {} corrupted item(s) from {}'s inventory to prevent a network-sync crash",
                cleared, player.m_36316_().getName());
        }
    }

    private static int sanitize(List<ItemStack> slots) {
        int cleared = 0;
        for (int i = 0; i < slots.size(); i++) {
            ItemStack s = slots.get(i);
            if (s.m_41619_()) continue;
            if (isCorrupted(s)) {
                slots.set(i, ItemStack.f_41583_);
                cleared++;
            }
        }
        return cleared;
    }

    private static boolean isCorrupted(ItemStack s) {
        try {
            if (s.m_41782_()) {
                // Copying the tag walks the whole NBT tree and throws if it is broken.
                s.m_41783_().m_6426_();
            }
            s.m_41777_();
            return false;
        } catch (Throwable t) {
            return true;
        }
    }
}
