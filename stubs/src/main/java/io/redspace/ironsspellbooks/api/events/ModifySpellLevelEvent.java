// Stand-in for Iron's Spells' ModifySpellLevelEvent: only what Teraphobia uses.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class ModifySpellLevelEvent extends Event {
    private final AbstractSpell spell;
    private final LivingEntity entity;
    private final int baseLevel;
    private int level;

    public ModifySpellLevelEvent(AbstractSpell spell, LivingEntity entity, int baseLevel, int level) {
        this.spell = spell;
        this.entity = entity;
        this.baseLevel = baseLevel;
        this.level = level;
    }

    public AbstractSpell getSpell() {
        return spell;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public int getLevel() {
        return level;
    }

    public void addLevels(int levels) {
        level += levels;
    }
}
