// Stand-in for Infernal Mobs' MM_Ghastly: only what Teraphobia uses.
package atomicstryker.infernalmobs.common.mods;

import atomicstryker.infernalmobs.common.MobModifier;

public class MM_Ghastly extends MobModifier {
    @Override
    public String getModName() {
        return "Ghastly";
    }
}
