// Stand-in for Infernal Mobs' MM_Gravity: only what Teraphobia uses.
package atomicstryker.infernalmobs.common.mods;

import atomicstryker.infernalmobs.common.MobModifier;

public class MM_Gravity extends MobModifier {
    public MM_Gravity() {
    }

    public MM_Gravity(MobModifier next) {
        super(next);
    }

    @Override
    public String getModName() {
        return "Gravity";
    }
}
