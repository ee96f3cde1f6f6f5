/*
 * Adds bonus loot to chests inside battle_towers:battle_tower structures the first time a player
 * right-clicks them on the server. onRightClickChest finds the structure start that contains the
 * chest and marks the chest as processed. It then makes three independent kinds of roll: one roll
 * per item over the common pool, one roll per item over the rare pool on upper floors, and a
 * single roll for one mage-gear item. The pool and chance for that last roll depend on how high
 * the chest sits inside the tower's bounding box. Every item won goes into the chest's first empty
 * slot.
 */
package garbevan.teraphobia.forge.event;

import garbevan.teraphobia.forge.util.Util;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "teraphobia")
public final class BattleTowerLootHandler {
    private static final ResourceKey<Structure> BATTLE_TOWER =
            ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation("battle_towers", "battle_tower"));
    private static final String PROCESSED_TAG = "teraphobia_battle_tower_bonus_loot";

    /**
     * These are per-item chances: five common items at 0.10 each add 0.5 items per chest on
     * average, and seven rare items at 0.045 add about 0.315.
     */
    private static final float COMMON_ITEM_CHANCE = 0.10F;
    private static final float RARE_ITEM_CHANCE = 0.045F;
    // Rare bonus rolls apply only to chests at or above this fraction of the tower's height.
    private static final double UPPER_FLOOR_HEIGHT_FRACTION = 0.8;
    private static final List<String> COMMON_ITEMS = List.of(
            "defiled_lands_preborn:blastem_seed",
            "defiled_lands_preborn:umbrium_ingot",
            "tiered:limestone_chunk",
            "alexscaves:cave_tablet",
            "health_up:crystallized_heart_fragment_shard"
    );
    private static final List<String> RARE_ITEMS = List.of(
            "bountifulbaubles:treasure_bag",
            "born_in_chaos_v1:dark_metal_nugget",
            "tiered:pyrite_chunk",
            "irons_spellbooks:mithril_ore",
            "explorerscompass:explorerscompass",
            "naturescompass:naturescompass",
            "irons_spellbooks:gold_spell_book"
    );

    // Per-floor mage-gear pools, picked by heightFraction; higher floors roll rarer gear at a lower chance.
    private static final List<String> MAGE_EARLY = List.of(
            "teraphobia:apprentices_band",
            "teraphobia:wellspring_flask");
    private static final List<String> MAGE_MID = List.of(
            "teraphobia:ring_of_focus",
            "teraphobia:warding_amulet",
            "teraphobia:tidecaller_pendant");
    private static final List<String> MAGE_LATE = List.of(
            "teraphobia:reliquary_of_light",
            "teraphobia:shroud_of_the_void");
    // heightFraction threshold for the mid mage-gear pool.
    private static final double MID_FLOOR_HEIGHT_FRACTION = 0.40;

    @SubscribeEvent
    public static void onRightClickChest(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        // Client-side clicks are ignored, so the rolls and the processed flag only happen on the
        // server level.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        BlockPos pos = event.getPos();
        if (!(level.m_7702_(pos) instanceof ChestBlockEntity chest)) {
            return;
        }

        StructureStart start = serverLevel.m_215010_().m_220488_(pos, BATTLE_TOWER);
        // An invalid start means the chest lies outside any battle tower, so chests anywhere else
        // are untouched.
        if (!start.m_73603_()) {
            return;
        }

        // Each chest gets its bonus rolls only once; the flag lives in the chest's persistent data.
        if (chest.getPersistentData().m_128471_(PROCESSED_TAG)) {
            return;
        }
        // The flag is set before any roll, so a chest whose rolls all fail is still marked and
        // never rolls again; it also stops a second click event, such as one for the other hand,
        // from rolling a second time.
        chest.getPersistentData().m_128379_(PROCESSED_TAG, true);

        // One random source feeds every roll below, so the draws are taken in sequence from a
        // single stream.
        RandomSource random = serverLevel.m_213780_();
        rollBonusLoot(chest, random, COMMON_ITEMS, COMMON_ITEM_CHANCE);

        // Upper-floor rare bonus pool.
        if (isUpperFloor(pos, start.m_73601_())) {
            rollBonusLoot(chest, random, RARE_ITEMS, RARE_ITEM_CHANCE);
        }

        // Per-floor height fraction drives which mage-gear pool we roll from. Independent of the upper-floor gate.
        double h = heightFraction(pos, start.m_73601_());
        if (h >= UPPER_FLOOR_HEIGHT_FRACTION) {
            rollOneOf(chest, random, MAGE_LATE, 0.03F);
        } else if (h >= MID_FLOOR_HEIGHT_FRACTION) {
            rollOneOf(chest, random, MAGE_MID, 0.05F);
        } else {
            rollOneOf(chest, random, MAGE_EARLY, 0.06F);
        }
    }

    private static double heightFraction(BlockPos pos, BoundingBox bounds) {
        int height = bounds.m_162400_() - bounds.m_162396_();
        // A flat or inverted box returns 0, which selects the early pool.
        if (height <= 0) return 0;
        return (pos.m_123342_() - bounds.m_162396_()) / (double) height;
    }

    private static void rollOneOf(Container container, RandomSource random, List<String> pool, float chance) {
        // A first draw decides whether anything is added at all, and a second picks uniformly from
        // the pool; in a two-item pool at 0.06, each item therefore appears with chance 0.03.
        if (random.m_188501_() >= chance) return;
        String id = pool.get(random.m_188503_(pool.size()));
        ItemStack stack = Util.stack(id, 1);
        // If Util.stack returns an empty stack for the id, nothing is added.
        if (stack.m_41619_()) return;
        insertIntoFreeSlot(container, stack);
    }

    private static boolean isUpperFloor(BlockPos pos, BoundingBox bounds) {
        int height = bounds.m_162400_() - bounds.m_162396_();
        // This computes the same fraction as heightFraction, but a flat or inverted box counts as
        // not upper.
        if (height <= 0) {
            return false;
        }
        double heightFraction = (pos.m_123342_() - bounds.m_162396_()) / (double) height;
        return heightFraction >= UPPER_FLOOR_HEIGHT_FRACTION;
    }

    private static void rollBonusLoot(Container container, RandomSource random, List<String> pool, float chance) {
        for (String id : pool) {
            // Each pool entry is rolled on its own, so several items from one pool can land in the
            // same chest.
            if (random.m_188501_() >= chance) {
                continue;
            }
            ItemStack stack = Util.stack(id, 1);
            if (stack.m_41619_()) {
                continue;
            }
            insertIntoFreeSlot(container, stack);
        }
    }

    private static void insertIntoFreeSlot(Container container, ItemStack stack) {
        // Scans slots from index 0 and fills the first empty one; a full container receives
        // nothing, and the stack is not placed anywhere.
        for (int i = 0; i < container.m_6643_(); i++) {
            if (container.m_8020_(i).m_41619_()) {
                container.m_6836_(i, stack);
                return;
            }
        }
    }
}
