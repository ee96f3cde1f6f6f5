// Stand-in for Minecraft's DamageSources: only what Teraphobia uses; its damage_type registry holds the vanilla types it hands out.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public final Registry<DamageType> damageTypes = new Registry<>(Registries.f_268580_, null);

    /**
     * The game's sources read every damage type from the world's registries; this registers only
     * these three.
     */
    public DamageSources() {
        Registry.m_122961_(damageTypes, DamageTypes.f_268515_.m_135782_(), new DamageType("magic", 0.0F));
        Registry.m_122961_(damageTypes, DamageTypes.f_268464_.m_135782_(), new DamageType("player", 0.1F));
        Registry.m_122961_(damageTypes, DamageTypes.f_286973_.m_135782_(), new DamageType("genericKill", 0.0F));
    }

    private DamageSource source(ResourceKey<DamageType> key, Entity entity) {
        return new DamageSource(damageTypes.m_263177_(damageTypes.m_7745_(key.m_135782_())), entity);
    }

    public DamageSource m_269425_() {
        return source(DamageTypes.f_268515_, null);
    }

    public DamageSource m_269075_(Player player) {
        return source(DamageTypes.f_268464_, player);
    }

    public DamageSource m_287172_() {
        return source(DamageTypes.f_286973_, null);
    }
}
