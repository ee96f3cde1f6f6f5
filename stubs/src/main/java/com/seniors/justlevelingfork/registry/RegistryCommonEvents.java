// Stand-in for Just Leveling Fork's RegistryCommonEvents: only what Teraphobia uses.
package com.seniors.justlevelingfork.registry;

import com.seniors.justlevelingfork.common.capability.AptitudeCapability;
import java.util.Optional;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "justlevelingfork")
public class RegistryCommonEvents {
    // The third lambda is lambda$onPlayerTick$2(Player, AptitudeCapability), as in the real mod.
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        Optional.of(event).filter(e -> e.phase == TickEvent.Phase.END).map(e -> AptitudeCapability.get(player)).ifPresent(cap -> {
            if (RegistrySkills.DIAMOND_SKIN.get().isEnabled(player)) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 0, false, false));
            }
        });
    }
}
