/*
 * Food item with an extra server-side effect when a player finishes eating it. The food level and
 * saturation are set to 20, and five effects, looked up by registry id, are applied for
 * DURATION_TICKS each. Ids that are not registered are skipped without error.
 */
package garbevan.teraphobia.forge.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Consuming this item:
 * - Fully restores hunger and saturation
 * - Grants 25 s (500 t) of strength, resistance, regeneration, mana regen, and vampiric touch
 */
public class RestlessBurritoItem extends Item {
    private static final int DURATION_TICKS = 500; // 25 seconds

    public RestlessBurritoItem(Properties props) { super(props); }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // The parent's normal consumption runs first, and its returned stack is passed back
        // unchanged.
        ItemStack result = super.m_5922_(stack, level, entity);
        if (!level.f_46443_ && entity instanceof Player player) {
            player.m_36324_().m_38705_(20);
            player.m_36324_().m_38717_(20.0F);
            // Amplifiers count from zero, so 2 applies level III and 0 applies level I.
            applyEffect(player, "apothecary:mana_regeneration", 2);
            applyEffect(player, "minecraft:strength",           1);
            applyEffect(player, "minecraft:resistance",         0);
            applyEffect(player, "minecraft:regeneration",       1);
            applyEffect(player, "born_in_chaos_v1:vampiric_touch", 0);
        }
        return result;
    }

    private static void applyEffect(Player player, String id, int amplifier) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(id));
        // The effect is null when no effect is registered under the id, for example when the
        // providing mod is absent.
        if (effect != null) {
            player.m_7292_(new MobEffectInstance(effect, DURATION_TICKS, amplifier));
        }
    }
}
