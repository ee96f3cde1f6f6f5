package garbevan.teraphobia.forge.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** J14: LootTableLoadEvent gets the pools LootInjections names for the table, with registered items only. */
class LootInjectionsTest {

    /** Loads the table as the game does and describes each pool: rolls, chance, then item*weight and count. */
    private static List<String> load(String table) {
        FMLLoader.loadMods();
        LootTable loot = new LootTable();
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation(table), loot));
        return loot.pools.stream().map(LootInjectionsTest::describe).toList();
    }

    private static String describe(LootPool pool) {
        StringBuilder s = new StringBuilder(number(pool.rolls));
        for (LootItemCondition c : pool.conditions) s.append(" @").append(((LootItemRandomChanceCondition) c).probability);
        for (LootPoolSingletonContainer entry : pool.entries) {
            s.append(' ').append(ForgeRegistries.ITEMS.getKey(((LootItem) entry).item)).append('*').append(entry.weight);
            for (LootItemFunction f : entry.functions) s.append(" x").append(number(((SetItemCountFunction) f).value));
        }
        return s.toString();
    }

    private static String number(NumberProvider n) {
        return n instanceof UniformGenerator u ? number(u.min) + ".." + number(u.max) : String.valueOf(((ConstantValue) n).value);
    }

    private static void register(String id) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(id), new Item(new Item.Properties()));
    }

    @Test
    void unknownLabChestGetsItsRareDropPools() {
        assertEquals(List.of(
                "1.0 @0.6 minecraft:iron_ingot*1 x1.0..4.0",
                "1.0 @0.5 minecraft:redstone*1 x2.0..6.0",
                "1.0 @0.5 minecraft:quartz*1 x1.0..4.0",
                "1.0 @0.3 minecraft:experience_bottle*1 x1.0..3.0",
                "1.0 @0.25 minecraft:glow_ink_sac*1"), load("lyzerrah:chests/unknown_lab_common").subList(0, 5));
    }

    @Test
    void poolsHoldOnlyRegisteredItemsAndAreSkippedWhenNoneIs() {
        assertEquals(List.of(), load("dungeons_arise:chests/keep_kayra/keep_kayra_treasure"));
        register("koifees_mobs_equipment:grim_alloy");
        assertEquals(List.of("1.0 @0.015 koifees_mobs_equipment:grim_alloy*1"),
                load("dungeons_arise:chests/keep_kayra/keep_kayra_treasure"));

        register("legendarysurvivaloverhaul:cold_string");
        register("legendarysurvivaloverhaul:warm_string");
        List<String> village = load("minecraft:chests/village/village_plains_house");
        assertEquals("1.0 legendarysurvivaloverhaul:cold_string*10 legendarysurvivaloverhaul:warm_string*10",
                village.get(village.size() - 1));
    }

    @Test
    void battleTowerTablesGetClassAccessoriesByDepthBand() {
        Map<String, String> chances = Map.of(
                "fbt:chests/floor3", "@0.06 @0.05",
                "fbt:chests/floor6", "@0.05 @0.04",
                "fbt:chests/last_floor", "@0.03 @0.03",
                "fbt:chests/megabattletower/floor2_hall", "@0.05 @0.04",
                "fbt:chests/megabattletower/floor5_hall", "@0.03 @0.03",
                "fbt:chests/megabattletower/boss_room", "@0.12 @0.1",
                "battle_towers:entities/battle_tower_guardian", "@0.12 @0.1",
                "keebsz:chests/tower/floor4and5", "@0.05 @0.04",
                "keebsz:chests/tower/floor2", "@0.06 @0.05");
        chances.forEach((table, expected) -> {
            List<String> pools = load(table);
            assertEquals(expected, pools.get(0).split(" ")[1] + " " + pools.get(1).split(" ")[1], table);
        });
        assertEquals("1.0 @0.05 teraphobia:ring_of_focus*1 teraphobia:warding_amulet*1 teraphobia:tidecaller_pendant*1",
                load("fbt:chests/floor7").get(0));
        assertEquals(List.of(), load("keebsz:chests/tower/floorx"));
    }
}
