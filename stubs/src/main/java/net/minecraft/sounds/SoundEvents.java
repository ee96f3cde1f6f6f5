// Stand-in for Minecraft's SoundEvents: only the vanilla entries Teraphobia names.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_12557_ = register("entity.wither.hurt");

    private static SoundEvent register(String id) {
        return Registry.m_122965_(BuiltInRegistries.f_256894_, id, SoundEvent.m_262824_(new ResourceLocation(id)));
    }
}
