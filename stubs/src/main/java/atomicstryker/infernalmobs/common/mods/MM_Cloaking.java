// Stand-in for Infernal Mobs' MM_Cloaking: only what Teraphobia uses.
package atomicstryker.infernalmobs.common.mods;

import atomicstryker.infernalmobs.common.MobModifier;

public class MM_Cloaking extends MobModifier {
    @Override
    public String getModName() {
        return "Cloaking";
    }
}
