package garbevan.teraphobia.forge.event;

import static garbevan.teraphobia.forge.event.EventJobFixtures.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.entity.spells.AbstractMagicProjectile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J50: ranged armor sets: bow charge bonus, draw vulnerability, bursting marks and the ranger's elemental arrows. */
class RangedArmorEventHandlersTest {
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    private MinecraftServer server;
    private ServerLevel level;

    @Test
    void bowChargeRaisedByTheSetBonusCappedAt20() {
        ServerPlayer archer = player("mutantmonsters:mutant_skeleton_", "skull");
        assertEquals(17, loose(archer, 10));
        assertEquals(20, loose(archer, 15));
        assertEquals(10, loose(EventJobFixtures.player(level), 10));
    }

    @Test
    void drawingABowSlowsTheWearerAndSilverTakesDoubleDamage() {
        ServerPlayer silver = drawing(player("iceandfire:armor_silver_metal_", "helmet"));
        ServerPlayer ranger = drawing(player("koifees_mobs_equipment:honored_spartan_", "helmet"));
        ServerPlayer idle = player("iceandfire:armor_silver_metal_", "helmet");
        Main.tick(server);
        assertEquals(5, silver.m_21124_(MobEffects.f_19597_).m_19564_());
        assertTrue(ranger.m_21023_(MobEffects.f_19597_));
        assertFalse(idle.m_21023_(MobEffects.f_19597_));

        for (LivingEntity p : List.of(silver, ranger, idle)) p.m_6469_(p.m_269291_().m_269425_(), 2.0F);
        assertEquals(16.0F, silver.m_21223_());
        assertEquals(18.0F, ranger.m_21223_());
        assertEquals(18.0F, idle.m_21223_());
    }

    @Test
    void marksFromAMutantSkeletonSetBurstAtFiveStacks() {
        ServerPlayer marker = player("mutantmonsters:mutant_skeleton_", "skull");
        ServerPlayer plain = EventJobFixtures.player(level);
        LivingEntity marked = EntityType.f_20501_.m_20615_(level);
        LivingEntity unmarked = EntityType.f_20501_.m_20615_(level);
        for (LivingEntity victim : List.of(marked, unmarked)) {
            victim.m_21051_(Attributes.f_22276_).m_22100_(100.0);
            victim.m_21153_(100.0F);
        }
        for (int i = 0; i < 4; i++) marked.m_6469_(marked.m_269291_().m_269075_(marker), 2.0F);
        assertEquals(92.0F, marked.m_21223_());
        marked.m_6469_(marked.m_269291_().m_269075_(marker), 2.0F);
        assertEquals(86.0F, marked.m_21223_());
        assertEquals(List.of(SoundEvents.f_12557_), level.sounds);
        marked.m_6469_(marked.m_269291_().m_269075_(marker), 2.0F);
        assertEquals(84.0F, marked.m_21223_());

        for (int i = 0; i < 5; i++) unmarked.m_6469_(unmarked.m_269291_().m_269075_(plain), 2.0F);
        assertEquals(90.0F, unmarked.m_21223_());
    }

    @Test
    void rangerArrowsBecomeElementalProjectilesWithTheirDamage() {
        ServerPlayer ranger = player("koifees_mobs_equipment:honored_spartan_", "helmet");
        AbstractMagicProjectile plainShot = (AbstractMagicProjectile) shoot(ranger, false);
        assertEquals(9.0F, plainShot.getDamage());
        assertEquals(3.0F, plainShot.getExplosionRadius());
        assertSame(ranger, plainShot.m_19749_());
        assertEquals(new Vec3(0.0, 0.0, plainShot.getSpeed()).toString(), plainShot.m_20184_().toString());

        ResourceLocation archeryId = new ResourceLocation("apothecary", "archery");
        if (!ForgeRegistries.MOB_EFFECTS.containsKey(archeryId)) {
            ForgeRegistries.MOB_EFFECTS.register(archeryId, new MobEffect(MobEffectCategory.BENEFICIAL, 0) { });
        }
        ranger.m_7292_(new MobEffectInstance(ForgeRegistries.MOB_EFFECTS.getValue(archeryId), 200, 1));
        assertEquals((6.0F + 2.5F + 6.0F) * 1.5F, ((AbstractMagicProjectile) shoot(ranger, true)).getDamage());

        assertTrue(shoot(EventJobFixtures.player(level), false) instanceof Arrow);
    }

    @BeforeEach
    void start() {
        server = Main.start();
        level = server.m_129783_();
    }

    private ServerPlayer player(String setPrefix, String head) {
        ServerPlayer player = EventJobFixtures.player(level);
        String[] pieces = {head, "chestplate", "leggings", "boots"};
        for (int i = 0; i < 4; i++) player.m_8061_(ARMOR[i], new ItemStack(item(setPrefix + pieces[i])));
        return player;
    }

    private int loose(ServerPlayer archer, int charge) {
        ArrowLooseEvent event = new ArrowLooseEvent(archer, archer.m_21205_(), level, charge, true);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getCharge();
    }

    private static ServerPlayer drawing(ServerPlayer player) {
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(new BowItem(new Item.Properties().m_41503_(384))));
        player.m_6672_(InteractionHand.MAIN_HAND);
        return player;
    }

    /** A base-damage arrow of the shooter flying at speed 3 along z, added to the level; returns what joined. */
    private Entity shoot(ServerPlayer shooter, boolean crit) {
        Arrow arrow = new Arrow(level, shooter);
        arrow.m_20256_(new Vec3(0.0, 0.0, 3.0));
        arrow.m_36762_(crit);
        List<Entity> before = new ArrayList<>();
        level.m_8583_().forEach(before::add);
        level.m_7967_(arrow);
        List<Entity> joined = new ArrayList<>();
        level.m_8583_().forEach(e -> { if (!before.contains(e)) joined.add(e); });
        assertEquals(1, joined.size());
        assertEquals(arrow.m_20182_().toString(), joined.get(0).m_20182_().toString());
        return joined.get(0);
    }
}
