// Stand-in for Mythic Mounts' MountEntity: only what Teraphobia uses.
package com.yahoo.chirpycricket.mythicmounts.entity;

import java.util.Arrays;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MountEntity extends Horse {
    protected Item[] tamingItems;

    public MountEntity(EntityType<? extends Horse> type, Level level, Item... tamingItems) {
        super(type, level);
        this.tamingItems = tamingItems;
    }

    // Saddle, armor and a 15-slot chest.
    public int getRealInventorySize() {
        return 17;
    }

    // A taming item tames an untamed mount; anything else goes to the horse's own interaction.
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!this.m_30614_() && Arrays.asList(tamingItems).contains(stack.m_41720_())) {
            stack.m_41774_(1);
            this.m_30651_(true);
            return InteractionResult.SUCCESS;
        }
        return super.m_6071_(player, hand);
    }
}
