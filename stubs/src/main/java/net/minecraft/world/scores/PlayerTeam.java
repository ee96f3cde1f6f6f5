// Stand-in for Minecraft's PlayerTeam: only what Teraphobia uses.
package net.minecraft.world.scores;

public class PlayerTeam {
    private boolean allowFriendlyFire = true;

    public PlayerTeam(Scoreboard scoreboard, String name) {
    }

    public void m_83355_(boolean allow) {
        allowFriendlyFire = allow;
    }
}
