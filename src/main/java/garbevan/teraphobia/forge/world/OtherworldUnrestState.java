/*
 * Stores one persistent "unrestful" boolean in the given level's saved-data storage, using the
 * same get, load and save pattern as the mob-upgrade state. A new instance starts false, load
 * reads the flag from the tag, setUnrestful changes it, and m_7176_ writes it under "Unrestful".
 */
package garbevan.teraphobia.forge.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved flag marking the otherworld as unrestful. */
public class OtherworldUnrestState extends SavedData {
	/**
	 * This key must differ from the mob-upgrade state's key, since two states stored under one
	 * name would collide in the same storage.
	 */
	private static final String NAME = "teraphobia_otherworld_unrest";

	private boolean unrestful;

	public static OtherworldUnrestState get(ServerLevel overworld) {
		return overworld.m_8895_().m_164861_(
				OtherworldUnrestState::load,
				OtherworldUnrestState::new,
				NAME
		);
	}

	public boolean isUnrestful() {
		return unrestful;
	}

	public void setUnrestful(boolean value) {
		// Skipping the dirty mark when nothing changes avoids rewriting identical data on repeated
		// calls.
		if (this.unrestful == value) return;
		this.unrestful = value;
		this.m_77762_();
	}

	private static OtherworldUnrestState load(CompoundTag tag) {
		OtherworldUnrestState data = new OtherworldUnrestState();
		// A missing key reads as false, which matches the default of a newly created instance.
		data.unrestful = tag.m_128471_("Unrestful");
		return data;
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		tag.m_128379_("Unrestful", unrestful);
		return tag;
	}
}
