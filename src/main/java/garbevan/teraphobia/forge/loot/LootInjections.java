/*
 * Extends loot tables as they load by appending extra pools, chosen by the table's full name.
 * onTableLoad first adds the mage and summoner class accessories, whose tier comes from a switch
 * on exact names plus battleTowerTier for battle-tower tables. It then adds village, battle-tower
 * floor or per-structure pools. Every pool goes through addPool, which resolves ids with Util.item
 * via entry and drops the whole pool when none resolve, so absent mods leave tables unchanged.
 * Each added pool rolls on its own, separately from the table's pools and from the others.
 */
package garbevan.teraphobia.forge.loot;

import garbevan.teraphobia.forge.util.Util;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Injects extra items and class accessories into loot tables via
 * LootTableLoadEvent. Items from mods that are not installed are skipped.
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class LootInjections {

    // ---------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------

    private static LootPoolSingletonContainer.Builder<?> entry(
            String id, int weight, int min, int max) {
        // Builds one weighted entry, or returns null when Util.item finds no item for the id;
        // addPool relies on that null to skip absent mods.
        Item item = Util.item(id);
        if (item == null) return null;
        LootPoolSingletonContainer.Builder<?> b = LootItem.m_79579_(item).m_79707_(weight);
        // When min equals max and both are 1, no count function is attached; any equal pair at or
        // below 1 gets none either. Equal values of 4 attach a constant 4, and min 2 with max 5
        // attaches a uniform 2..5 range.
        if (min == max) {
            if (min > 1) b.m_79078_(SetItemCountFunction.m_165412_(ConstantValue.m_165692_(min)));
        } else {
            b.m_79078_(SetItemCountFunction.m_165412_(UniformGenerator.m_165780_(min, max)));
        }
        return b;
    }

    /**
     * Add a pool to the table. The pool is only added if at least one of its
     * items exists.
     *
     * @param rollsMin/Max how many rolls the pool performs
     * @param entries each: {itemId}, {itemId, weight} or {itemId, weight,
     *                min, max}
     */
    private static void addPool(LootTableLoadEvent event, float chance,
                                int rollsMin, int rollsMax, Object[]... entries) {
        // Rolls follow the same pattern as item counts: equal bounds give a constant, and unequal
        // bounds give a uniform range, such as the 1..2 rolls for arcane essence on battle-tower
        // floors.
        LootPool.Builder pool = LootPool.m_79043_();
        if (rollsMin == rollsMax) {
            pool.m_165133_(ConstantValue.m_165692_(rollsMin));
        } else {
            pool.m_165133_(UniformGenerator.m_165780_(rollsMin, rollsMax));
        }
        // A chance of 1.0 or more adds no condition, so the pool rolls every time the table
        // generates. Below that, the random-chance condition gates the whole pool once.
        if (chance < 1.0f) {
            pool.m_79080_(LootItemRandomChanceCondition.m_81927_(chance));
        }
        boolean any = false;
        for (Object[] e : entries) {
            // Entry arrays are positional: index 0 must be a String and indexes 1 to 3 boxed
            // Integers, or the casts throw. An omitted weight or min defaults to 1 and an omitted
            // max copies min, so {id, 10} gives weight 10 and a count of one.
            String id = (String) e[0];
            int weight = e.length > 1 ? (int) e[1] : 1;
            int min = e.length > 2 ? (int) e[2] : 1;
            int max = e.length > 3 ? (int) e[3] : min;
            LootPoolSingletonContainer.Builder<?> built = entry(id, weight, min, max);
            if (built != null) {
                pool.m_79076_(built);
                any = true;
            }
        }
        // Pools that are empty or have no resolved entries are never added, so a table whose mods
        // are all missing keeps its original pools.
        if (any) event.getTable().addPool(pool.m_79082_());
    }

    /** Single rare drop. */
    private static void simple(LootTableLoadEvent event, String id, float chance) {
        // With a single entry the weight plays no part and the chance alone decides; for example,
        // 0.15f yields the item on about 15 percent of generations.
        addPool(event, chance, 1, 1, new Object[][]{ { id } });
    }

    /** Single rare drop with countMin..countMax. */
    private static void simple(LootTableLoadEvent event, String id, float chance,
                               int min, int max) {
        // The count range is passed explicitly here; equal min and max follow entry's rule of a
        // constant count or no count function.
        addPool(event, chance, 1, 1, new Object[][]{ { id, 1, min, max } });
    }

    // Candidate entries for the class accessory pools; each pool picks one.
    private static final Object[] MAGE_EARLY      = {"teraphobia:apprentices_band"};
    /**
     * Each array is a one-element entry, so it has weight 1 and count 1. Two arrays in one pool
     * split its roll 50/50 when both items exist, and the survivor takes the whole roll when one
     * is absent.
     */
    private static final Object[] MAGE_EARLY_2    = {"teraphobia:wellspring_flask"};

    private static final Object[] MAGE_MID        = {"teraphobia:ring_of_focus"};
    private static final Object[] MAGE_MID_2      = {"teraphobia:warding_amulet"};

    private static final Object[] MAGE_LATE       = {"teraphobia:reliquary_of_light"};
    private static final Object[] MAGE_LATE_2     = {"teraphobia:shroud_of_the_void"};

    /**
     * These two arrays are passed only to the summoner pools.
     */
    private static final Object[] SUMMON_MID      = {"teraphobia:pack_leaders_belt"};
    private static final Object[] SUMMON_MID_2    = {"teraphobia:swarmcallers_gauntlet"};

    // ---------------------------------------------------------------------
    // Class loot injection, tiered by structure difficulty.
    // ---------------------------------------------------------------------

    private static void addSummonerAccessories(LootTableLoadEvent event, String name) {
        // Unlisted tables fall through to default and may still match a battle-tower band below.
        // The switch names and the battleTowerTier prefixes do not overlap, so at most one branch
        // adds a summoner pool per table.
        switch (name) {
            // Tier 1 (early): overworld surface structures.
            case "minecraft:chests/simple_dungeon", "minecraft:chests/abandoned_mineshaft",
                    "minecraft:chests/desert_pyramid", "minecraft:chests/jungle_temple" ->
                simple(event, "teraphobia:bonecallers_rake", 0.07f);
            // Tier 2 (mid): strongholds, mansions, Dungeons-Arise keeps.
            case "minecraft:chests/stronghold_library", "minecraft:chests/woodland_mansion",
                    "dungeons_arise:chests/keep_kayra/keep_kayra_normal",
                    "dungeons_arise:chests/keep_kayra/keep_kayra_library_normal" ->
                addPool(event, 0.07f, 1, 1, SUMMON_MID, SUMMON_MID_2);
            // Tier 3 (late): ancient city, end city.
            case "minecraft:chests/end_city_treasure", "minecraft:chests/ancient_city" ->
                simple(event, "teraphobia:shepherds_dagger", 0.06f);
            // Dungeoncrawl stages, tiered by depth.
            case "dungeoncrawl:chests/stage_1", "dungeoncrawl:chests/stage_2" ->
                simple(event, "teraphobia:bonecallers_rake", 0.06f);
            // Dungeoncrawl depth maps to item tiers. Stages 1-2 get the early rake, stage 3 and
            // the secret room get the mid pair, and stages 4-5 and the treasure chest get the late
            // dagger, with treasure at double the stage 4-5 chance (0.08 vs 0.04).
            case "dungeoncrawl:chests/stage_3", "dungeoncrawl:chests/secret_room" ->
                addPool(event, 0.06f, 1, 1, SUMMON_MID, SUMMON_MID_2);
            case "dungeoncrawl:chests/stage_4", "dungeoncrawl:chests/stage_5" ->
                simple(event, "teraphobia:shepherds_dagger", 0.04f);
            case "dungeoncrawl:chests/treasure" ->
                simple(event, "teraphobia:shepherds_dagger", 0.08f);
            default -> { }
        }
        // Battle tower chests, tiered by depth band.
        int tier = battleTowerTier(name);
        // Tier 0 matches none of these branches, so nothing is added; tier 4 gives this method's
        // highest chance, 10 percent.
        if (tier == 1) {
            simple(event, "teraphobia:bonecallers_rake", 0.05f);
        } else if (tier == 2) {
            addPool(event, 0.04f, 1, 1, SUMMON_MID, SUMMON_MID_2);
        } else if (tier == 3) {
            simple(event, "teraphobia:shepherds_dagger", 0.03f);
        } else if (tier == 4) {
            simple(event, "teraphobia:shepherds_dagger", 0.10f);
        }
    }

    private static void addMageAccessories(LootTableLoadEvent event, String name) {
        // These pools mirror the summoner tiers, so a mid-tier chest such as the stronghold
        // library gets one mage pool and one summoner pool, each rolled separately.
        switch (name) {
            // Tier 1 (early): common surface dungeons.
            case "minecraft:chests/simple_dungeon", "minecraft:chests/abandoned_mineshaft",
                    "minecraft:chests/desert_pyramid", "minecraft:chests/jungle_temple" ->
                addPool(event, 0.09f, 1, 1, MAGE_EARLY, MAGE_EARLY_2);
            // Tier 2 (mid): strongholds, mansions, Dungeons-Arise keeps.
            case "minecraft:chests/stronghold_library", "minecraft:chests/woodland_mansion",
                    "dungeons_arise:chests/keep_kayra/keep_kayra_normal",
                    "dungeons_arise:chests/keep_kayra/keep_kayra_library_normal" ->
                addPool(event, 0.09f, 1, 1, MAGE_MID, MAGE_MID_2);
            // Tier 3 (late): end city, ancient city.
            case "minecraft:chests/end_city_treasure", "minecraft:chests/ancient_city" ->
                addPool(event, 0.08f, 1, 1, MAGE_LATE, MAGE_LATE_2);
            // Ocean chests get a single fixed item outside the tier scheme.
            case "minecraft:chests/shipwreck_treasure", "minecraft:chests/underwater_ruin_big",
                    "minecraft:chests/buried_treasure" ->
                simple(event, "teraphobia:tidecaller_pendant", 0.08f);
            default -> { }
        }
        // Battle tower chests, tiered by depth band.
        int tier = battleTowerTier(name);
        if (tier == 1) {
            addPool(event, 0.06f, 1, 1, MAGE_EARLY, MAGE_EARLY_2);
        } else if (tier == 2) {
            // The mid band adds the tidecaller pendant as a third entry, so each of the three
            // resolved items takes a third of the 5 percent roll.
            addPool(event, 0.05f, 1, 1, MAGE_MID, MAGE_MID_2, new Object[]{"teraphobia:tidecaller_pendant"});
        } else if (tier == 3) {
            addPool(event, 0.03f, 1, 1, MAGE_LATE, MAGE_LATE_2);
        } else if (tier == 4) {
            // Peak tier: boss chests and the tower guardian.
            addPool(event, 0.12f, 1, 1, MAGE_LATE, MAGE_LATE_2);
        }
    }

    /**
     * Depth band for a battle-tower loot table name: 1 = early floors,
     * 2 = mid floors, 3 = high floors / last floor, 4 = boss chest or tower
     * guardian, 0 = not a battle-tower table.
     */
    private static int battleTowerTier(String name) {
        // The guardian entity table is the only non-chest name given a band.
        if (name.equals("battle_towers:entities/battle_tower_guardian")) return 4;
        if (name.startsWith("fbt:chests/megabattletower/")) {
            // In the mega tower, boss_ suffixes are band 4, suffixes starting floor1 or floor2 are
            // band 2, and any other suffix is band 3; for example, "floor3_chest" gives 3.
            String rest = name.substring("fbt:chests/megabattletower/".length());
            if (rest.startsWith("boss_")) return 4;
            return (rest.startsWith("floor1") || rest.startsWith("floor2")) ? 2 : 3;
        }
        if (name.equals("fbt:chests/last_floor")) return 3;
        if (name.startsWith("fbt:chests/floor")) {
            // Plain floors need a purely numeric suffix. "floor5" parses to 5 and lands in band 2
            // (5..7), and "floor10" lands in band 3, while "floor5b" fails to parse, becomes 0 and
            // gets no band.
            int floor = parseInt(name.substring("fbt:chests/floor".length()));
            if (floor <= 0) return 0;
            return floor <= 4 ? 1 : floor <= 7 ? 2 : 3;
        }
        if (name.startsWith("keebsz:") && name.contains("/floor")) {
            // For keebsz names, the text after the last "/floor" is cut at the first "and", so
            // "/floor4and5" reads floor 4 and gives band 2; the bands here are 1..3, 4..7 and 8
            // up.
            String tail = name.substring(name.lastIndexOf("/floor") + "/floor".length());
            int floor = parseInt(tail.split("and")[0]);
            if (floor <= 0) return 0;
            return floor <= 3 ? 1 : floor <= 7 ? 2 : 3;
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            // Returning 0 on failure puts unparsable suffixes together with floor 0, which callers
            // treat as no band. Negative numbers pass through and are rejected by the same <= 0
            // test.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------------
    // The table injections
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onTableLoad(LootTableLoadEvent event) {
        // The full namespaced id, such as "minecraft:chests/simple_dungeon", is what every switch
        // and prefix test below matches against.
        final String name = event.getName().toString();

        // Class accessories are rolled for every table.
        addMageAccessories(event, name);
        // Accessories are added before the early returns below, so battle-tower floor tables get
        // their accessory pools as well as the floor pools.
        addSummonerAccessories(event, name);

        // ---- Villages ----
        if (name.startsWith("minecraft:chests/village/")) {
            simple(event, "health_up:bandage", 0.15f);
            // A chance of 1.0 makes this pool roll once every time. With all three items present,
            // the ring's share is 2 of 22 weight (about 9 percent) and each string's is about 45
            // percent.
            addPool(event, 1.0f, 1, 1,
                new Object[]{ "legendarysurvivaloverhaul:cold_string", 10 },
                new Object[]{ "legendarysurvivaloverhaul:warm_string", 10 },
                new Object[]{ "legendarysurvivaloverhaul:thermal_resistance_ring", 2 });
            // Returning here keeps village tables out of the structure switch below.
            return;
        }

        // ---- Battle Tower floor chests ----
        if (name.startsWith("fbt:chests/floor")) {
            // Arcane essence, rare upgrades, and extra loot on floors 8-10.
            addPool(event, 0.25f, 1, 2, new Object[]{"irons_spellbooks:arcane_essence"});
            // Each of the six upgrades that resolves gets an equal share of the 2 percent roll.
            addPool(event, 0.02f, 1, 1,
                new Object[]{"malice_and_mischief_forge_:momentum_rune"},
                new Object[]{"malice_and_mischief_forge_:hasty_rune"},
                new Object[]{"koifees_mobs_equipment:sun_in_a_jar"},
                new Object[]{"koifees_mobs_equipment:rain_in_a_jar"},
                new Object[]{"koifees_mobs_equipment:storm_in_a_jar"},
                new Object[]{"health_up:gilded_heart"});
            // The comparison is by exact string, so only floor8, floor9 and floor10 get the extra
            // pools; a suffix like "8b" gets none.
            String floor = name.substring("fbt:chests/floor".length());
            if (floor.equals("8") || floor.equals("9") || floor.equals("10")) {
                addPool(event, 0.12f, 1, 1,
                    new Object[]{"mobz:boss_ingot"},
                    new Object[]{"trinketsandbaubles:glowing_ingot"},
                    new Object[]{"health_up:crystallized_heart_fragment_shard"});
                addPool(event, 0.02f, 1, 1,
                    new Object[]{"explorerscompass:explorerscompass"},
                    new Object[]{"trinketsandbaubles:faelis_claw"},
                    new Object[]{"iceandfire_curios:torn_dreadbanner"},
                    new Object[]{"bountifulbaubles:treasure_bag"},
                    new Object[]{"bountifulbaubles:sunglasses"},
                    new Object[]{"bountifulbaubles:vampiric_glove"});
            }
            // Floor tables stop here and never reach the per-structure switch.
            return;
        }

        // Each simple call is its own pool, so one chest can yield both bandage kinds in the same
        // generation.
        switch (name) {
            // ---- Vanilla: early medical supplies (surface / early dungeons) ----
            case "minecraft:chests/simple_dungeon",
                 "minecraft:chests/desert_pyramid",
                 "minecraft:chests/jungle_temple" -> {
                simple(event, "health_up:bandage", 0.20f);
                simple(event, "health_up:enchanted_bandage", 0.08f);
            }
            // ---- Vanilla: mid structures (strongholds, mansions, outposts) ----
            case "minecraft:chests/stronghold_library",
                 "minecraft:chests/stronghold_corridor",
                 "minecraft:chests/stronghold_crossing" -> {
                simple(event, "health_up:bandage", 0.20f);
                simple(event, "health_up:enchanted_bandage", 0.10f);
            }
            case "minecraft:chests/woodland_mansion",
                 "minecraft:chests/pillager_outpost" -> {
                simple(event, "health_up:bandage", 0.20f);
                simple(event, "health_up:enchanted_bandage", 0.10f);
            }
            case "minecraft:chests/abandoned_mineshaft" ->
                simple(event, "health_up:bandage", 0.15f);
            // ---- Vanilla: nether / end ----
            case "minecraft:chests/nether_bridge" ->
                simple(event, "health_up:enchanted_bandage", 0.10f);
            case "minecraft:chests/bastion_treasure",
                 "minecraft:chests/bastion_bridge",
                 "minecraft:chests/bastion_other",
                 "minecraft:chests/bastion_hoglin_stable" ->
                simple(event, "health_up:enchanted_bandage", 0.12f);
            case "minecraft:chests/end_city_treasure" ->
                simple(event, "health_up:enchanted_bandage", 0.15f);
            case "minecraft:chests/ruined_portal" ->
                simple(event, "health_up:bandage", 0.12f);

            // ---- Dungeons Arise — Keep Kayra ----
            case "dungeons_arise:chests/keep_kayra/keep_kayra_normal" ->
                addPool(event, 0.35f, 1, 1,
                    new Object[]{ "malice_and_mischief_forge_:deeplite_shell", 18 },
                    new Object[]{ "malice_and_mischief_forge_:putrid_ingot", 15 },
                    new Object[]{ "koifees_mobs_equipment:spirit_of_life", 3 },
                    new Object[]{ "koifees_mobs_equipment:spirit_of_death", 3 },
                    new Object[]{ "koifees_mobs_equipment:spirit_of_flame", 3 },
                    new Object[]{ "koifees_mobs_equipment:spirit_of_frost", 3 });
            // With all entries present, the library weights total 32, so ectosoul takes 20 of 32
            // pool rolls, about 19 percent of chests at the 0.30 chance. The normal keep above
            // totals 45, giving the deeplite shell 18 of 45 at 0.35, about 14 percent.
            case "dungeons_arise:chests/keep_kayra/keep_kayra_library_normal" ->
                addPool(event, 0.30f, 1, 1,
                    new Object[]{ "malice_and_mischief_forge_:ectosoul", 20 },
                    new Object[]{ "koifees_mobs_equipment:spirit_of_life", 3 },
                    new Object[]{ "koifees_mobs_equipment:spirit_of_death", 3 },
                    new Object[]{ "koifees_mobs_equipment:spirit_of_flame", 3 },
                    new Object[]{ "koifees_mobs_equipment:spirit_of_frost", 3 });
            // Four equal entries share a 1.5 percent roll, so each alloy appears in roughly 0.375
            // percent of treasure chests.
            case "dungeons_arise:chests/keep_kayra/keep_kayra_treasure" ->
                addPool(event, 0.015f, 1, 1,
                    new Object[]{ "koifees_mobs_equipment:living_alloy" },
                    new Object[]{ "koifees_mobs_equipment:grim_alloy" },
                    new Object[]{ "koifees_mobs_equipment:frostbitten_alloy" },
                    new Object[]{ "koifees_mobs_equipment:incendiary_alloy" });
            // ---- Unknown Lab chests ----
            case "lyzerrah:chests/unknown_lab_rare" -> {
                // Every line is a separate pool with its own chance, so a rare lab chest can gain
                // many of these items at once. The four incendiary pieces are each rolled at 0.8
                // percent on their own.
                simple(event, "minecraft:diamond", 0.45f, 1, 3);
                simple(event, "minecraft:gold_ingot", 0.50f, 2, 5);
                simple(event, "minecraft:enchanted_book", 0.30f);
                simple(event, "minecraft:netherite_scrap", 0.15f);
                simple(event, "minecraft:amethyst_shard", 0.40f, 2, 5);
                simple(event, "irons_spellbooks:arcane_essence", 0.40f, 1, 3);
                simple(event, "irons_spellbooks:blood_vial", 0.40f, 1, 2);
                simple(event, "minecraft:emerald", 0.35f, 1, 4);
                simple(event, "minecraft:iron_block", 0.25f);
                simple(event, "health_up:crystallized_heart_fragment_shard", 0.333f);
                simple(event, "iceandfire:dragonbone", 0.333f, 1, 2);
                simple(event, "koifees_mobs_equipment:incendiary_armor_helmet", 0.008f);
                simple(event, "koifees_mobs_equipment:incendiary_armor_chestplate", 0.008f);
                simple(event, "koifees_mobs_equipment:incendiary_armor_leggings", 0.008f);
                simple(event, "koifees_mobs_equipment:incendiary_armor_boots", 0.008f);
            }
            // Common lab chests roll their seven pools the same way, each on its own.
            case "lyzerrah:chests/unknown_lab_common" -> {
                simple(event, "minecraft:iron_ingot", 0.60f, 1, 4);
                simple(event, "minecraft:redstone", 0.50f, 2, 6);
                simple(event, "minecraft:quartz", 0.50f, 1, 4);
                simple(event, "minecraft:experience_bottle", 0.30f, 1, 3);
                simple(event, "minecraft:glow_ink_sac", 0.25f);
                simple(event, "undergarden:virulent_mix_bucket", 0.13f);
                simple(event, "undergarden:blood_mushroom", 0.13f, 1, 3);
            }
            // Any other table gets only the accessory pools added above, if any matched.
            default -> { }
        }
    }
}
