/*
 * Runs the mod's global loot modifiers, loaded by a LootModifierManager, over hand-built loot
 * contexts. It also posts LootTableLoadEvent on empty tables to inspect the pools injected into
 * them. roll builds a context from a table id, a fixed-seed random and an optional block state,
 * then passes the given stacks through every modifier. load, describe and number flatten injected
 * pools into strings such as "1.0 @0.6 minecraft:iron_ingot*1 x1.0..4.0", so the tests can compare
 * text. Chance-based rules are checked as counts over many rolls, falling inside a window.
 */
package garbevan.teraphobia.forge.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.teraphobia.forge.TestWorld;
import garbevan.teraphobia.forge.util.Util;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The global loot modifiers, read from the mod's data through their codecs, and the pools injected on table load. */
class LootModifiersAndInjectionsTest {
    static {
        // Static initialisation runs before the instance fields below, so mods are loaded before
        // the manager and server are built.
        FMLLoader.loadMods();
    }

    private final LootModifierManager manager = new LootModifierManager();
    private final ServerLevel overworld = new MinecraftServer().m_129783_();
    /**
     * Seed 0 makes the random rolls repeat from one run to the next.
     */
    private final RandomSource random = RandomSource.m_216335_(0);

    private List<ItemStack> roll(ServerLevel level, String table, BlockState state, ItemStack... loot) {
        // The block state goes into the context under LootContextParams.f_81461_ only when one is
        // given. The table id is what the modifiers match on.
        return manager.modifyLoot(new ObjectArrayList<>(loot), new LootContext(level, random,
                state == null ? Map.of() : Map.of(LootContextParams.f_81461_, state), new ResourceLocation(table)));
    }

    @Test
    void leavesGainAStickThirtyPercentOfTheTimeOtherBlocksNever() {
        Block leaves = new Block(BlockBehaviour.Properties.m_284310_());
        // Putting the new block into the registry's BlockTags.f_13035_ set is what lets the stick
        // modifier recognise it.
        BuiltInRegistries.f_256975_.tags.computeIfAbsent(BlockTags.f_13035_, k -> new HashSet<>()).add(leaves);
        int sticks = 0;
        // Each roll starts from an empty list, so the sum counts sticks added. 200 rolls at 30%
        // expect 60, and the window allows 46 to 74.
        for (int i = 0; i < 200; i++) sticks += roll(overworld, "minecraft:blocks/oak_leaves", leaves.m_49966_()).size();
        assertTrue(sticks > 45 && sticks < 75, "sticks: " + sticks);
        assertEquals(List.of(), roll(overworld, "minecraft:blocks/obsidian", Blocks.f_50080_.m_49966_()));
    }

    @Test
    void undergardenChestsAreReplacedByTheTieredRolls() {
        // Util.UNDERGARDEN serves as this level's dimension key, which the chest replacement
        // checks.
        ServerLevel undergarden = new ServerLevel(overworld.m_7654_(), Util.UNDERGARDEN, new PrimaryLevelData());
        int rareChests = 0;
        for (int i = 0; i < 400; i++) {
            List<ItemStack> loot = roll(undergarden, "undergarden:chests/catacombs", null, new ItemStack(Items.f_42398_));
            if (loot.stream().anyMatch(s -> Set.of("minecraft:shulker_shell", "minecraft:golden_apple").contains(Util.itemId(s)))) rareChests++;
            for (ItemStack stack : loot) {
                // The incoming stick must never survive and no stack may be empty. Any
                // Items.f_42589_ stack must carry Potions.f_43589_.
                assertFalse(stack.m_41619_() || stack.m_150930_(Items.f_42398_), "kept or empty: " + loot);
                if (stack.m_150930_(Items.f_42589_)) assertEquals(Potions.f_43589_, PotionUtils.m_43579_(stack));
            }
        }
        // Over 400 chests the rare count must fall between 116 and 174, centred on 145.
        assertTrue(rareChests > 115 && rareChests < 175, "rare chests: " + rareChests);

        ItemStack stick = new ItemStack(Items.f_42398_);
        // Outside chest tables, undergarden loot is passed through unchanged.
        assertEquals(List.of(stick), roll(undergarden, "undergarden:entities/forgotten", null, stick));
    }

