// Stand-in for True Difficulty Scale's TruedifficultyscaleModVariables: only what Teraphobia uses.
package net.somekoifee.truedifficultyscale.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.saveddata.SavedData;

public class TruedifficultyscaleModVariables {
    // The world's difficulty modes, kept in the overworld's saved data.
    public static class MapVariables extends SavedData {
        public static final String DATA_NAME = "truedifficultyscale_mapvars";
        public boolean casual_mode_active;
        public boolean expert_mode_active;
        public boolean malicious_mode_active;

        public static MapVariables get(LevelAccessor world) {
            if (world instanceof ServerLevel level) {
                return level.m_7654_().m_129783_().m_8895_().m_164861_(MapVariables::load, MapVariables::new, DATA_NAME);
            }
            return new MapVariables();
        }

        private static MapVariables load(CompoundTag tag) {
            MapVariables vars = new MapVariables();
            vars.casual_mode_active = tag.m_128471_("casual_mode_active");
            vars.expert_mode_active = tag.m_128471_("expert_mode_active");
            vars.malicious_mode_active = tag.m_128471_("malicious_mode_active");
            return vars;
        }

        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128379_("casual_mode_active", casual_mode_active);
            tag.m_128379_("expert_mode_active", expert_mode_active);
            tag.m_128379_("malicious_mode_active", malicious_mode_active);
            return tag;
        }
    }
}
