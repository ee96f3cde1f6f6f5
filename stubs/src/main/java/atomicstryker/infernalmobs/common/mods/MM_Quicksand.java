// Stand-in for Infernal Mobs' MM_Quicksand: only what Teraphobia uses.
package atomicstryker.infernalmobs.common.mods;

import atomicstryker.infernalmobs.common.MobModifier;

public class MM_Quicksand extends MobModifier {
    @Override
    public String getModName() {
        return "Quicksand";
    }
}
