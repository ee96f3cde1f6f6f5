package garbevan.teraphobia.forge.boss;

import static garbevan.teraphobia.forge.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.teraphobia.forge.TestWorld;

import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** J30: a shield icon rides blocking non-humanoid mobs near a player. */
class ShieldIconsTest {
    private static final EntityType<Monster> REVENANT = TestWorld.mob("cataclysm:ignited_revenant");
    private static final EntityType<Monster> THRASHER = TestWorld.mob("born_in_chaos_v1:skeleton_thrasher");
    private static final Item SHIELD = TestWorld.input(ForgeRegistries.ITEMS, "teraphobia_test:shield", new Item(new Item.Properties()) {
        @Override
        public UseAnim m_6164_(ItemStack stack) {
            return UseAnim.BLOCK;
        }
    });

    private static Monster blocking(ServerLevel level, EntityType<Monster> type, double x) {
        Monster mob = TestWorld.spawn(level, type, x, 64, 0);
        mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(SHIELD));
        mob.m_6672_(InteractionHand.MAIN_HAND);
        return mob;
    }

    private static List<Entity> icons(ServerLevel level) {
        return level.m_6443_(Entity.class, new AABB(-100, 0, -10, 100, 100, 10), e -> e.m_6095_() == EntityType.f_268643_);
    }

    @Test
    void oneIconRidesABlockingMobNearAPlayerUntilItStopsBlockingOrDies() {
        MinecraftServer server = Main.start();
        ServerLevel level = server.m_129783_();
        TestWorld.player(server, 0, 64, 0);
        Monster revenant = blocking(level, REVENANT, 10);
        blocking(level, THRASHER, -5);
        blocking(level, REVENANT, 13);

        tick(server, 40);
        List<Entity> icons = icons(level);
        assertEquals(1, icons.size());
        assertEquals(revenant, icons.get(0).m_20202_());
        assertTrue(icons.get(0).m_19880_().contains("shield_icon_entity") && icons.get(0).m_142038_());

        revenant.m_6672_(InteractionHand.OFF_HAND);
        tick(server, 20);
        assertTrue(icons(level).isEmpty());
        revenant.m_6672_(InteractionHand.MAIN_HAND);
        tick(server, 20);
        assertEquals(1, icons(level).size());
        revenant.m_6074_();
        assertTrue(icons(level).isEmpty());
        Main.stop(server);
    }
}
