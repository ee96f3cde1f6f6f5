// Stand-in for Infernal Mobs' MM_Weakness: only what Teraphobia uses.
package atomicstryker.infernalmobs.common.mods;

import atomicstryker.infernalmobs.common.MobModifier;

public class MM_Weakness extends MobModifier {
    public MM_Weakness() {
    }

    public MM_Weakness(MobModifier next) {
        super(next);
    }

    @Override
    public String getModName() {
        return "Weakness";
    }
}
