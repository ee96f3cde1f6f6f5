// Stand-in for Infernal Mobs' MM_Sprint: only what Teraphobia uses.
package atomicstryker.infernalmobs.common.mods;

import atomicstryker.infernalmobs.common.MobModifier;

public class MM_Sprint extends MobModifier {
    @Override
    public String getModName() {
        return "Sprint";
    }
}
