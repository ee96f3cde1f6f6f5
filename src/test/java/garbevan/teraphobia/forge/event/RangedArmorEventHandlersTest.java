/*
 * Checks that full armor sets change ranged combat: a raised and capped bow charge, a draw effect
 * and doubled damage while drawing, marks that burst on the fifth hit, and arrows replaced by
 * elemental projectiles. Each test dresses a player or mob through wearing and dress. It then
 * drives the game through the Forge event bus, a server tick, damage calls or by adding an arrow
 * to the level, and reads back the charge, health or resulting projectile. All helpers share the
 * server and level held by the test instance.
 */
package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.teraphobia.forge.TestWorld;

import io.redspace.ironsspellbooks.entity.spells.AbstractMagicProjectile;

import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;

import org.junit.jupiter.api.Test;

/** Ranged armor sets: bow charge bonus, draw vulnerability (a mob's too), bursting marks and the ranger's elemental arrows. */
class RangedArmorEventHandlersTest {
    /**
     * JUnit 5 builds a new test instance for each test method by default, so every test starts its
     * own server and level rather than sharing state.
     */
    private final MinecraftServer server = Main.start();
    private final ServerLevel level = server.m_129783_();

    @Test
    void bowChargeRaisedByTheSetBonusCappedAt20() {
        // The bonus is 7: a charge of 10 comes back as 17, while 15 would give 22 and is held at
        // 20.
        ServerPlayer archer = wearing("mutantmonsters:mutant_skeleton_", "skull");
        assertEquals(17, loose(archer, 10));
        assertEquals(20, loose(archer, 15));
    }

    @Test
    void drawingABowSlowsTheWearerAndSilverTakesDoubleDamage() {
        // The silver mob and idle both wear the silver set, but only the mob draws a bow. This
        // lets the test separate the effect of the set from the effect of drawing.
        LivingEntity silver = dress(TestWorld.spawn(level, EntityType.f_20501_, 0, 64, 0), "iceandfire:armor_silver_metal_", "helmet");
        ServerPlayer ranger = wearing("koifees_mobs_equipment:honored_spartan_", "helmet");
        ServerPlayer idle = wearing("iceandfire:armor_silver_metal_", "helmet");
        // Only silver and ranger get a bow and the main-hand call the test treats as drawing it,
        // so idle stays the control.
        for (LivingEntity archer : List.of(silver, ranger)) {
            archer.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(new BowItem(new Item.Properties())));
            archer.m_6672_(InteractionHand.MAIN_HAND);
        }
        // One server tick lets the handlers act on the drawing entities before the effect is
        // checked.
        Main.tick(server);
        assertEquals(5, silver.m_21124_(MobEffects.f_19597_).m_19564_());
        assertFalse(idle.m_21023_(MobEffects.f_19597_));

        // Each entity takes the same 2-point hit. The drawing silver wearer ends at 16 and the
        // others at 18, so the loss is doubled only when the silver set and a drawn bow come
        // together.
        for (LivingEntity p : List.of(silver, ranger, idle)) p.m_6469_(p.m_269291_().m_269425_(), 2.0F);
        assertEquals(16.0F, silver.m_21223_());
        assertEquals(18.0F, ranger.m_21223_());
        assertEquals(18.0F, idle.m_21223_());
    }

    @Test
    void marksFromAMutantSkeletonSetBurstAtFiveStacks() {
        ServerPlayer marker = wearing("mutantmonsters:mutant_skeleton_", "skull");
        LivingEntity marked = EntityType.f_20501_.m_20615_(level);
        // Four hits of 2 take 20 down to 12 with no burst. The fifth leaves 6, a 2-point hit plus
        // a 4-point burst. The sixth leaves 4, so the stacks start over after bursting. Without
        // the set, five hits only reach 10.
        assertEquals(12.0F, hit(marked, marker, 4));
        assertEquals(6.0F, hit(marked, marker, 1));
        assertEquals(4.0F, hit(marked, marker, 1));
        assertEquals(10.0F, hit(EntityType.f_20501_.m_20615_(level), TestWorld.player(level, 0, 64, 0), 5));
    }

    @Test
    void rangerArrowsBecomeElementalProjectilesWithTheirDamage() {
        ServerPlayer ranger = wearing("koifees_mobs_equipment:honored_spartan_", "helmet");
        // A plain shot is expected to carry 9.0 damage. A crit under the archery effect at
        // amplifier 1 is expected to carry (6.0 + 2.5 + 6.0) * 1.5 = 21.75.
        assertEquals(9.0F, ((AbstractMagicProjectile) shoot(ranger, false)).getDamage());
        ranger.m_7292_(new MobEffectInstance(TestWorld.effect("apothecary:archery"), 200, 1));
        assertEquals((6.0F + 2.5F + 6.0F) * 1.5F, ((AbstractMagicProjectile) shoot(ranger, true)).getDamage());
        // A player without the set keeps an ordinary Arrow.
        assertTrue(shoot(TestWorld.player(level, 0, 64, 0), false) instanceof Arrow);
        // an arrow it shot before, loaded again with its chunk, is left as it is
        assertFalse(MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(new Arrow(level, ranger), level, true)));
    }

    /**
     * Players always spawn at (0, 64, 0) and are dressed in all four slots.
     */
    private ServerPlayer wearing(String setPrefix, String head) {
        return dress(TestWorld.player(level, 0, 64, 0), setPrefix, head);
    }

    /**
     * Item ids are built as prefix plus piece, e.g. "iceandfire:armor_silver_metal_" +
     * "chestplate". Only the head piece's name varies between sets. The generic return lets mobs
     * be dressed as well as players.
     */
    private static <T extends LivingEntity> T dress(T wearer, String setPrefix, String head) {
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        String[] pieces = {head, "chestplate", "leggings", "boots"};
        for (int i = 0; i < 4; i++) wearer.m_8061_(slots[i], new ItemStack(TestWorld.item(setPrefix + pieces[i])));
        return wearer;
    }

    private int loose(ServerPlayer archer, int charge) {
        // The event is posted with ammo present. The charge is read back after the handlers run,
        // so the returned value is the modified one.
        ArrowLooseEvent event = new ArrowLooseEvent(archer, archer.m_21205_(), level, charge, true);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getCharge();
    }

    private static float hit(LivingEntity victim, ServerPlayer attacker, int times) {
        // Every hit is 2.0 damage from a source tied to the attacker, which is what lets marks
        // count toward that attacker. The result is the victim's remaining health.
        for (int i = 0; i < times; i++) victim.m_6469_(victim.m_269291_().m_269075_(attacker), 2.0F);
        return victim.m_21223_();
    }

    /** A base-damage arrow of the shooter flying at speed 3, added to the level; returns the entity that joined last. */
    private Entity shoot(ServerPlayer shooter, boolean crit) {
        Arrow arrow = new Arrow(level, shooter);
        arrow.m_20256_(new Vec3(0.0, 0.0, 3.0));
        arrow.m_36762_(crit);
        level.m_7967_(arrow);
        Entity last = null;
        // The level's entity iteration is taken as join order. So if a handler swaps the arrow for
        // a projectile on joining, the replacement is what comes back.
        for (Entity entity : level.m_8583_()) last = entity;
        return last;
    }
}
