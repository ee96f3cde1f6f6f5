// Stand-in for SRP Spartans' VirulentEvent: only what Teraphobia targets.
package dot.lighteater.srp_spartans.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "srp_spartans")
public class VirulentEvent {
    // Virulent entities take double damage, plus half again per amplifier level.
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        MobEffect virulent = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("srp_spartans", "virulent"));
        MobEffectInstance effect = virulent == null ? null : event.getEntity().m_21124_(virulent);
        if (effect != null) {
            event.setAmount(event.getAmount() * (2.0F + 0.5F * effect.m_19564_()));
        }
    }
}
