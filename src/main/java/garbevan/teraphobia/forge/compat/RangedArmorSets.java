/*
 * Decides which ranged set bonuses a living entity gets from the armor it wears. Four fixed sets
 * of item-id strings describe the armor sets, each query tests the four armor slots against one or
 * more of them through isWearingFullSet, and the other methods only combine those tests. Nothing
 * is cached, so every call reads the entity's equipment again.
 */
package garbevan.teraphobia.forge.compat;

import garbevan.teraphobia.forge.util.Util;

import java.util.Set;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Set bonuses for ranged/hybrid armor. */
public final class RangedArmorSets {
    private RangedArmorSets() {}

    public static final Set<String> SILVER = Set.of(
            "iceandfire:armor_silver_metal_helmet", "iceandfire:armor_silver_metal_chestplate",
            "iceandfire:armor_silver_metal_leggings", "iceandfire:armor_silver_metal_boots");

    /**
     * Holds three troll variants, so pieces mixed from different trolls still make a full set.
     */
    public static final Set<String> TROLL_LEATHER = Set.of(
            "iceandfire:forest_troll_leather_helmet", "iceandfire:forest_troll_leather_chestplate",
            "iceandfire:forest_troll_leather_leggings", "iceandfire:forest_troll_leather_boots",
            "iceandfire:frost_troll_leather_helmet", "iceandfire:frost_troll_leather_chestplate",
            "iceandfire:frost_troll_leather_leggings", "iceandfire:frost_troll_leather_boots",
            "iceandfire:mountain_troll_leather_helmet", "iceandfire:mountain_troll_leather_chestplate",
            "iceandfire:mountain_troll_leather_leggings", "iceandfire:mountain_troll_leather_boots");

    public static final Set<String> RANGER = Set.of(
            "koifees_mobs_equipment:honored_spartan_helmet", "koifees_mobs_equipment:honored_spartan_chestplate",
            "koifees_mobs_equipment:honored_spartan_leggings", "koifees_mobs_equipment:honored_spartan_boots");

    public static final Set<String> MUTANT_SKELETON = Set.of(
            "mutantmonsters:mutant_skeleton_skull", "mutantmonsters:mutant_skeleton_chestplate",
            "mutantmonsters:mutant_skeleton_leggings", "mutantmonsters:mutant_skeleton_boots");

    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };

    /**
     * Stops with false at the first slot that fails; it returns true only after all four armor
     * slots pass.
     */
    public static boolean isWearingFullSet(LivingEntity entity, Set<String> set) {
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack s = entity.m_6844_(slot);
            if (s.m_41619_() || !set.contains(Util.itemId(s))) return false;
        }
        return true;
    }

    public static boolean hasDrawVulnerability(LivingEntity entity) {
        return isWearingFullSet(entity, SILVER)
                || isWearingFullSet(entity, TROLL_LEATHER)
                || isWearingFullSet(entity, RANGER);
    }

    /**
     * Ranger shares the draw vulnerability above but is left out here, so it gets the
     * vulnerability without the extra damage.
     */
    public static boolean takesExtraDamageWhileDrawing(LivingEntity entity) {
        return isWearingFullSet(entity, SILVER)
                || isWearingFullSet(entity, TROLL_LEATHER);
    }

    /**
     * The sets share no ids, so at most one full set can be worn and at most one branch matches; a
     * full troll leather set gives 0.30, no set gives 0.
     */
    public static float bowSpeedBonus(LivingEntity entity) {
        if (isWearingFullSet(entity, MUTANT_SKELETON)) return 0.70f;
        if (isWearingFullSet(entity, RANGER))          return 0.50f;
        if (isWearingFullSet(entity, TROLL_LEATHER))   return 0.30f;
        return 0f;
    }

    public static boolean hasRandomElementalArrows(LivingEntity entity) {
        return isWearingFullSet(entity, RANGER);
    }

    /**
     * Granted exactly when random elemental arrows are, that is, with the full ranger set.
     */
    public static boolean hasArrowSwap(LivingEntity entity) {
        return hasRandomElementalArrows(entity);
    }

    public static boolean hasStackingMark(LivingEntity entity) {
        return isWearingFullSet(entity, MUTANT_SKELETON)
                || isWearingFullSet(entity, RANGER);
    }
}
