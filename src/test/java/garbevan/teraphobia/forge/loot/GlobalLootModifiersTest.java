package garbevan.teraphobia.forge.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.teraphobia.forge.util.Util;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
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
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J11–J13: the global loot modifiers, read from the mod's data through their codecs and applied as Forge applies them. */
class GlobalLootModifiersTest {
    private static LootModifierManager manager;
    private static ServerLevel overworld;
    private static ServerLevel undergarden;

    @BeforeAll
    static void load() {
        FMLLoader.loadMods();
        manager = new LootModifierManager();
        MinecraftServer server = new MinecraftServer();
        overworld = server.m_129783_();
        undergarden = new ServerLevel(server, Util.UNDERGARDEN, new PrimaryLevelData());
    }

    private static Item item(String id) {
        ResourceLocation rl = new ResourceLocation(id);
        if (!ForgeRegistries.ITEMS.containsKey(rl)) ForgeRegistries.ITEMS.register(rl, new Item(new Item.Properties()));
        return ForgeRegistries.ITEMS.getValue(rl);
    }

    private static final RandomSource RANDOM = RandomSource.m_216335_(6);

    private static List<ItemStack> roll(ServerLevel level, String table, BlockState state, ItemStack... loot) {
        return manager.modifyLoot(new ObjectArrayList<>(loot), new LootContext(level, RANDOM,
                state == null ? Map.of() : Map.of(LootContextParams.f_81461_, state), new ResourceLocation(table)));
    }

    @Test
    void leavesGainAStickThirtyPercentOfTheTimeOtherBlocksNever() {
        Block leaves = new Block(BlockBehaviour.Properties.m_284310_());
        BuiltInRegistries.f_256975_.tags.computeIfAbsent(BlockTags.f_13035_, k -> new HashSet<>()).add(leaves);
        int sticks = 0;
        for (int i = 0; i < 1000; i++) {
            List<ItemStack> loot = roll(overworld, "minecraft:blocks/oak_leaves", leaves.m_49966_());
            if (!loot.isEmpty() && loot.get(0).m_150930_(Items.f_42398_)) sticks++;
            assertTrue(roll(overworld, "minecraft:blocks/obsidian", Blocks.f_50080_.m_49966_()).isEmpty());
        }
        assertTrue(sticks > 250 && sticks < 350, "sticks: " + sticks);
    }

    @Test
    void undergardenChestsAreReplacedByTheTieredRolls() {
        Item ring = item("trinketsandbaubles:titan_ring");
        Set<Item> rare = Set.of(ForgeRegistries.ITEMS.getValue(new ResourceLocation("shulker_shell")),
                ForgeRegistries.ITEMS.getValue(new ResourceLocation("golden_apple")));
        int rareChests = 0;
        int rings = 0;
        int potions = 0;
        for (int i = 0; i < 2000; i++) {
            List<ItemStack> loot = roll(undergarden, "undergarden:chests/catacombs", null, new ItemStack(Items.f_42398_));
            assertTrue(loot.size() <= 9, "rolls: " + loot);
            if (loot.stream().anyMatch(s -> rare.contains(s.m_41720_()))) rareChests++;
            for (ItemStack stack : loot) {
                assertFalse(stack.m_41619_() || stack.m_150930_(Items.f_42398_), "kept or empty: " + loot);
                if (stack.m_150930_(ring)) rings++;
                if (stack.m_150930_(Items.f_42589_)) {
                    assertEquals(Potions.f_43589_, PotionUtils.m_43579_(stack));
                    assertEquals(2, stack.m_41613_());
                    potions++;
                }
            }
        }
        assertTrue(rareChests > 630 && rareChests < 770, "rare chests: " + rareChests);
        assertTrue(rings > 0 && potions > 0);

        ItemStack stick = new ItemStack(Items.f_42398_);
        assertEquals(List.of(stick), roll(overworld, "minecraft:chests/simple_dungeon", null, stick));
        assertEquals(List.of(stick), roll(undergarden, "undergarden:entities/forgotten", null, stick));
    }

    @Test
    void wrathPendantLeavesAllLootAndBannedAncientBooksLeaveChests() {
        ItemStack pendant = new ItemStack(item("bountifulbaubles:wrath_pendant"));
        ItemStack typed = book("jlme:advanced_looting", null);
        ItemStack stored = book(null, "jlme:advanced_sharpness");
        ItemStack allowed = book("minecraft:mending", "minecraft:mending");
        ItemStack plain = new ItemStack(item("immersiveenchanting:ancient_book"));

        assertEquals(List.of(allowed, plain),
                roll(overworld, "minecraft:chests/simple_dungeon", null, pendant, typed, stored, allowed, plain));
        assertEquals(List.of(typed, stored), roll(overworld, "minecraft:entities/zombie", null, pendant, typed, stored));
    }

    private static ItemStack book(String type, String stored) {
        ItemStack book = new ItemStack(item("immersiveenchanting:ancient_book"));
        if (type != null) book.m_41784_().m_128359_("immersiveenchanting:ancient_book_enchantment_type", type);
        if (stored != null) {
            CompoundTag enchantment = new CompoundTag();
            enchantment.m_128359_("id", stored);
            ListTag list = new ListTag();
            list.add(enchantment);
            book.m_41784_().m_128365_("StoredEnchantments", list);
        }
        return book;
    }
}
