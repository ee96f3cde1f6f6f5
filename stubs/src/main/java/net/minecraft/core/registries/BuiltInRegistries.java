// Stand-in for Minecraft's BuiltInRegistries: only what Teraphobia uses.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Registry<?>> f_257047_ = new Registry<>(ResourceKey.m_135788_(new ResourceLocation("root")), null);
    public static final Registry<Item> f_257033_ = make(Registries.f_256913_, "air");
    public static final Registry<Block> f_256975_ = make(Registries.f_256747_, "air");
    public static final Registry<EntityType<?>> f_256780_ = make(Registries.f_256939_, "pig");
    public static final Registry<MobEffect> f_256974_ = make(Registries.f_256929_, null);
    public static final Registry<Attribute> f_256951_ = make(Registries.f_256728_, null);
    public static final Registry<Potion> f_256980_ = make(Registries.f_256973_, "empty");
    public static final Registry<Enchantment> f_256876_ = make(Registries.f_256762_, null);
    public static final Registry<SoundEvent> f_256894_ = make(Registries.f_256840_, null);
    public static final Registry<ParticleType<?>> f_257034_ = make(Registries.f_256890_, null);

    static {
        // Bootstrap: the vanilla entries sit in the registries before anyone looks them up.
        for (String c : new String[] {"world.level.block.Blocks", "world.item.Items", "world.entity.EntityType",
                "world.effect.MobEffects", "world.entity.ai.attributes.Attributes", "world.item.alchemy.Potions",
                "world.item.enchantment.Enchantments", "sounds.SoundEvents", "core.particles.ParticleTypes"}) {
            // Forcing class loading is what fills the registries here; in the game
            // Bootstrap.bootStrap fills them through BuiltInRegistries.bootStrap and then freezes
            // them.
            try {
                Class.forName("net.minecraft." + c);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> make(ResourceKey<? extends Registry<T>> key, String defaultKey) {
        return Registry.m_122961_(f_257047_, key.m_135782_(), new Registry<>(key, defaultKey == null ? null : new ResourceLocation(defaultKey)));
    }
}
