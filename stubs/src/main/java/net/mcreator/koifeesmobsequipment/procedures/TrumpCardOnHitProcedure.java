// Stand-in for Koifee's Mobs Equipment's TrumpCardOnHitProcedure: only what Teraphobia targets.
package net.mcreator.koifeesmobsequipment.procedures;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "koifees_mobs_equipment")
public class TrumpCardOnHitProcedure {
    // A Trump Card held in the off hand negates the damage.
    @SubscribeEvent
    public static void entityTakesDamage(LivingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        if (BuiltInRegistries.f_257033_.m_7981_(entity.m_21120_(InteractionHand.OFF_HAND).m_41720_()).toString().equals("koifees_mobs_equipment:trump_card")) {
            event.setCanceled(true);
        }
    }
}
