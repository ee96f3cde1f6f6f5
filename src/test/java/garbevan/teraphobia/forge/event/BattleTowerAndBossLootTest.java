/*
 * Checks loot added to battle-tower chests by floor height and accessory drops from a mage boss,
 * by posting right-click and drop events onto the global bus. A single battle-tower start is
 * planted in the level's structure manager, so chest positions inside or outside its box choose
 * which pools appear. pools and click open each chest twice to show that loot is added only once,
 * and kill collects whatever handlers append to an empty drop list.
 */
package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.teraphobia.forge.TestWorld;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Battle-tower chests' bonus rolls by height, and mage bosses' accessory drops when a player kills them. */
class BattleTowerAndBossLootTest {
    private final ServerLevel level = Main.start().m_129783_();
    private final ServerPlayer player = TestWorld.player(level, 0, 64, 0);

    @Test
    void towerChestsGetBonusLootOnceByHeight() {
        // Both items are obtained up front so that pool entries naming them resolve.
        TestWorld.item("alexscaves:cave_tablet");
        TestWorld.item("naturescompass:naturescompass");
        // The tower box spans x 0 to 1000, y 0 to 100 and z 0 to 10, so chests at z 50 lie outside
        // it.
        level.m_215010_().starts.put(ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation("battle_towers", "battle_tower")),
                List.of(new StructureStart(new BoundingBox(0, 0, 0, 1000, 100, 10))));

        // Which of: common pool, early, mid and late mage gear, rare pool, turned up on the low, middle and upper floor, and outside.
        assertEquals(List.of(true, true, false, false, false), pools(10, 0));
        // Each floor adds the common pool plus its own tier; the top floor also adds the rare
        // pool, and outside the box nothing is added.
        assertEquals(List.of(true, false, true, false, false), pools(50, 0));
        assertEquals(List.of(true, false, false, true, true), pools(90, 0));
        assertEquals(List.of(false, false, false, false, false), pools(50, 50));
    }

    @Test
    void bossKilledByAPlayerDropsAccessoriesByChance() {
        EntityType<?> valamon = TestWorld.mob("macabre:valamon");
        DamageSource byPlayer = level.m_269111_().m_269075_(player);
        Map<String, Integer> drops = new HashMap<>();
        // 1500 player kills of the boss, counting each dropped item id.
        for (int i = 0; i < 1500; i++) {
            for (ItemEntity drop : kill(valamon, byPlayer)) drops.merge(ForgeRegistries.ITEMS.getKey(drop.m_32055_().m_41720_()).toString(), 1, Integer::sum);
        }
        assertEquals(2, drops.size(), drops.toString());
        int grasp = drops.get("teraphobia:grasp_of_the_unmaking");
        int legion = drops.get("teraphobia:codex_of_the_legion");
        // Only the two accessories may drop; the bounds keep grasp between 20% and 30% of kills
        // and legion between 30% and 40%.
        assertTrue(grasp > 300 && grasp < 450 && legion > 450 && legion < 600, drops.toString());

        // Kills by a damage source without the player, and kills of another type, drop nothing.
        for (int i = 0; i < 20; i++) assertEquals(List.of(), kill(valamon, level.m_269111_().m_269425_()));
        assertEquals(List.of(), kill(EntityType.f_20501_, byPlayer));
    }

    /** Pools seen in a row of 1000 chests at height y and depth z, each holding a stick in slot 0 and clicked twice. */
    private List<Boolean> pools(int y, int z) {
        Set<String> found = new HashSet<>();
        for (int x = 0; x < 1000; x++) {
            // A row of 1000 positions gives enough chests for every pool to appear, since each
            // roll is random.
            ChestBlockEntity chest = new ChestBlockEntity(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_());
            chest.m_6836_(0, new ItemStack(Items.f_42398_));
            level.m_151523_(chest);
            List<ItemStack> once = click(chest);
            // A second click must leave exactly the same stacks, proving the bonus is added once
            // per chest.
            assertEquals(once, click(chest));
            assertSame(Items.f_42398_, once.get(0).m_41720_());
            once.forEach(s -> found.add(ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_()));
        }
        return List.of(found.contains("cave_tablet"), found.contains("apprentices_band"), found.contains("ring_of_focus"),
                found.contains("reliquary_of_light"), found.contains("naturescompass"));
    }

    /**
     * Posts a main-hand right-click on the chest's position and returns its non-empty stacks in
     * slot order.
     */
    private List<ItemStack> click(ChestBlockEntity chest) {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, chest.m_58899_(), null));
        List<ItemStack> slots = new ArrayList<>();
        for (int i = 0; i < chest.m_6643_(); i++) if (!chest.m_8020_(i).m_41619_()) slots.add(chest.m_8020_(i));
        return slots;
    }

    private List<ItemEntity> kill(EntityType<?> type, DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        // The drop list starts empty and handlers append to it; the entity is freshly created and
        // never added to the level.
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent((LivingEntity) type.m_20615_(level), source, drops, 0, true));
        return drops;
    }
}
