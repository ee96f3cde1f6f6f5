package garbevan.teraphobia.forge;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;
import net.sweenus.simplyswords.api.IncapacitatingStatusEffectRegistry;

import org.junit.jupiter.api.Test;

/** J63: through the agent, isIncapacitated reads the registered effects and survives a list changed mid-iteration. */
class IncapacitatingRegistryMixinTest {

    @Test
    void incapacitatedOnlyByRegisteredEffectsRetryingAfterAConcurrentChange() {
        ResourceLocation stunId = new ResourceLocation("simplyswords", "stun");
        MobEffect stun = new MobEffect(MobEffectCategory.HARMFUL, 0) { };
        ForgeRegistries.MOB_EFFECTS.register(stunId, stun);
        IncapacitatingStatusEffectRegistry.register(stunId);
        LivingEntity zombie = EntityType.f_20501_.m_20615_(new MinecraftServer().m_129783_());
        boolean[] armed = {false};
        class StunOnFirstRead extends MobEffectInstance {
            StunOnFirstRead(MobEffect effect) {
                super(effect, 200, 0);
            }

            @Override
            public MobEffect m_19544_() {
                if (armed[0]) {
                    armed[0] = false;
                    zombie.m_7292_(new MobEffectInstance(stun, 200, 0));
                }
                return super.m_19544_();
            }
        }
        zombie.m_7292_(new StunOnFirstRead(MobEffects.f_19605_));
        zombie.m_7292_(new StunOnFirstRead(MobEffects.f_19606_));

        assertFalse(IncapacitatingStatusEffectRegistry.isIncapacitated(zombie));

        // The first effect read adds the stun while the list is iterated: the check starts over and finds it.
        armed[0] = true;
        assertTrue(IncapacitatingStatusEffectRegistry.isIncapacitated(zombie));
    }
}
