package garbevan.teraphobia.forge.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import garbevan.teraphobia.forge.util.Util;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

public class UndergardenChestsModifier extends LootModifier {
    /**
     * The codec carries only the loot conditions; the modifier has no other configurable fields.
     */
    public static final Codec<UndergardenChestsModifier> CODEC = RecordCodecBuilder.create(inst -> codecStart(inst)
            .apply(inst, UndergardenChestsModifier::new));

    private record WeightedEntry(String id, int count, int weight) {}

    // Tier 1 — common (rolled 1–5 times per chest)
    private static final WeightedEntry[] COMMON = {
        new WeightedEntry("minecraft:diamond", 3, 10),
        new WeightedEntry("minecraft:netherite_scrap", 2, 6),
        new WeightedEntry("teraphobia:strong_regen_potion", 2, 8),
        new WeightedEntry("hmag:exp_berry", 4, 1),
        new WeightedEntry("minecraft:cooked_beef", 8, 4),
        new WeightedEntry("minecraft:golden_carrot", 6, 5),
        new WeightedEntry("minecraft:bread", 10, 5),
        new WeightedEntry("minecraft:apple", 8, 5),
        new WeightedEntry("minecraft:emerald", 5, 10),
        new WeightedEntry("minecraft:iron_ingot", 12, 12),
        new WeightedEntry("minecraft:gold_ingot", 8, 8),
        new WeightedEntry("koifees_mobs_equipment:spirit_of_death", 1, 2),
        new WeightedEntry("koifees_mobs_equipment:spirit_of_flame", 1, 2),
        new WeightedEntry("koifees_mobs_equipment:spirit_of_frost", 1, 2),
        new WeightedEntry("koifees_mobs_equipment:spirit_of_life", 1, 2),
    };

    // Tier 2 — rare (35% chance, 1–2 extra rolls)
    private static final WeightedEntry[] RARE = {
        new WeightedEntry("minecraft:shulker_shell", 2, 18),
        new WeightedEntry("minecraft:golden_apple", 1, 15),
    };

    // Tier 3 — epic (5% chance, 1 extra roll)
    private static final WeightedEntry[] EPIC = {
        new WeightedEntry("cnb:heal_spell_book_3", 1, 15),
        new WeightedEntry("irons_spellbooks:dragonskin_spell_book", 1, 30),
        new WeightedEntry("iceandfire_curios:dragon_heart", 1, 25),
        new WeightedEntry("legendarysurvivaloverhaul:thermal_resistance_ring", 1, 25),
    };

    // Tier 4 — weapons + rings (combined, ~6.67% chance, 1 extra roll)
    private static final String[] SWORDS = {
        "the_watcher","brimstone_claymore","storms_edge","stormbringer","bramblethorn",
        "watching_warglaive","longsword_of_the_plague","emberblade","frostfall","molten_edge",
        "icewhisper","arcanethyst","soulrender","soulstealer","lichblade","shadowsting",
        "dormant_relic","tainted_relic","righteous_relic","sunfire","harbinger","whisperwind",
        "hiveheart","stars_edge","tempest","flamewind","magiscythe","caelestis","enigma",
        "decaying_relic","magiblade","sword_on_a_stick","magispear","livyatan","twisted_blade",
        "waxweaver","wickpiercer","emberlash","ribboncleaver","mjolnir","hearthflame",
        "soulkeeper","thunderbrand","soulpyre"
    };
    private static final String[] RINGS = {
        "dwarves_ring","elves_ring","faelis_ring","fairies_ring","goblins_ring","titan_ring","dragons_ring"
    };

    private static final WeightedEntry[] WEAPONS_AND_RINGS = new WeightedEntry[SWORDS.length + RINGS.length];
    static {
        for (int i = 0; i < SWORDS.length; i++)
            WEAPONS_AND_RINGS[i] = new WeightedEntry("simplyswords:" + SWORDS[i], 1, 1);
        for (int i = 0; i < RINGS.length; i++)
            WEAPONS_AND_RINGS[SWORDS.length + i] = new WeightedEntry("trinketsandbaubles:" + RINGS[i], 1, 10);
    }

    public UndergardenChestsModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    /**
     * Weighted pick: weights are subtracted in array order until r goes negative. For COMMON the
     * total is 82, so diamonds take r 0–9 and iron ingots 12/82.
     */
    private static ItemStack roll(WeightedEntry[] table, RandomSource rand) {
        int total = 0;
        for (WeightedEntry w : table) total += w.weight;
        int r = rand.m_188503_(total);
        for (WeightedEntry w : table) {
            r -= w.weight;
            if (r < 0) {
                // This id is never looked up. It is built as a potion stack with its potion set
                // through PotionUtils.
                if (w.id.equals("teraphobia:strong_regen_potion")) {
                    ItemStack stack = new ItemStack(Items.f_42589_, w.count);
                    return PotionUtils.m_43549_(stack, Potions.f_43589_);
                }
                ItemStack stack = Util.stack(w.id, w.count);
                // An empty stack gives null, so an unavailable item just loses that roll. There is
                // no reroll.
                return stack.m_41619_() ? null : stack;
            }
        }
        // Callers treat null as nothing added.
        return null;
    }

    private static void addRolls(ObjectArrayList<ItemStack> loot, WeightedEntry[] table, RandomSource rand, int min, int max) {
        // The +1 makes max itself a possible roll count. When min == max, no random draw is made.
        int rolls = (min == max) ? min : min + rand.m_188503_(max - min + 1);
        for (int i = 0; i < rolls; i++) {
            ItemStack s = roll(table, rand);
            if (s != null) loot.add(s);
        }
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext ctx) {
        // Only chest loot tables in the Undergarden are touched. Everything else passes through
        // unchanged.
        if (!ctx.getQueriedLootTableId().m_135815_().startsWith("chests/")) return loot;
        if (ctx.m_78952_().m_46472_() != Util.UNDERGARDEN) return loot;
        RandomSource rand = ctx.m_230907_();
        // The chest's own loot is discarded, so these tiers fully replace it.
        loot.clear();
        addRolls(loot, COMMON, rand, 1, 5);
        // Each tier makes its own draw, so one chest can get any mix of the extra tiers.
        // Reordering them changes which random values each tier consumes.
        if (rand.m_188501_() < 0.35f) addRolls(loot, RARE, rand, 1, 2);
        if (rand.m_188501_() < 0.05f) addRolls(loot, EPIC, rand, 1, 1);
        if (rand.m_188501_() < 0.0667f) addRolls(loot, WEAPONS_AND_RINGS, rand, 1, 1);
        return loot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
