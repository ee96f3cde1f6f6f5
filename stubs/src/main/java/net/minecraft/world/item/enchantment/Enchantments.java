// Stand-in for Minecraft's Enchantments: only the vanilla entries Teraphobia names.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Enchantments {
    public static final Enchantment f_44962_ = Registry.m_122965_(BuiltInRegistries.f_256876_, "mending", new Enchantment() {
    });
}
