// Stand-in for Minecraft's AbstractHorse: only what Teraphobia uses.
package net.minecraft.world.entity.animal.horse;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Animal {
    private boolean tamed;
    private UUID owner;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
    }

    public boolean m_30614_() {
        return tamed;
    }

    public void m_30651_(boolean tamed) {
        this.tamed = tamed;
    }

    public UUID m_21805_() {
        return owner;
    }

    public void m_30586_(UUID owner) {
        this.owner = owner;
    }

    // As the game, without saddle or inventory: a free horse is mounted.
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Unlike the game, babies can be mounted here, and neither the held item nor a sneak into
        // the inventory is tried first.
        if (m_20160_()) return super.m_6071_(player, hand);
        if (!m_9236_().f_46443_) player.m_7998_(this, false);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Tame", tamed);
        if (owner != null) tag.m_128362_("Owner", owner);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        tamed = tag.m_128471_("Tame");
        if (tag.m_128403_("Owner")) owner = tag.m_128342_("Owner");
    }
}
