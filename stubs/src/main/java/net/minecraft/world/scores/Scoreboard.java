// Stand-in for Minecraft's Scoreboard: only what Teraphobia uses (teams).
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam m_83489_(String name) {
        return teams.get(name);
    }

    public PlayerTeam m_83492_(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam team = new PlayerTeam(this, name);
        teams.put(name, team);
        return team;
    }

    public void m_83475_(PlayerTeam team) {
        teams.values().remove(team);
        teamsByPlayer.values().removeIf(t -> t == team);
    }

    public boolean m_6546_(String player, PlayerTeam team) {
        // Always true; vanilla also lists the player on the team and returns false on a repeat.
        teamsByPlayer.put(player, team);
        return true;
    }

    public PlayerTeam m_83500_(String player) {
        return teamsByPlayer.get(player);
    }
}
