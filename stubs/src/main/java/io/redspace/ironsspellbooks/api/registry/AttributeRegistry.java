// Stand-in for Iron's Spells' AttributeRegistry: only what Teraphobia uses.
package io.redspace.ironsspellbooks.api.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

// Iron's own attributes, registered under irons_spellbooks ids when this class initializes: the loader
// initializes it as it registers it on Iron's mod bus, so they are there once the mods are loaded.
@Mod.EventBusSubscriber(modid = "irons_spellbooks", bus = Mod.EventBusSubscriber.Bus.MOD)
public class AttributeRegistry {
    public static final RegistryObject<Attribute> MAX_MANA = register("max_mana", 100.0, 0.0, 1000000.0);
    public static final RegistryObject<Attribute> MANA_REGEN = register("mana_regen", 1.0, 0.0, 100.0);
    public static final RegistryObject<Attribute> COOLDOWN_REDUCTION = register("cooldown_reduction", 1.0, -100.0, 100.0);
    public static final RegistryObject<Attribute> SPELL_POWER = register("spell_power", 1.0, 0.0, 10.0);
    public static final RegistryObject<Attribute> SPELL_RESIST = register("spell_resist", 1.0, 0.0, 10.0);
    public static final RegistryObject<Attribute> SUMMON_DAMAGE = register("summon_damage", 1.0, 0.0, 100.0);
    public static final RegistryObject<Attribute> LIGHTNING_SPELL_POWER = register("lightning_spell_power", 1.0, 0.0, 10.0);
    public static final RegistryObject<Attribute> HOLY_SPELL_POWER = register("holy_spell_power", 1.0, 0.0, 10.0);
    public static final RegistryObject<Attribute> ENDER_SPELL_POWER = register("ender_spell_power", 1.0, 0.0, 10.0);
    public static final RegistryObject<Attribute> ELDRITCH_SPELL_POWER = register("eldritch_spell_power", 1.0, 0.0, 10.0);

    private static RegistryObject<Attribute> register(String id, double base, double min, double max) {
        ResourceLocation name = new ResourceLocation("irons_spellbooks", id);
        // These are plain RangedAttributes that are not marked syncable, so clients are not sent
        // their values, unlike Iron's, which marks each of its attributes syncable.
        ForgeRegistries.ATTRIBUTES.register(name, new RangedAttribute("attribute.irons_spellbooks." + id, base, min, max));
        return RegistryObject.create(name, ForgeRegistries.ATTRIBUTES);
    }
}
