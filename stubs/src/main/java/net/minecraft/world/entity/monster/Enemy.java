// Stand-in for Minecraft's Enemy: only what Teraphobia uses.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
