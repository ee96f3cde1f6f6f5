// Stand-in for Infernal Mobs' MM_Poisonous: only what Teraphobia uses.
package atomicstryker.infernalmobs.common.mods;

import atomicstryker.infernalmobs.common.MobModifier;

public class MM_Poisonous extends MobModifier {
    @Override
    public String getModName() {
        return "Poisonous";
    }
}
