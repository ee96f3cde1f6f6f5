// Stand-in for Minecraft's Potion: only what Teraphobia uses.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Potion {
    public static Potion m_43489_(String name) {
        return BuiltInRegistries.f_256980_.m_7745_(ResourceLocation.m_135820_(name));
    }
}
