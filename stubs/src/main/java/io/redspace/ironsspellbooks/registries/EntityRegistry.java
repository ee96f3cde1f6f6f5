// Stand-in for Iron's Spells' EntityRegistry: only what Teraphobia uses.
package io.redspace.ironsspellbooks.registries;

import io.redspace.ironsspellbooks.entity.spells.fire_arrow.FireArrowProjectile;
import io.redspace.ironsspellbooks.entity.spells.icicle.IcicleProjectile;
import io.redspace.ironsspellbooks.entity.spells.lightning_lance.LightningLanceProjectile;
import io.redspace.ironsspellbooks.entity.spells.magic_arrow.MagicArrowProjectile;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

// Iron's own projectile types, registered under irons_spellbooks ids when this class initializes (at load, on Iron's mod bus).
@Mod.EventBusSubscriber(modid = "irons_spellbooks", bus = Mod.EventBusSubscriber.Bus.MOD)
public class EntityRegistry {
    public static final RegistryObject<EntityType<MagicArrowProjectile>> MAGIC_ARROW_PROJECTILE = register("magic_arrow", MagicArrowProjectile::new);
    public static final RegistryObject<EntityType<FireArrowProjectile>> FIRE_ARROW_PROJECTILE = register("fire_arrow", FireArrowProjectile::new);
    public static final RegistryObject<EntityType<IcicleProjectile>> ICICLE_PROJECTILE = register("icicle", IcicleProjectile::new);
    public static final RegistryObject<EntityType<LightningLanceProjectile>> LIGHTNING_LANCE_PROJECTILE = register("lightning_lance", LightningLanceProjectile::new);

    private static <T extends Entity> RegistryObject<EntityType<T>> register(String id, EntityType.EntityFactory<T> factory) {
        ResourceLocation name = new ResourceLocation("irons_spellbooks", id);
        // No size is set, so each type keeps the builder's default 0.6 by 1.8 box, unlike Iron's,
        // which gives its projectiles smaller sizes.
        ForgeRegistries.ENTITY_TYPES.register(name, EntityType.Builder.m_20704_(factory, MobCategory.MISC).m_20712_(name.toString()));
        return RegistryObject.create(name, ForgeRegistries.ENTITY_TYPES);
    }
}
