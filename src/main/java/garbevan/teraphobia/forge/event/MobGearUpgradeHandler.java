package garbevan.teraphobia.forge.event;

import garbevan.teraphobia.forge.Teraphobia;
import garbevan.teraphobia.forge.mixin.EquipmentListAccessor;
import garbevan.teraphobia.forge.mixin.WeightedItemstackListAccessor;
import garbevan.teraphobia.forge.util.Util;
import garbevan.teraphobia.forge.world.OtherworldMobUpgradeState;

import io.github.flemmli97.improvedmobs.config.EquipmentList;
import io.github.flemmli97.improvedmobs.difficulty.DifficultyData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The first time a player enters the Otherworld dimension, this marks the
 * world as unlocked, raises ImprovedMobs' difficulty, broadcasts a title
 * and injects an upgraded gear pool into ImprovedMobs' equipment lists.
 * Once unlocked, the pool is injected again on every server start.
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class MobGearUpgradeHandler {

    private static final ResourceKey<Level> OTHERWORLD = ResourceKey.m_135785_(
        Registries.f_256858_,
        new ResourceLocation("koifees_mobs_equipment", "otherworld"));

    /** ImprovedMobs difficulty added on the first Otherworld entry. */
    private static final float DIFFICULTY_BUMP = 200.0f;

    /** Mainhand pool. */
    private static final String[] WEAPON_POOL = {
        "simplyswords:livyatan",
        "simplyswords:twisted_blade",
        "simplyswords:waxweaver",
        "simplyswords:wickpiercer",
        "simplyswords:emberlash",
        "simplyswords:ribboncleaver",
        "simplyswords:mjolnir",
        "simplyswords:hearthflame",
        "simplyswords:soulkeeper",
        "simplyswords:thunderbrand",
        "simplyswords:soulpyre"
    };

    /** Armor sets — order [HEAD, CHEST, LEGS, BOOTS]. */
    private static final String[][] ARMOR_SETS = {
        { "koifees_mobs_equipment:frostbitten_helmet",
          "koifees_mobs_equipment:frostbitten_chestplate",
          "koifees_mobs_equipment:frostbitten_leggings",
          "koifees_mobs_equipment:frostbitten_boots" },
        { "koifees_mobs_equipment:grim_armor_helmet",
          "koifees_mobs_equipment:grim_armor_chestplate",
          "koifees_mobs_equipment:grim_armor_leggings",
          "koifees_mobs_equipment:grim_armor_boots" },
        { "koifees_mobs_equipment:honored_spartan_helmet",
          "koifees_mobs_equipment:honored_spartan_chestplate",
          "koifees_mobs_equipment:honored_spartan_leggings",
          "koifees_mobs_equipment:honored_spartan_boots" },
        { "koifees_mobs_equipment:incendiary_helmet",
          "koifees_mobs_equipment:incendiary_chestplate",
          "koifees_mobs_equipment:incendiary_leggings",
          "koifees_mobs_equipment:incendiary_boots" },
        { "koifees_mobs_equipment:verdant_helmet",
          "koifees_mobs_equipment:verdant_chestplate",
          "koifees_mobs_equipment:verdant_leggings",
          "koifees_mobs_equipment:verdant_boots" }
    };

    /** Slot for each index of an armor set: 0=HEAD, 1=CHEST, 2=LEGS, 3=FEET. */
    private static final EquipmentSlot[] ARMOR_SLOTS = {
        EquipmentSlot.HEAD,
        EquipmentSlot.CHEST,
        EquipmentSlot.LEGS,
        EquipmentSlot.FEET
    };

    /* Weight and quality given to the injected entries. */
    private static final int WEAPON_WEIGHT = 30200;
    private static final float WEAPON_QUALITY = 10.0f;
    private static final int ARMOR_WEIGHT = 103400;
    private static final float ARMOR_QUALITY = 9.0f;

    /**
     * Volatile so the unlocked fast-path check in onPlayerChangedDimension sees a value set under
     * the lock by another thread. injectGearPool checks it again while holding the lock.
     */
    private static volatile boolean injected = false;
    /** The entries injected by this server, taken out again when it stops. */
    private static final List<EquipmentList.WeightedItemstack> added = new ArrayList<>();

    private MobGearUpgradeHandler() {}

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        ServerLevel overworld = event.getServer().m_129783_();
        // The state lives on the overworld, so it can be read at startup before any player is in
        // the Otherworld.
        OtherworldMobUpgradeState state = OtherworldMobUpgradeState.get(overworld);
        if (state.isUnlocked()) {
            // Unlocked in an earlier session; the `injected` flag resets when
            // a server stops, so the pool has to be injected again.
            injectGearPool();
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // ResourceKey instances are interned, so a reference comparison matches the registered
        // key.
        if (event.getTo() != OTHERWORLD) return;
        // Already injected in this session.
        if (injected) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ServerLevel overworld = player.m_20194_().m_129783_();

        OtherworldMobUpgradeState state = OtherworldMobUpgradeState.get(overworld);
        // Only the entry that finds the flag unset sets it, so the difficulty bump, title and chat
        // message run once per unlock. Later entries only inject.
        if (!state.isUnlocked()) {
            state.setUnlocked(true);

            DifficultyData.get(player.m_20194_()).addDifficulty(DIFFICULTY_BUMP, player.m_20194_());

            Teraphobia.LOGGER.info("[MobGearUpgrade] {} first entered the Otherworld - injecting upgraded gear into ImprovedMobs' equip pool and bumping its difficulty by {}", player.m_7755_().getString(), DIFFICULTY_BUMP);
            Util.cmd(player.m_20194_(), "title @a title " + Component.Serializer.m_130703_(Component.m_237115_("teraphobia.mobgearupgrade.title")));
            Util.tell(player.m_20194_(), "teraphobia.mobgearupgrade.chat");
        }
        // This also runs when the world is already unlocked, which covers a startup injection that
        // was skipped because the equipment map was still null.
        injectGearPool();
    }

    /** The next world loaded in this process may not be unlocked: take the
     *  injected entries out again, so that it starts with ImprovedMobs' own. */
    @SubscribeEvent
    public static synchronized void onServerStopped(ServerStoppedEvent event) {
        // Nothing was added this session, so there is nothing to take out.
        if (!injected) return;
        // Only the entries recorded in added are removed from each slot list. Entries from
        // ImprovedMobs' own config stay.
        for (EquipmentList.WeightedItemstackList list : EquipmentListAccessor.teraphobia$getEquips().values()) {
            ((WeightedItemstackListAccessor) list).teraphobia$getList().removeAll(added);
            ((WeightedItemstackListAccessor) list).teraphobia$setLastModifier(Float.NaN);
        }
        // Cleared so the next session records only its own entries.
        added.clear();
        injected = false;
    }

    /** Insert upgraded entries into ImprovedMobs' equip maps. Idempotent —
     *  guarded by {@link #injected}. */
    private static synchronized void injectGearPool() {
        // Checked again under the lock, because the unsynchronized check before the call can race
        // with a server-start injection.
        if (injected) return;

        Map<EquipmentSlot, EquipmentList.WeightedItemstackList> equips =
            EquipmentListAccessor.teraphobia$getEquips();
        // injected stays false here, so a later dimension change tries again.
        if (equips == null) {
            Teraphobia.LOGGER.warn("[MobGearUpgrade] ImprovedMobs equipment map not initialized yet, skipping injection");
            return;
        }

        // Every weapon goes into the mainhand list with the same weight and quality.
        addItems(equips.get(EquipmentSlot.MAINHAND), WEAPON_POOL, WEAPON_WEIGHT, WEAPON_QUALITY);

        for (String[] set : ARMOR_SETS) {
            for (int i = 0; i < set.length; i++) {
                // Index i of each armor set must line up with ARMOR_SLOTS. A set longer than four
                // would throw, and one that is out of order would put pieces in the wrong slot.
                addItems(equips.get(ARMOR_SLOTS[i]), new String[]{set[i]}, ARMOR_WEIGHT, ARMOR_QUALITY);
            }
        }

        // Set even if some ids were unknown or a slot list was missing. Those are not retried this
        // session.
        injected = true;
        Teraphobia.LOGGER.info("[MobGearUpgrade] injected {} weapons and {} armor sets into ImprovedMobs",
            WEAPON_POOL.length, ARMOR_SETS.length);
    }

    /** Adds {@code ids} to the weighted list with the given (weight,
     *  quality). Skips items whose registry entry is missing.
     *
     *  <p>Afterwards sets the list's {@code lastModifier} to
     *  {@code Float.NaN} so its cached weighting is rebuilt. */
    private static void addItems(EquipmentList.WeightedItemstackList list, String[] ids,
                                 int weightModifier, float fixedQuality) {
        // A missing slot list is skipped without resetting its lastModifier.
        if (list == null) return;
        for (String id : ids) {
            Item item = Util.item(id);
            if (item == null) {
                Teraphobia.LOGGER.warn("[MobGearUpgrade] unknown item id {}, skipping", id);
                continue;
            }
            EquipmentList.WeightedItemstack entry = new EquipmentList.WeightedItemstack(item, weightModifier, fixedQuality);
            list.add(entry);
            // Recorded so onServerStopped can remove exactly these entries.
            added.add(entry);
        }
        ((WeightedItemstackListAccessor) list).teraphobia$setLastModifier(Float.NaN);
    }
}
