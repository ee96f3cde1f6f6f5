/*
 * Keeps one persistent boolean flag in the given level's saved-data storage under NAME. get either
 * loads the stored instance through load or creates a new one whose flag starts false, setUnlocked
 * changes the flag, and m_7176_ writes it back under the "Unlocked" key.
 */
package garbevan.teraphobia.forge.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class OtherworldMobUpgradeState extends SavedData {
	private static final String NAME = "teraphobia_otherworld_mob_upgrade";

	private boolean unlocked;

	public static OtherworldMobUpgradeState get(ServerLevel overworld) {
		return overworld.m_8895_().m_164861_(
				OtherworldMobUpgradeState::load,
				OtherworldMobUpgradeState::new,
				NAME
		);
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	public void setUnlocked(boolean value) {
		// Returning early when the value is unchanged keeps the data from being marked dirty, so
		// it is only rewritten after a real flip.
		if (this.unlocked == value) return;
		this.unlocked = value;
		this.m_77762_();
	}

	private static OtherworldMobUpgradeState load(CompoundTag tag) {
		OtherworldMobUpgradeState data = new OtherworldMobUpgradeState();
		// A tag without this key reads as false, so the flag starts cleared.
		data.unlocked = tag.m_128471_("Unlocked");
		return data;
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		tag.m_128379_("Unlocked", unlocked);
		return tag;
	}
}
