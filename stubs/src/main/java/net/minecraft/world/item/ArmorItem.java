// Stand-in for Minecraft's ArmorItem: only what Teraphobia uses.
package net.minecraft.world.item;

import java.util.Locale;

public class ArmorItem extends Item {
    private final ArmorMaterial material;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties.m_41499_(material.m_266425_(type)));
        // No armor or toughness modifiers are built here, unlike the game.
        this.material = material;
    }

    public ArmorMaterial m_40401_() {
        return material;
    }

    public enum Type {
        HELMET(11),
        CHESTPLATE(16),
        LEGGINGS(15),
        BOOTS(13);

        final int durability;

        Type(int durability) {
            this.durability = durability;
        }

        public String m_266355_() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
