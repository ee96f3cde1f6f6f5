/*
 * Strips items from loot after the base table has rolled. Stacks whose Util.itemId is
 * bountifulbaubles:wrath_pendant are removed from every table this modifier runs on. For tables
 * whose id path starts with "chests/", ancient books carrying an enchantment listed in BANNED are
 * removed as well. The codec carries only the loot conditions, which the constructor hands to
 * LootModifier.
 */
package garbevan.teraphobia.forge.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import garbevan.teraphobia.forge.util.Util;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

/**
 * Removes the wrath pendant from all loot, and removes ancient books carrying
 * a banned JLME enchantment from chest loot.
 */
public class BannedBooksModifier extends LootModifier {
    public static final Codec<BannedBooksModifier> CODEC = RecordCodecBuilder.create(inst -> codecStart(inst).apply(inst, BannedBooksModifier::new));

    // Enchantments that must not appear on ancient books in chest loot.
    private static final Set<String> BANNED = Set.of(
        "jlme:advanced_sharpness", "jlme:advanced_smite", "jlme:advanced_bane_of_arthropods",
        "jlme:advanced_protection", "jlme:advanced_blast_protection",
        "jlme:advanced_fire_protection", "jlme:advanced_projectile_protection",
        "jlme:advanced_feather_falling", "jlme:advanced_efficiency",
        "jlme:advanced_unbreaking", "jlme:advanced_fortune", "jlme:advanced_looting",
        "jlme:advanced_power", "jlme:advanced_lure", "jlme:advanced_luck_of_the_sea",
        "jlme:advanced_butcher"
    );

    public BannedBooksModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        // This runs before the table check, so the pendant is removed from every table this
        // modifier applies to, not only chests.
        loot.removeIf(stack -> "bountifulbaubles:wrath_pendant".equals(Util.itemId(stack)));

        // A table whose id m_135815_() does not start with "chests/" returns here with only the
        // pendant removed, so a path such as "entities/zombie" keeps its ancient books.
        if (!context.getQueriedLootTableId().m_135815_().startsWith("chests/")) return loot;

        loot.removeIf(stack -> {
            if (!"immersiveenchanting:ancient_book".equals(Util.itemId(stack))) return false;
            CompoundTag nbt = stack.m_41783_();
            // A book stack with no tag has nothing to test and is kept.
            if (nbt == null) return false;

            // The single-type key is tested first: a match removes the book without reading the
            // enchantment list, and an empty string skips the set lookup.
            String oldType = nbt.m_128461_("immersiveenchanting:ancient_book_enchantment_type");
            if (!oldType.isEmpty() && BANNED.contains(oldType)) return true;

            // 10 = compound tag type
            ListTag enchants = nbt.m_128437_("StoredEnchantments", 10);
            // One banned id anywhere in the list removes the whole book, even if its other
            // enchantments are allowed.
            for (int i = 0; i < enchants.size(); i++) {
                if (BANNED.contains(enchants.m_128728_(i).m_128461_("id"))) return true;
            }
            return false;
        });

        return loot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
