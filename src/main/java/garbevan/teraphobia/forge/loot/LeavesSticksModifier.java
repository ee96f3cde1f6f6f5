/*
 * Adds a chance bonus drop to loot generated for a block. When the context holds a block state in
 * BlockTags.f_13035_ and the value from m_188501_() on the context's m_230907_() source falls
 * below 0.3F, one ItemStack of Items.f_42398_ is appended.
 */
package garbevan.teraphobia.forge.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

public class LeavesSticksModifier extends LootModifier {
    public static final Codec<LeavesSticksModifier> CODEC = RecordCodecBuilder.create(inst -> codecStart(inst).apply(inst, LeavesSticksModifier::new));

    public LeavesSticksModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        BlockState state = context.m_78953_(LootContextParams.f_81461_);
        // With no block state in the context, or one outside the tag, the list passes through
        // unchanged.
        if (state != null && state.m_204336_(BlockTags.f_13035_)) {
            if (context.m_230907_().m_188501_() < 0.3F) {
                // Exactly one stack is appended, and the existing drops are never removed or
                // altered.
                loot.add(new ItemStack(Items.f_42398_));
            }
        }
        return loot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
