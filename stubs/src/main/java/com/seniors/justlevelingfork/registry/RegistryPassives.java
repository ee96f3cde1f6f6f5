// Stand-in for Just Leveling Fork's RegistryPassives: only what Teraphobia targets.
package com.seniors.justlevelingfork.registry;

import com.seniors.justlevelingfork.registry.aptitude.Aptitude;
import com.seniors.justlevelingfork.registry.passive.Passive;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.fml.common.Mod;

// Just Leveling's passives, made when this class initializes (at load, on Just Leveling's mod bus).
@Mod.EventBusSubscriber(modid = "justlevelingfork", bus = Mod.EventBusSubscriber.Bus.MOD)
public class RegistryPassives {
    private static final String MOD_ID = "justlevelingfork";
    private static final Aptitude STRENGTH = new Aptitude(new ResourceLocation(MOD_ID, "strength"));
    private static final Aptitude DEXTERITY = new Aptitude(new ResourceLocation(MOD_ID, "dexterity"));
    private static final Aptitude BUILDING = new Aptitude(new ResourceLocation(MOD_ID, "building"));
    private static final Aptitude MAGIC = new Aptitude(new ResourceLocation(MOD_ID, "magic"));
    public static final Passive ATTACK_DAMAGE = register("attack_damage", STRENGTH, new ResourceLocation(MOD_ID, "textures/skill/attack_damage.png"),
            Attributes.f_22281_, "96a891fe-5919-418d-8205-f50464391500", 2.0, 8, 16, 24, 32);
    public static final Passive ATTACK_SPEED = register("attack_speed", DEXTERITY, new ResourceLocation(MOD_ID, "textures/skill/attack_speed.png"),
            Attributes.f_22283_, "96a891fe-5919-418d-8205-f50464391501", 0.5, 8, 16, 24, 32);
    // Forge's reach and Just Leveling's own attributes, plain here.
    public static final Passive ENTITY_REACH = register("entity_reach", BUILDING, new ResourceLocation(MOD_ID, "textures/skill/entity_reach.png"),
            new RangedAttribute("forge.entity_reach", 3.0, 0.0, 1024.0), "96a891fe-5919-418d-8205-f50464391502", 0.5, 8, 16, 24, 32);
    public static final Passive MAGIC_RESIST = register("magic_resist", MAGIC, new ResourceLocation(MOD_ID, "textures/skill/magic_resist.png"),
            new RangedAttribute("attribute.justlevelingfork.magic_resist", 0.0, 0.0, 1.0), "96a891fe-5919-418d-8205-f50464391503", 0.1, 8, 16, 24, 32);
    public static final Passive BENEFICIAL_EFFECT = register("beneficial_effect", MAGIC, new ResourceLocation(MOD_ID, "textures/skill/beneficial_effect.png"),
            new RangedAttribute("attribute.justlevelingfork.beneficial_effect", 0.0, 0.0, 1.0), "96a891fe-5919-418d-8205-f50464391504", 0.1, 8, 16, 24, 32);

    private static Passive register(String name, Aptitude aptitude, ResourceLocation texture, Attribute attribute, String attributeUUID, Object attributeValue, int... levelsRequired) {
        return new Passive(new ResourceLocation(MOD_ID, name), aptitude, texture, attribute, attributeUUID, attributeValue, levelsRequired);
    }
}
