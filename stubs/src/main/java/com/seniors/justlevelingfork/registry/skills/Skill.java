// Stand-in for Just Leveling Fork's Skill: only what Teraphobia uses.
package com.seniors.justlevelingfork.registry.skills;

import com.seniors.justlevelingfork.common.capability.AptitudeCapability;
import com.seniors.justlevelingfork.registry.aptitude.Aptitude;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class Skill {
    public final ResourceLocation key;
    public final Aptitude aptitude;
    public final int requiredLevel;

    public Skill(ResourceLocation key, Aptitude aptitude, int requiredLevel) {
        this.key = key;
        this.aptitude = aptitude;
        this.requiredLevel = requiredLevel;
    }

    public String getName() {
        return key.m_135815_();
    }

    public boolean canSkill(Player player) {
        return AptitudeCapability.get(player).getAptitudeLevel(aptitude) >= requiredLevel;
    }

    public boolean isEnabled(Player player) {
        return canSkill(player) && AptitudeCapability.get(player).getToggleSkill(this);
    }
}
