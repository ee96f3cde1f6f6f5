/*
 * Builds digging tools of several tiers for one block tag and compares their speeds on a block
 * added to that tag. The wood and stone tiers must come out at half their tier value, while iron,
 * and a block outside the tag, are not halved.
 */
package garbevan.teraphobia.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** Through the agent, wooden and stone digging tools mine their blocks at half speed; better tiers are untouched. */
class ToolDigSpeedMixinTest {

    @Test
    void woodAndStoneToolsMineAtHalfSpeed() {
        BlockState obsidian = Blocks.f_50080_.m_49966_();
        // The tag map is filled by hand, creating the tag's set if none exists, so the tool counts
        // the block as its own.
        BuiltInRegistries.f_256975_.tags.computeIfAbsent(BlockTags.f_144282_, k -> new java.util.HashSet<Block>())
                .add(Blocks.f_50080_);

        // Expected values come from each tier's own value, such as half of WOOD's, so they follow
        // the tier table.
        assertEquals(Tiers.WOOD.m_6624_() * 0.5f, speed(Tiers.WOOD, obsidian));
        assertEquals(Tiers.STONE.m_6624_() * 0.5f, speed(Tiers.STONE, obsidian));
        assertEquals(Tiers.IRON.m_6624_(), speed(Tiers.IRON, obsidian));
        assertEquals(1.0f, speed(Tiers.WOOD, Blocks.f_50440_.m_49966_())); // not a pickaxe's block: bare-hand speed
    }

    private static float speed(Tiers tier, BlockState state) {
        // The tier and the tag decide the checked speed; the two numeric arguments are the same
        // for every tier.
        DiggerItem pickaxe = new DiggerItem(1, -2.8f, tier, BlockTags.f_144282_, new Item.Properties());
        return pickaxe.m_8102_(new ItemStack(pickaxe), state);
    }
}
