// Stand-in for Minecraft's ArmorMaterials: only what Teraphobia uses.
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
    LEATHER(5),
    CHAIN(15),
    IRON(15),
    GOLD(7),
    DIAMOND(33),
    TURTLE(25),
    NETHERITE(37);

    private final int durabilityMultiplier;

    ArmorMaterials(int durabilityMultiplier) {
        this.durabilityMultiplier = durabilityMultiplier;
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        return type.durability * durabilityMultiplier;
    }
}
