// Stand-in for Infernal Mobs' MM_Sapper: only what Teraphobia uses.
package atomicstryker.infernalmobs.common.mods;

import atomicstryker.infernalmobs.common.MobModifier;

public class MM_Sapper extends MobModifier {
    public MM_Sapper() {
    }

    public MM_Sapper(MobModifier next) {
        super(next);
    }

    @Override
    public String getModName() {
        return "Sapper";
    }
}
