// Stand-in for Infernal Mobs' MM_Wither: only what Teraphobia uses.
package atomicstryker.infernalmobs.common.mods;

import atomicstryker.infernalmobs.common.MobModifier;

public class MM_Wither extends MobModifier {
    public MM_Wither() {
    }

    public MM_Wither(MobModifier next) {
        super(next);
    }

    @Override
    public String getModName() {
        return "Wither";
    }
}
