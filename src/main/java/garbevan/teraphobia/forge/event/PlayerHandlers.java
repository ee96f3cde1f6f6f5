/*
 * Reacts to player logins and right-clicks with items on the Forge event bus. On login a
 * server-side player receives an item once, guarded by a boolean flag kept in the player's
 * persisted data compound. On the server, right-clicking one particular item runs a Curios command
 * that adds a ring slot for that player, sends a message, plays a level-up sound and cancels the
 * use. Two highest-priority listeners cancel right-clicks of two other items on both sides and do
 * nothing else.
 */
package garbevan.teraphobia.forge.event;

import garbevan.teraphobia.forge.util.Util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Player login, dimension-change and right-click item handlers.
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class PlayerHandlers {

    private static final boolean LORE_BOOKS = false;

    /**
     * Looks up the sub-compound stored under Player.PERSISTED_NBT_TAG in the player's persistent
     * data. If the key is missing, it first inserts an empty compound, so callers always get a tag
     * that is held in the root and their writes update the player's data.
     */
    private static net.minecraft.nbt.CompoundTag persisted(net.minecraft.world.entity.player.Player player) {
        net.minecraft.nbt.CompoundTag root = player.getPersistentData();
        if (!root.m_128441_(net.minecraft.world.entity.player.Player.PERSISTED_NBT_TAG)) {
            root.m_128365_(net.minecraft.world.entity.player.Player.PERSISTED_NBT_TAG, new net.minecraft.nbt.CompoundTag());
        }
        return root.m_128469_(net.minecraft.world.entity.player.Player.PERSISTED_NBT_TAG);
    }

    private static net.minecraft.world.item.ItemStack writtenBook(String bookKey, int pageCount) {
        net.minecraft.world.item.ItemStack book = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42615_);
        net.minecraft.nbt.CompoundTag tag = book.m_41784_();
        tag.m_128359_("title", net.minecraft.network.chat.Component.m_237115_(bookKey + ".title").getString());
        tag.m_128359_("author", net.minecraft.network.chat.Component.m_237115_("teraphobia.book.author").getString());
        tag.m_128405_("generation", 0);
        net.minecraft.nbt.ListTag pageList = new net.minecraft.nbt.ListTag();
        for (int i = 1; i <= pageCount; i++) {
            pageList.add(net.minecraft.nbt.StringTag.m_129297_(
                    net.minecraft.network.chat.Component.Serializer.m_130703_(net.minecraft.network.chat.Component.m_237115_(bookKey + ".page" + i))));
        }
        tag.m_128365_("pages", pageList);
        return book;
    }

    private static net.minecraft.world.item.ItemStack proveYourWorthBook() {
        return writtenBook("teraphobia.book.prove_your_worth", 4);
    }

    private static net.minecraft.world.item.ItemStack youAreNotAloneBook() {
        return writtenBook("teraphobia.book.not_alone", 3);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The pattern match limits the work to server-side players; for any other entity this
        // login event does nothing.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        net.minecraft.nbt.CompoundTag data = persisted(player);
        // The flag is set before the stack from Util.stack is given. This stores the flag in the
        // persisted compound, so later logins skip the gift.
        if (!data.m_128471_("ftbquests_book_given")) {
            data.m_128379_("ftbquests_book_given", true);
            Util.give(player, Util.stack("ftbquests:book", 1));
        }

        maybeGiveNetherBook(player);
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        maybeGiveNetherBook(player);
    }

    private static void maybeGiveNetherBook(ServerPlayer player) {
        if (!LORE_BOOKS) {
            return;
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // Returning early when the level's f_46443_ flag is set means the casts to ServerPlayer
        // and ServerLevel below are only reached on the other side.
        if (event.getLevel().f_46443_) {
            return;
        }
        net.minecraft.world.item.ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) {
            return;
        }

        if ("nethers_exorcism_reborn:strampler_heart".equals(Util.itemId(stack))) {
            ServerPlayer player = (ServerPlayer) event.getEntity();
            // The command string is built from the player's profile name and passed to Util.cmd
            // along with the player's f_8924_ field; it asks Curios to add one ring slot for that
            // player.
            Util.cmd(player.f_8924_, "curios add ring " + player.m_36316_().getName() + " 1");
            Util.msg(player, "teraphobia.ring_slot");
            Util.playSound((ServerLevel) event.getLevel(), player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    "minecraft:entity.player.levelup", SoundSource.MASTER, 1.0f, 0.8f);
            // m_41774_(1) is called on the held stack only when m_7500_ returns false. In either
            // case the event is then canceled, so the item's own right-click behaviour does not
            // run.
            if (!player.m_7500_()) {
                stack.m_41774_(1);
            }
            event.setCanceled(true);
            return;
        }
    }

    /**
     * HIGHEST priority makes this listener run before normal-priority ones such as
     * onRightClickItem. It has no side check, so the right-click is canceled on both client and
     * server.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickPerturbation(PlayerInteractEvent.RightClickItem event) {
        net.minecraft.world.item.ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) {
            return;
        }
        if ("macabre:perturbation".equals(Util.itemId(stack))) {
            event.setCanceled(true);
        }
    }

    /**
     * Same cancel-only pattern as the listener above, for a different item id; stacks with any
     * other id are left untouched.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickWhaleBlood(PlayerInteractEvent.RightClickItem event) {
        net.minecraft.world.item.ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) {
            return;
        }
        if ("threateningly_mobs:whale_blood".equals(Util.itemId(stack))) {
            event.setCanceled(true);
        }
    }
}
