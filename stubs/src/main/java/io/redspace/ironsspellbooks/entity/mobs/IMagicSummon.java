// Stand-in for Iron's Spells' IMagicSummon: only what Teraphobia uses.
package io.redspace.ironsspellbooks.entity.mobs;

import net.minecraft.world.entity.Entity;

public interface IMagicSummon {
    Entity getSummoner();
}
