// Stand-in for Minecraft's ArmorMaterial: only what Teraphobia uses.
package net.minecraft.world.item;

public interface ArmorMaterial {
    int m_266425_(ArmorItem.Type type);
}
