package garbevan.teraphobia.forge.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Persisted soulstone cooldown end ticks, keyed by mount UUID string; kept in the overworld's data for every dimension. */
public class SoulstoneCooldowns extends SavedData {
	private static final String NAME = "teraphobia_soulstone_cooldowns";

	private final Map<String, Long> until = new HashMap<>();

	public static SoulstoneCooldowns get(ServerLevel level) {
		return level.m_7654_().m_129783_().m_8895_().m_164861_(
				SoulstoneCooldowns::load,
				SoulstoneCooldowns::new,
				NAME
		);
	}

	/** Stored cooldown end tick for the UUID, or 0 when never set. */
	public long get(String uuid) {
		// 0 is never later than a non-negative game tick, so an unset UUID reads as having no
		// active cooldown.
		return until.getOrDefault(uuid, 0L);
	}

	public void set(String uuid, long endTick) {
		until.put(uuid, endTick);
		// Marks the data dirty so the change is written on the next save.
		m_77762_();
	}

	public void remove(String uuid) {
		// Dirties the data only when an entry was actually removed.
		if (until.remove(uuid) != null) m_77762_();
	}

	private static SoulstoneCooldowns load(CompoundTag tag) {
		SoulstoneCooldowns data = new SoulstoneCooldowns();
		// A missing "Cooldowns" tag loads as an empty map.
		CompoundTag map = tag.m_128469_("Cooldowns");
		for (String key : map.m_128431_()) {
			data.until.put(key, map.m_128454_(key));
		}
		return data;
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		CompoundTag map = new CompoundTag();
		until.forEach(map::m_128356_);
		tag.m_128365_("Cooldowns", map);
		return tag;
	}
}
