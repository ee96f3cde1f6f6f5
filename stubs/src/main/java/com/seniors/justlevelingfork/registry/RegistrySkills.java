// Stand-in for Just Leveling Fork's RegistrySkills: only what Teraphobia uses.
package com.seniors.justlevelingfork.registry;

import com.seniors.justlevelingfork.registry.aptitude.Aptitude;
import com.seniors.justlevelingfork.registry.skills.Skill;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

// Just Leveling's own skill registry (Forge's makeRegistry in the real mod), filled when this class initializes
// (at load, on Just Leveling's mod bus).
@Mod.EventBusSubscriber(modid = "justlevelingfork", bus = Mod.EventBusSubscriber.Bus.MOD)
public class RegistrySkills {
    private static final String MOD_ID = "justlevelingfork";
    private static final ResourceKey<Registry<Skill>> SKILLS_KEY = ResourceKey.m_135788_(new ResourceLocation(MOD_ID, "skills"));
    private static final Registry<Skill> SKILLS_REGISTRY = Registry.m_122961_(BuiltInRegistries.f_257047_, SKILLS_KEY.m_135782_(), new Registry<>(SKILLS_KEY, null));
    private static final DeferredRegister<Skill> SKILLS = DeferredRegister.create(SKILLS_KEY, MOD_ID);
    private static final Aptitude CONSTITUTION = new Aptitude(new ResourceLocation(MOD_ID, "constitution"));
    private static final Aptitude INTELLIGENCE = new Aptitude(new ResourceLocation(MOD_ID, "intelligence"));
    private static final Aptitude LUCK = new Aptitude(new ResourceLocation(MOD_ID, "luck"));
    private static final Aptitude MAGIC = new Aptitude(new ResourceLocation(MOD_ID, "magic"));
    public static final RegistryObject<Skill> DIAMOND_SKIN = register("diamond_skin", CONSTITUTION, 30);
    public static final RegistryObject<Skill> LIFE_EATER = register("life_eater", CONSTITUTION, 20);
    public static final RegistryObject<Skill> ALCHEMY_MANIPULATION = register("alchemy_manipulation", INTELLIGENCE, 10);
    public static final RegistryObject<Skill> HAGGLER = register("haggler", LUCK, 5);
    public static final RegistryObject<Skill> WORMHOLE_STORAGE = register("wormhole_storage", MAGIC, 12);

    private static RegistryObject<Skill> register(String name, Aptitude aptitude, int requiredLevel) {
        ResourceLocation id = new ResourceLocation(MOD_ID, name);
        Skill skill = Registry.m_122961_(SKILLS_REGISTRY, id, new Skill(id, aptitude, requiredLevel));
        return SKILLS.register(name, () -> skill);
    }
}
