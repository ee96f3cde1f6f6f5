// Stand-in for Malice and Mischief's GoliathHelmetTickEventProcedure: only what Teraphobia targets.
package net.mcreator.maliceandmischiefforge.procedures;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "malice_and_mischief_forge_")
public class GoliathHelmetTickEventProcedure {
    // Wearing malice_and_mischief_forge_:goliath_helmet gives Strength.
    @SubscribeEvent
    public static void onEntityTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (BuiltInRegistries.f_257033_.m_7981_(entity.m_6844_(EquipmentSlot.HEAD).m_41720_()).toString().equals("malice_and_mischief_forge_:goliath_helmet")) {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 60, 0, false, false));
        }
    }
}
