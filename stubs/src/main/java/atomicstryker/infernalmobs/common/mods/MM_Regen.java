// Stand-in for Infernal Mobs' MM_Regen: only what Teraphobia uses.
package atomicstryker.infernalmobs.common.mods;

import atomicstryker.infernalmobs.common.MobModifier;

public class MM_Regen extends MobModifier {
    public MM_Regen() {
    }

    public MM_Regen(MobModifier next) {
        super(next);
    }

    @Override
    public String getModName() {
        return "Regen";
    }
}
