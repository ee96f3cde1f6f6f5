/*
 * Builds a ring-shaped altar around (0, 64, 0) on a started server, runs past a 20-tick boundary
 * and checks what appears in a box around it. altar places the blocks and returns the first live
 * f_20454_ entity, using all, which the test also uses for its own counts. The test calls altar
 * three times on one server, so each call overwrites the same cells: first one stone short, then
 * complete, then complete again once the first giant is dead. Between calls it drops the giant's
 * health to 70% and then 20%, and kills the summoned helpers.
 */
package garbevan.teraphobia.forge.boss;

import static garbevan.teraphobia.forge.TestWorld.keys;
import static garbevan.teraphobia.forge.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.teraphobia.forge.TestWorld;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The altar ritual and the giant it summons. */
class RitualBossTest {
    /**
     * Used only at the four axis cells two blocks from the centre; TestWorld.input gets the
     * registry, the id and a new Block.
     */
    private static final Block VOID_STONE = TestWorld.input(ForgeRegistries.BLOCKS, "cataclysm:void_stone",
            new Block(BlockBehaviour.Properties.m_284310_()));
    private static final EntityType<?> FELSTEED = TestWorld.mob("born_in_chaos_v1:felsteed");
    private static final Item INGOT = TestWorld.item("threateningly_mobs:ebonlord_ingot");

    /** Lays the altar under (0, 64, 0), complete or one void stone short, and runs past a summoning: the giant, or null. */
    private static Mob altar(MinecraftServer server, boolean complete) {
        ServerLevel level = server.m_129783_();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                int d = Math.abs(dx) + Math.abs(dz);
                // The centre gets f_50090_, distance-1 cells f_50080_, diagonals f_50074_, and
                // (±2, 0), (0, ±2) VOID_STONE. The diagonal test runs before the distance-2
                // branch, so (1, 1), with d = 2, still gets f_50074_. When complete is false, (2,
                // 0) falls to null, leaving three void stones; other cells are left untouched.
                Block block = dx == 0 && dz == 0 ? Blocks.f_50090_ : d == 1 ? Blocks.f_50080_
                        : Math.abs(dx) == 1 && Math.abs(dz) == 1 ? Blocks.f_50074_
                        : d == 2 && (dx == 0 || dz == 0) && (complete || dx != 2) ? VOID_STONE : null;
                if (block != null) level.m_7731_(new BlockPos(dx, 64, dz), block.m_49966_(), 3);
            }
        }
        // Reaches the next multiple of 20 in m_46467_ and then 100 more: a remainder of 7 gives 13
        // + 100 = 113 ticks, a remainder of 0 gives a full 120, never fewer.
        tick(server, 20 - (int) (level.m_46467_() % 20) + 100);
        List<Entity> giants = all(level, EntityType.f_20454_);
        return giants.isEmpty() ? null : (Mob) giants.get(0);
    }

    private static List<Entity> all(ServerLevel level, EntityType<?> type) {
        // The box spans x and z from -30 to 30 and y from 50 to 90; an entity must match the type
        // exactly and pass m_6084_.
        return level.m_6443_(Entity.class, new AABB(-30, 50, -30, 30, 90, 30), e -> e.m_6095_() == type && e.m_6084_());
    }

    @Test
    void altarSealsCarvesVaultAndTheGiantFightsInShieldedPhases() {
        MinecraftServer server = Main.start();
        ServerLevel level = server.m_129783_();
        ServerPlayer player = TestWorld.player(server, 0.5, 65, 0.5);
        // The incomplete altar must summon nothing and send the player nothing.
        assertNull(altar(server, false));
        assertTrue(player.messages.isEmpty());

        Mob giant = altar(server, true);
        assertEquals(List.of("teraphobia.ritual.sealed"), keys(player.messages));
        assertEquals(1, all(level, EntityType.f_20465_).size());
        // Checks a cell 25 blocks off the altar and the centre cell, which altar had just set to
        // f_50090_.
        assertTrue(level.m_8055_(new BlockPos(25, 70, 3)).m_60713_(Blocks.f_50080_));
        assertTrue(level.m_8055_(new BlockPos(0, 64, 0)).m_60795_());
        assertEquals(2000.0, giant.m_21051_(Attributes.f_22276_).m_22115_());

        // Health drops to 70% of m_21233_, and then the server ticks up to the next multiple of
        // 20, after which ten FELSTEED must be alive.
        giant.m_21153_(giant.m_21233_() * 0.7F);
        tick(server, 20 - (int) (level.m_46467_() % 20));
        List<Entity> steeds = all(level, FELSTEED);
        assertEquals(10, steeds.size());
        float shielded = giant.m_21223_();
        // While the steeds live, a 50-point hit is refused, and 20 ticks later health is exactly 5
        // above the value read before the hit.
        assertFalse(giant.m_6469_(level.m_269111_().m_269075_(player), 50));
        tick(server, 20);
        assertEquals(shielded + 5, giant.m_21223_());

        steeds.forEach(Entity::m_6074_);
        tick(server, 11);
        assertTrue(giant.m_6469_(level.m_269111_().m_269075_(player), 50));

        // After the drop to 20%, the server-wide list, not the player's, must hold exactly these
        // three keys in this order.
        giant.m_21153_(giant.m_21233_() * 0.2F);
        tick(server, 20);
        assertEquals(List.of("teraphobia.ritual.steeds", "teraphobia.ritual.guards",
                "teraphobia.ritual.weaver_awakened"), keys(server.m_6846_().messages));
        all(level, EntityType.f_20501_).forEach(Entity::m_6074_);
        all(level, EntityType.f_20479_).forEach(Entity::m_6074_);
        tick(server, 11);
        giant.m_6074_();
        // Exactly one INGOT item must lie inside the dead giant's bounding box.
        assertEquals(1, level.m_6443_(ItemEntity.class, giant.m_20191_(), e -> e.m_32055_().m_41720_() == INGOT).size());
        // The rebuilt altar must summon again; a null would fail here before the server stops.
        altar(server, true).m_6074_();
        Main.stop(server);
    }
}
