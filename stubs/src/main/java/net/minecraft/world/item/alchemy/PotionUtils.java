// Stand-in for Minecraft's PotionUtils: only what Teraphobia uses.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    public static Potion m_43579_(ItemStack stack) {
        return stack.m_41783_() == null ? Potions.f_43598_ : Potion.m_43489_(stack.m_41783_().m_128461_("Potion"));
    }

    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        if (potion == Potions.f_43598_) {
            // An emptied tag stays set here; vanilla's removeTagKey nulls it.
            if (stack.m_41783_() != null) stack.m_41783_().m_128473_("Potion");
        } else {
            stack.m_41784_().m_128359_("Potion", BuiltInRegistries.f_256980_.m_7981_(potion).toString());
        }
        return stack;
    }
}
