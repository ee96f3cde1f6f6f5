// Stand-in for Infernal Mobs' MM_Storm: only what Teraphobia uses.
package atomicstryker.infernalmobs.common.mods;

import atomicstryker.infernalmobs.common.MobModifier;

public class MM_Storm extends MobModifier {
    @Override
    public String getModName() {
        return "Storm";
    }
}
