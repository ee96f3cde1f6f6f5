// Stand-in for Infernal Mobs' MM_Alchemist: only what Teraphobia uses.
package atomicstryker.infernalmobs.common.mods;

import atomicstryker.infernalmobs.common.MobModifier;

public class MM_Alchemist extends MobModifier {
    @Override
    public String getModName() {
        return "Alchemist";
    }
}
