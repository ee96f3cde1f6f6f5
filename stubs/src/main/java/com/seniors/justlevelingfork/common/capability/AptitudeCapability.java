// Stand-in for Just Leveling Fork's AptitudeCapability: only what Teraphobia uses.
package com.seniors.justlevelingfork.common.capability;

import com.seniors.justlevelingfork.registry.aptitude.Aptitude;
import com.seniors.justlevelingfork.registry.skills.Skill;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.player.Player;

// One per player (the real one is a Forge capability): aptitude levels start at 1, skills are toggled on.
public class AptitudeCapability {
    private static final Map<Player, AptitudeCapability> BY_PLAYER = new WeakHashMap<>();
    private final Map<Aptitude, Integer> aptitudeLevel = new HashMap<>();
    private final Map<Skill, Boolean> toggleSkill = new HashMap<>();

    public static AptitudeCapability get(Player player) {
        return BY_PLAYER.computeIfAbsent(player, p -> new AptitudeCapability());
    }

    public int getAptitudeLevel(Aptitude aptitude) {
        return aptitudeLevel.getOrDefault(aptitude, 1);
    }

    public void setAptitudeLevel(Aptitude aptitude, int level) {
        aptitudeLevel.put(aptitude, level);
    }

    public boolean getToggleSkill(Skill skill) {
        return toggleSkill.getOrDefault(skill, true);
    }
}
