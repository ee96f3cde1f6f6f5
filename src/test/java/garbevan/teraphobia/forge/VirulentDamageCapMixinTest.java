package garbevan.teraphobia.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dot.lighteater.srp_spartans.event.VirulentEvent;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** J70: through the agent, a virulent entity takes 1.5 times the damage, whatever the effect's level. */
class VirulentDamageCapMixinTest {

    @Test
    void virulentDamageIsCappedAtOneAndAHalf() {
        MobEffect virulent = new MobEffect(MobEffectCategory.HARMFUL, 0) { };
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("srp_spartans", "virulent"), virulent);
        ServerLevel level = new MinecraftServer().m_129783_();
        LivingEntity zombie = EntityType.f_20501_.m_20615_(level);
        LivingHurtEvent plain = new LivingHurtEvent(zombie, level.m_269111_().m_269425_(), 10.0F);
        VirulentEvent.onLivingHurt(plain);

        zombie.m_7292_(new MobEffectInstance(virulent, 200, 1));
        LivingHurtEvent hurt = new LivingHurtEvent(zombie, level.m_269111_().m_269425_(), 10.0F);
        VirulentEvent.onLivingHurt(hurt);

        assertEquals(10.0F, plain.getAmount());
        assertEquals(15.0F, hurt.getAmount());
    }
}
