// Stand-in for Minecraft's BlockState: only what Teraphobia uses (one state per block).
package net.minecraft.world.level.block.state;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60713_(Block b) {
        return block == b;
    }

    /**
     * Only plain air counts here; Minecraft's also counts cave air and void air.
     */
    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return BuiltInRegistries.f_256975_.m_263177_(block).m_203656_(tag);
    }
}
