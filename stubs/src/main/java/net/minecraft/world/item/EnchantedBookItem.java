// Stand-in for Minecraft's EnchantedBookItem: only what Teraphobia uses.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Properties properties) {
        super(properties);
    }

    public static ItemStack m_41161_(EnchantmentInstance instance) {
        ItemStack stack = new ItemStack(Items.f_42690_);
        ListTag stored = stack.m_41784_().m_128437_("StoredEnchantments", 10);
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", BuiltInRegistries.f_256876_.m_7981_(instance.f_44947_).toString());
        entry.m_128376_("lvl", (short) instance.f_44948_);
        stored.add(entry);
        stack.m_41784_().m_128365_("StoredEnchantments", stored);
        return stack;
    }
}
