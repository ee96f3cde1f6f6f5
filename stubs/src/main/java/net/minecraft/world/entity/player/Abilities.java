// Stand-in for Minecraft's Abilities: only what Teraphobia uses.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35937_;
}
