// Stand-in for Iron's Spells' SpellBook: only what Teraphobia uses.
package io.redspace.ironsspellbooks.item;

import net.minecraft.world.item.Item;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

// The real one extends Iron's CurioBaseItem (an Item that is an ICurioItem) and holds the spells.
public class SpellBook extends Item implements ICurioItem {
    protected final int maxSpellSlots;

    public SpellBook(int maxSpellSlots, Item.Properties properties) {
        super(properties);
        this.maxSpellSlots = maxSpellSlots;
    }
}
