// Stand-in for Infernal Mobs' MM_Blastoff: only what Teraphobia uses.
package atomicstryker.infernalmobs.common.mods;

import atomicstryker.infernalmobs.common.MobModifier;

public class MM_Blastoff extends MobModifier {
    @Override
    public String getModName() {
        return "Blastoff";
    }
}