    @Test
    void wrathPendantLeavesAllLootAndBannedAncientBooksLeaveChests() {
        ItemStack pendant = new ItemStack(TestWorld.item("bountifulbaubles:wrath_pendant"));
        ItemStack typed = book("{'immersiveenchanting:ancient_book_enchantment_type':'jlme:advanced_looting'}");
        ItemStack stored = book("{StoredEnchantments:[{id:'jlme:advanced_sharpness'}]}");
        ItemStack allowed = book("{'immersiveenchanting:ancient_book_enchantment_type':'mending',StoredEnchantments:[{id:'mending'}]}");
        ItemStack plain = book(null);

        // In a chest table, the pendant and both banned books are removed, whether the ban comes
        // from the book type or the stored enchantment. In an entity table only the pendant goes.
        // The surviving items keep their order.
        assertEquals(List.of(allowed, plain),
                roll(overworld, "minecraft:chests/simple_dungeon", null, pendant, typed, stored, allowed, plain));
        assertEquals(List.of(typed, stored), roll(overworld, "minecraft:entities/zombie", null, pendant, typed, stored));
    }

    private static ItemStack book(String nbt) {
        ItemStack book = new ItemStack(TestWorld.item("immersiveenchanting:ancient_book"));
        // A null nbt leaves the book with no tag at all.
        if (nbt != null) book.m_41751_(TagParser.m_129359_(nbt));
        return book;
    }

    /** Loads the table as the game does and describes each pool: rolls, chance, then item*weight and count. */
    private static List<String> load(String table) {
        // The table starts empty, so every pool found afterwards was added by a handler.
        LootTable loot = new LootTable();
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation(table), loot));
        return loot.pools.stream().map(LootModifiersAndInjectionsTest::describe).toList();
    }

    private static String describe(LootPool pool) {
        StringBuilder s = new StringBuilder(number(pool.rolls));
        // The casts rely on injected pools using only random-chance conditions, LootItem entries
        // and SetItemCountFunction. Any other kind throws ClassCastException.
        for (var c : pool.conditions) s.append(" @").append(((LootItemRandomChanceCondition) c).probability);
        for (var entry : pool.entries) {
            s.append(' ').append(ForgeRegistries.ITEMS.getKey(((LootItem) entry).item)).append('*').append(entry.weight);
            for (var f : entry.functions) s.append(" x").append(number(((SetItemCountFunction) f).value));
        }
        return s.toString();
    }

    private static String number(NumberProvider n) {
        // Uniform values print as "min..max", with each end formatted again. Anything else is
        // treated as a ConstantValue.
        return n instanceof UniformGenerator u ? number(u.min) + ".." + number(u.max) : String.valueOf(((ConstantValue) n).value);
    }

    @Test
    void tableLoadAddsTheNamedPoolsOfRegisteredItemsOnly() {
        List<String> lab = load("lyzerrah:chests/unknown_lab_common");
        // Only the first and fifth of the lab table's five pools are spelled out. The first, for
        // example, is 1 roll at 60% chance for iron ingot, weight 1, count 1 to 4.
        assertEquals(List.of("1.0 @0.6 minecraft:iron_ingot*1 x1.0..4.0", "1.0 @0.25 minecraft:glow_ink_sac*1"), List.of(lab.get(0), lab.get(4)));
        assertEquals(5, lab.size());

        // Obtaining the item through TestWorld.item first makes it registered, so its village pool
        // is added, with weight 10 and no chance condition.
        TestWorld.item("legendarysurvivaloverhaul:cold_string");
        List<String> village = load("minecraft:chests/village/village_plains_house");
        assertEquals("1.0 legendarysurvivaloverhaul:cold_string*10", village.get(village.size() - 1));
    }

    @Test
    void battleTowerTablesGetClassAccessoriesByDepthBand() {
        Map.of("fbt:chests/floor3", "@0.06 @0.05", "keebsz:chests/tower/floor4and5", "@0.05 @0.04", "fbt:chests/last_floor", "@0.03 @0.03",
                "fbt:chests/megabattletower/boss_room", "@0.12 @0.1").forEach((table, chances) -> {
                    List<String> pools = load(table);
                    // Token 1 of each description is the pool's first chance condition. The first
                    // two pools together give the class-accessory chances for each depth band.
                    assertEquals(chances, pools.get(0).split(" ")[1] + " " + pools.get(1).split(" ")[1], table);
                });
        // A tower table outside the listed bands gets no pools.
        assertEquals(List.of(), load("keebsz:chests/tower/floorx"));
    }
}
