// Stand-in for Just Leveling Fork's Passive: only what Teraphobia uses.
package com.seniors.justlevelingfork.registry.passive;

import com.seniors.justlevelingfork.registry.aptitude.Aptitude;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class Passive {
    public final ResourceLocation key;
    public final Aptitude aptitude;
    public final Attribute attribute;
    public final Object attributeValue;
    public final int[] levelsRequired;

    public Passive(ResourceLocation key, Aptitude aptitude, ResourceLocation texture, Attribute attribute, String attributeUUID, Object attributeValue, int... levelsRequired) {
        this.key = key;
        this.aptitude = aptitude;
        this.attribute = attribute;
        this.attributeValue = attributeValue;
        this.levelsRequired = levelsRequired;
    }
}
