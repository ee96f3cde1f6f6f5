// Stand-in for Infernal Mobs' MobModifier: only what Teraphobia uses.
package atomicstryker.infernalmobs.common;

// One link of a rare mob's modifier chain.
public abstract class MobModifier {
    protected MobModifier nextMod;

    public MobModifier() {
    }

    public MobModifier(MobModifier next) {
        nextMod = next;
    }

    public abstract String getModName();
}
