/*
 * Curios item defined by a fixed list of attribute bonuses, each given as a registry id string.
 * Whenever Curios asks for a slot's modifiers, each id is resolved and becomes a modifier whose
 * UUID is derived from the slot UUID and the bonus's position in the list. SummonerSpellBook
 * reuses the same Bonus record. A translation key can add one extra tooltip line.
 */
package garbevan.teraphobia.forge.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Curios item whose attribute bonuses are applied while it is equipped.
 *
 * No effects are used so they never tick or stack, attribute modifiers are
 * registered only while the stack sits in one of the item's Curios slots.
 */
public class MageCurioItem extends Item implements ICurioItem {

    /** One attribute modifier line: id + amount + operation. */
    public record Bonus(String attribute, double amount, AttributeModifier.Operation op) {
        /**
         * With MULTIPLY_BASE, an amount of 0.1 adds 10% of the attribute's base value.
         */
        public static Bonus mult(String attribute, double amount) {
            return new Bonus(attribute, amount, AttributeModifier.Operation.MULTIPLY_BASE);
        }
        public static Bonus flat(String attribute, double amount) {
            return new Bonus(attribute, amount, AttributeModifier.Operation.ADDITION);
        }
    }

    private final List<Bonus> bonuses;
    private final String extraTooltip;

    public MageCurioItem(Properties properties, String extraTooltip, Bonus... bonuses) {
        // The stack size is limited to one.
        super(properties.m_41487_(1));
        // List.of copies the varargs array into an unmodifiable list, so later changes to the
        // array do not affect the bonuses.
        this.bonuses = List.of(bonuses);
        this.extraTooltip = extraTooltip;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid,
                                                                        ItemStack stack) {
        Multimap<Attribute, AttributeModifier> multimap = HashMultimap.create();
        for (int i = 0; i < bonuses.size(); i++) {
            Bonus b = bonuses.get(i);
            Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(b.attribute()));
            // An id with no registered attribute is skipped. The index still advances, so the
            // bonuses after it keep the same UUIDs.
            if (attr == null) continue;
            // Deterministic per (slot, bonus index) so removal is exact.
            UUID id = UUID.nameUUIDFromBytes((uuid.toString() + ":" + i).getBytes());
            multimap.put(attr, new AttributeModifier(id, "teraphobia_mage_curio", b.amount(), b.op()));
        }
        return multimap;
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        // Returning true lets a right-click use equip the item into a matching Curios slot.
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // A null key adds no tooltip line.
        if (extraTooltip != null) {
            tooltip.add(Component.m_237115_(extraTooltip).m_130940_(ChatFormatting.LIGHT_PURPLE));
        }
    }
}
