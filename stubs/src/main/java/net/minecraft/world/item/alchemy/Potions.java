// Stand-in for Minecraft's Potions: only the vanilla entries Teraphobia names.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Potions {
    public static final Potion f_43598_ = register("empty");
    public static final Potion f_43602_ = register("awkward");
    public static final Potion f_43618_ = register("turtle_master");
    public static final Potion f_43589_ = register("strong_regeneration");

    /**
     * Effectless here, though the game's last two have effects.
     */
    private static Potion register(String id) {
        return Registry.m_122965_(BuiltInRegistries.f_256980_, id, new Potion());
    }
}
