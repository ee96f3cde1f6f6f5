// Stand-in for Minecraft's Items: only the vanilla entries Teraphobia names (by field or by minecraft: id).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42398_ = register("stick", new Item(new Item.Properties()));
    public static final Item f_42589_ = register("potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42736_ = register("splash_potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42739_ = register("lingering_potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42615_ = register("written_book", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42690_ = register("enchanted_book",
            new EnchantedBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    static {
        // These are plain Items, though in vanilla the apple, bread, cooked beef, golden carrot
        // and golden apple are foods, and the golden apple and experience bottle have a rarity.
        for (String id : new String[] {"diamond", "gold_ingot", "netherite_scrap", "amethyst_shard", "emerald", "iron_block",
                "iron_ingot", "redstone", "quartz", "experience_bottle", "glow_ink_sac", "cooked_beef", "golden_carrot", "bread",
                "apple", "shulker_shell", "golden_apple"}) {
            register(id, new Item(new Item.Properties()));
        }
        register("enchanted_golden_apple", new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
        register("totem_of_undying", new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
        for (ArmorItem.Type type : ArmorItem.Type.values()) {
            register("golden_" + type.m_266355_(), new ArmorItem(ArmorMaterials.GOLD, type, new Item.Properties()));
        }
        // Vanilla's sword is a SwordItem with its own damage and speed; the tools below are plain
        // DiggerItems, not vanilla's tool subclasses.
        register("golden_sword", new TieredItem(Tiers.GOLD, new Item.Properties()));
        register("golden_shovel", new DiggerItem(1.5F, -3.0F, Tiers.GOLD, BlockTags.f_144283_, new Item.Properties()));
        register("golden_pickaxe", new DiggerItem(1.0F, -2.8F, Tiers.GOLD, BlockTags.f_144282_, new Item.Properties()));
        register("golden_axe", new DiggerItem(6.0F, -3.0F, Tiers.GOLD, BlockTags.f_144280_, new Item.Properties()));
        register("golden_hoe", new DiggerItem(0.0F, -3.0F, Tiers.GOLD, BlockTags.f_144281_, new Item.Properties()));
    }

    private static Item register(String id, Item item) {
        return Registry.m_122965_(BuiltInRegistries.f_257033_, id, item);
    }
}
