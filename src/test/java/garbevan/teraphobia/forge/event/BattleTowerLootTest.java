package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** J15: right-clicking a chest in a battle tower adds its bonus rolls once, by height in the tower. */
class BattleTowerLootTest {

    @Test
    void towerChestsGetBonusLootOnceByHeight() {
        FMLLoader.loadMods();
        for (String id : new String[] {"alexscaves:cave_tablet", "naturescompass:naturescompass"}) {
            ResourceLocation rl = new ResourceLocation(id);
            if (!ForgeRegistries.ITEMS.containsKey(rl)) ForgeRegistries.ITEMS.register(rl, new Item(new Item.Properties()));
        }
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Climber"));
        level.m_7967_(player);
        level.m_215010_().starts.put(ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation("battle_towers", "battle_tower")),
                List.of(new StructureStart(new BoundingBox(0, 0, 0, 1000, 100, 10))));

        // Three floors of 1000 chests: low (10%), middle (50%) and upper (90% of the tower's height).
        Map<Integer, Map<String, Integer>> found = new HashMap<>();
        for (int y : new int[] {10, 50, 90}) {
            Map<String, Integer> counts = found.computeIfAbsent(y, k -> new HashMap<>());
            for (int x = 0; x < 1000; x++) {
                ChestBlockEntity chest = new ChestBlockEntity(new BlockPos(x, y, 0), Blocks.f_50016_.m_49966_());
                chest.m_6836_(0, new ItemStack(Items.f_42398_));
                level.m_151523_(chest);
                List<ItemStack> once = click(player, chest);
                assertEquals(once, click(player, chest));
                assertTrue(once.get(0).m_150930_(Items.f_42398_));
                once.forEach(s -> counts.merge(ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_(), 1, Integer::sum));
            }
        }
        for (int y : new int[] {10, 50, 90}) {
            int tablets = found.get(y).getOrDefault("cave_tablet", 0);
            assertTrue(tablets > 60 && tablets < 140, y + ": " + found.get(y));
        }
        assertFalse(found.get(10).containsKey("naturescompass") || found.get(50).containsKey("naturescompass"));
        assertTrue(found.get(90).getOrDefault("naturescompass", 0) > 20);
        assertEquals(List.of(true, false, false), bands(found.get(10)));
        assertEquals(List.of(false, true, false), bands(found.get(50)));
        assertEquals(List.of(false, false, true), bands(found.get(90)));

        ChestBlockEntity outside = new ChestBlockEntity(new BlockPos(0, 50, 50), Blocks.f_50016_.m_49966_());
        level.m_151523_(outside);
        for (int i = 0; i < 100; i++) assertEquals(List.of(ItemStack.f_41583_), click(player, outside));
        assertFalse(outside.getPersistentData().m_128471_("teraphobia_battle_tower_bonus_loot"));
    }

    /** Which mage-gear pools (early, mid, late) showed up. */
    private static List<Boolean> bands(Map<String, Integer> counts) {
        return List.of(counts.containsKey("apprentices_band") || counts.containsKey("wellspring_flask"),
                counts.containsKey("ring_of_focus") || counts.containsKey("warding_amulet") || counts.containsKey("tidecaller_pendant"),
                counts.containsKey("reliquary_of_light") || counts.containsKey("shroud_of_the_void"));
    }

    private static List<ItemStack> click(ServerPlayer player, ChestBlockEntity chest) {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, chest.m_58899_(), null));
        List<ItemStack> slots = new ArrayList<>();
        for (int i = 0; i < chest.m_6643_(); i++) if (!chest.m_8020_(i).m_41619_() || i == 0) slots.add(chest.m_8020_(i));
        return slots;
    }
}
