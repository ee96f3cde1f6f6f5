// Stand-in for Minecraft's BlockEntity: only what Teraphobia uses.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public abstract class BlockEntity {
    protected final BlockPos f_58858_;
    private final CompoundTag persistentData = new CompoundTag();

    protected BlockEntity(BlockPos pos) {
        f_58858_ = pos.m_7949_();
    }

    public BlockPos m_58899_() {
        return f_58858_;
    }

    // setChanged: nothing is saved to disk here.
    public void m_6596_() {
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
