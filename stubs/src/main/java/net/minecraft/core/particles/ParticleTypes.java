// Stand-in for Minecraft's ParticleTypes: only the vanilla entries Teraphobia names.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleTypes {
    public static final ParticleType<DustParticleOptions> f_123805_ = Registry.m_122965_(BuiltInRegistries.f_257034_, "dust",
            new ParticleType<DustParticleOptions>(false) {
            });
    public static final SimpleParticleType f_123797_ = register("crit");
    public static final SimpleParticleType f_123810_ = register("end_rod");
    public static final SimpleParticleType f_123812_ = register("explosion_emitter");
    public static final SimpleParticleType f_123813_ = register("explosion");
    public static final SimpleParticleType f_235902_ = register("sonic_boom");
    public static final SimpleParticleType f_123744_ = register("flame");
    public static final SimpleParticleType f_123747_ = register("flash");
    public static final SimpleParticleType f_123748_ = register("happy_villager");
    public static final SimpleParticleType f_123756_ = register("lava");
    public static final SimpleParticleType f_123760_ = register("portal");
    public static final SimpleParticleType f_123769_ = register("splash");
    public static final SimpleParticleType f_123772_ = register("current_down");

    private static SimpleParticleType register(String id) {
        return Registry.m_122965_(BuiltInRegistries.f_257034_, id, new SimpleParticleType(false));
    }
}
