// Stand-in for Armor Set Bonuses' ArmorSet: only what Teraphobia uses.
package uk.co.dotcode.asb.config;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

// A set read from the config: item ids of its pieces, and its bonuses.
public class ArmorSet {
    private static final EquipmentSlot[] SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    public String[] pieces = new String[4];
    public Bonus[] fullSetBonuses;
    public Bonus[] partialSetBonuses;
    public Integer partialBonusRequiredAmount;

    public int armorSetCount(LivingEntity entity) {
        int count = 0;
        for (int i = 0; i < SLOTS.length; i++) {
            String worn = BuiltInRegistries.f_257033_.m_7981_(entity.m_6844_(SLOTS[i]).m_41720_()).toString();
            if (worn.equals(pieces[i])) {
                count++;
            }
        }
        return count;
    }

    public boolean armorSetMatch(LivingEntity entity) {
        return armorSetCount(entity) == SLOTS.length;
    }
}
