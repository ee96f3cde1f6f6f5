// Stand-in for Infernal Mobs' MM_Darkness: only what Teraphobia uses.
package atomicstryker.infernalmobs.common.mods;

import atomicstryker.infernalmobs.common.MobModifier;

public class MM_Darkness extends MobModifier {
    @Override
    public String getModName() {
        return "Darkness";
    }
}
