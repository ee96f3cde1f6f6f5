// Stand-in for Just Leveling Fork's RegistryPassives: only what Teraphobia targets.
package com.seniors.justlevelingfork.registry;

import com.seniors.justlevelingfork.registry.aptitude.Aptitude;
import com.seniors.justlevelingfork.registry.passive.Passive;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class RegistryPassives {
    private static final String MOD_ID = "justlevelingfork";
    private static final Aptitude STRENGTH = new Aptitude(new ResourceLocation(MOD_ID, "strength"));
    private static final Aptitude DEXTERITY = new Aptitude(new ResourceLocation(MOD_ID, "dexterity"));
    public static final Passive ATTACK_DAMAGE = register("attack_damage", STRENGTH, new ResourceLocation(MOD_ID, "textures/skill/attack_damage.png"),
            Attributes.f_22281_, "96a891fe-5919-418d-8205-f50464391500", 2.0, 8, 16, 24, 32);
    public static final Passive ATTACK_SPEED = register("attack_speed", DEXTERITY, new ResourceLocation(MOD_ID, "textures/skill/attack_speed.png"),
            Attributes.f_22283_, "96a891fe-5919-418d-8205-f50464391501", 0.5, 8, 16, 24, 32);

    private static Passive register(String name, Aptitude aptitude, ResourceLocation texture, Attribute attribute, String attributeUUID, Object attributeValue, int... levelsRequired) {
        return new Passive(new ResourceLocation(MOD_ID, name), aptitude, texture, attribute, attributeUUID, attributeValue, levelsRequired);
    }
}
