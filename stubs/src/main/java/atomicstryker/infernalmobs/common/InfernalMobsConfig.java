// Stand-in for Infernal Mobs' InfernalMobsConfig: only what Teraphobia uses.
package atomicstryker.infernalmobs.common;

public class InfernalMobsConfig {
    private int eliteRarity = 20;
    private int ultraRarity = 7;
    private int infernoRarity = 7;

    public int getEliteRarity() {
        return eliteRarity;
    }

    public void setEliteRarity(int eliteRarity) {
        this.eliteRarity = eliteRarity;
    }

    public int getUltraRarity() {
        return ultraRarity;
    }

    public void setUltraRarity(int ultraRarity) {
        this.ultraRarity = ultraRarity;
    }

    public int getInfernoRarity() {
        return infernoRarity;
    }

    public void setInfernoRarity(int infernoRarity) {
        this.infernoRarity = infernoRarity;
    }
}
