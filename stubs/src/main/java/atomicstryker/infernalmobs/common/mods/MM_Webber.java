// Stand-in for Infernal Mobs' MM_Webber: only what Teraphobia uses.
package atomicstryker.infernalmobs.common.mods;

import atomicstryker.infernalmobs.common.MobModifier;

public class MM_Webber extends MobModifier {
    public MM_Webber() {
    }

    public MM_Webber(MobModifier next) {
        super(next);
    }

    @Override
    public String getModName() {
        return "Webber";
    }
}
