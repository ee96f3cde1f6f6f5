/*
 * Checks how Armor Set Bonuses handles its gem_power and self_proc bonus types with Simply Swords
 * gem powers, on a started server. Before each test, one anonymous GemPower is registered under
 * three simplyswords names. Each hook it gets goes into calls as the hook name plus the item,
 * whichever power fired. The tests check isValid, then applyBonus on the self interaction, then
 * ModUtils.actuallyCheckAndApplyBonuses for full and partial sets on attack, and read back calls
 * and effects.
 */
package garbevan.teraphobia.forge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.teraphobia.forge.TestWorld;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.sweenus.simplyswords.power.GemPower;
import net.sweenus.simplyswords.registry.GemPowerRegistry;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import uk.co.dotcode.asb.ModUtils;
import uk.co.dotcode.asb.config.ArmorSet;
import uk.co.dotcode.asb.config.Bonus;

/** Armor Set Bonuses' gem_power and self_proc bonuses are validated and applied on self and on attack. */
class ArmorSetGemPowerTest {
    /**
     * Grows in hook order within one test; JUnit makes a new instance per test, so each test
     * starts with it empty.
     */
    private final List<String> calls = new ArrayList<>();
    private final ArmorSet set = new ArmorSet();
    private ServerPlayer player;
    private LivingEntity target;

    /** A wearer of the whole set (its chest piece a splash potion) holding a stick, a zombie, and gem powers recording their hooks. */
    @BeforeEach
    void wearerAndPowers() {
        player = TestWorld.player(Main.start(), 0, 64, 0);
        target = EntityType.f_20501_.m_20615_(player.m_9236_());
        // Index 1 is the only non-air entry and matches the chest item, so the empty slots count
        // as the other pieces.
        set.pieces = new String[] {"minecraft:air", "minecraft:splash_potion", "minecraft:air", "minecraft:air"};
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42736_));
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42398_));
        // One instance stands behind all three names and records only the hook and the item, so
        // calls cannot show which power fired.
        GemPower recording = new GemPower() {
            @Override
            public void postHit(ItemStack stack, LivingEntity target, LivingEntity attacker) {
                calls.add("postHit " + stack.m_41720_());
            }

            @Override
            public void onSwing(ItemStack stack, Level world, LivingEntity user, InteractionHand hand) {
                calls.add("onSwing " + stack.m_41720_());
            }

            @Override
            public void inventoryTick(ItemStack stack, Level world, Entity entity, int slot, boolean selected) {
                calls.add("inventoryTick " + stack.m_41720_());
            }
        };
        for (String name : new String[] {"runic_slash", "soulrend", "thunder"}) {
            GemPowerRegistry.register(new ResourceLocation("simplyswords", name), recording);
        }
    }

    /**
     * Duration 40 and value 2 are fixed here, and they are where the expected strength duration of
     * 40 and amplifier of 2 come from.
     */
    private static Bonus bonus(String type, String name, String interactionType, float chance) {
        Bonus bonus = new Bonus();
        bonus.type = type;
        bonus.name = name;
        bonus.interactionType = interactionType;
        bonus.percentageChance = chance;
        bonus.interactionDuration = 40;
        bonus.value = 2f;
        return bonus;
    }

    @Test
    void gemPowerAndSelfProcBonusesAreValidOnlyWithAKnownInteractionAndName() {
        // gem_power passes with self and a registered name, but fails with an unknown name or with
        // on_equip; self_proc passes with attack, and effect passes with on_equip.
        assertTrue(bonus("gem_power", "soulrend", "self", 0f).isValid("knight"));
        assertFalse(bonus("gem_power", "no_such_power", "self", 0f).isValid("knight"));
        assertFalse(bonus("gem_power", "soulrend", "on_equip", 0f).isValid("knight"));
        assertTrue(bonus("self_proc", "minecraft:strength", "attack", 0f).isValid("knight"));
        assertTrue(bonus("effect", "anything", "on_equip", 0f).isValid("knight"));
    }

    @Test
    void selfBonusesTickTheGemPowerOnTheChestPieceOrGiveTheEffect() {
        // Only the first of these four records a call. The test expects chance 0 to fire, the
        // attack bonus applied as attack to do nothing, and chance 0.001 not to fire in this run.
        bonus("gem_power", "soulrend", "self", 0f).applyBonus(player, "self");
        bonus("self_proc", "minecraft:strength", "self", 100f).applyBonus(player, "self");
        bonus("gem_power", "thunder", "attack", 0f).applyBonus(player, "attack");
        bonus("gem_power", "thunder", "self", 0.001f).applyBonus(player, "self");

        // inventoryTick gets the chest piece, not the held stick.
        assertEquals(List.of("inventoryTick splash_potion"), calls);
        // The 100-chance self_proc must leave the effect at MobEffects.f_19600_ with amplifier 2
        // and duration 40.
        assertEquals(2, player.m_21124_(MobEffects.f_19600_).m_19564_());
        assertEquals(40, player.m_21124_(MobEffects.f_19600_).m_19557_());
    }

    @Test
    void attacksApplyFullAndPartialSetGemPowersAndSelfProcs() {
        // Expected to fire: runic_slash (chance 0), soulrend (100), the self_proc and the partial
        // thunder, since four pieces also meet the required two. The self-interaction thunder and
        // the 0.001 thunder are expected not to fire.
        set.fullSetBonuses = new Bonus[] {bonus("gem_power", "runic_slash", "attack", 0f),
                bonus("gem_power", "soulrend", "attack", 100f), bonus("self_proc", "minecraft:strength", "attack", 0f),
                bonus("gem_power", "thunder", "self", 0f), bonus("gem_power", "thunder", "attack", 0.001f)};
        set.partialSetBonuses = new Bonus[] {bonus("gem_power", "thunder", "attack", 0f)};
        set.partialBonusRequiredAmount = 2;

        ModUtils.actuallyCheckAndApplyBonuses(set, player, target, "attack");

        // Three gem powers give one onSwing and two postHit, all on the held stick, in this order.
        assertEquals(List.of("onSwing stick", "postHit stick", "postHit stick"), calls);
        assertEquals(2, player.m_21124_(MobEffects.f_19600_).m_19564_());

        calls.clear();
        player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_); // three of four pieces: the partial bonus alone
        ModUtils.actuallyCheckAndApplyBonuses(set, player, target, "attack");
        // Only the partial thunder remains, and it gives a single postHit, so the onSwing above
        // came from a full-set power.
        assertEquals(List.of("postHit stick"), calls);
    }

    @Test
    void wildfireBurnsTheTargetLongerWithMoreAttackDamage() {
        set.fullSetBonuses = new Bonus[] {bonus("gem_power", "wildfire", "attack", 0f)};
        // Sets the base of attribute f_22281_ to 16; with that base, wildfire must come out at
        // amplifier 3 and duration 360.
        player.m_21051_(Attributes.f_22281_).m_22100_(16.0);
        MobEffect wildfire = TestWorld.effect("simplyswords:wildfire");
        // A 10% chance per attack: 500 attacks all missing is a one in 10^22 event.
        for (int i = 0; i < 500 && !target.m_21023_(wildfire); i++) ModUtils.actuallyCheckAndApplyBonuses(set, player, target, "attack");

        // If all 500 tries miss, m_21124_ finds no effect and the chained call throws a
        // NullPointerException.
        assertEquals(3, target.m_21124_(wildfire).m_19564_());
        assertEquals(360, target.m_21124_(wildfire).m_19557_());
    }
}
