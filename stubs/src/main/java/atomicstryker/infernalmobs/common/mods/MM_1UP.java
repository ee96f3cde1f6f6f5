// Stand-in for Infernal Mobs' MM_1UP: only what Teraphobia uses.
package atomicstryker.infernalmobs.common.mods;

import atomicstryker.infernalmobs.common.MobModifier;

public class MM_1UP extends MobModifier {
    @Override
    public String getModName() {
        return "1UP";
    }
}
