// Stand-in for Infernal Mobs' MM_Lifesteal: only what Teraphobia uses.
package atomicstryker.infernalmobs.common.mods;

import atomicstryker.infernalmobs.common.MobModifier;

public class MM_Lifesteal extends MobModifier {
    public MM_Lifesteal(MobModifier next) {
        super(next);
    }

    @Override
    public String getModName() {
        return "LifeSteal";
    }
}
