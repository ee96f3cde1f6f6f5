package garbevan.teraphobia.forge.mixin;

import com.seniors.justlevelingfork.registry.aptitude.Aptitude;
import com.seniors.justlevelingfork.registry.passive.Passive;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Teraphobia integration: rework four Just Leveling passives in place by swapping the underlying
 * {@link net.minecraft.world.entity.ai.attributes.Attribute Attribute} and value when they are
 * registered.
 *
 * Mapping:
 * - attack_speed      reworked to {@code irons_spellbooks:spell_power} → {@code 0.15}
 * - entity_reach      reworked to {@code irons_spellbooks:max_mana} → {@code 150.0}
 * - magic_resist      reworked to {@code irons_spellbooks:spell_resist} → {@code 0.15}
 * - beneficial_effect reworked to {@code irons_spellbooks:mana_regen} → {@code 0.3}
 */
@Mixin(targets = "com/seniors/justlevelingfork/registry/RegistryPassives", remap = false)
public abstract class JustLevelingPassiveMixin {

    @Inject(method = "register", at = @At("HEAD"), cancellable = true)
    private static void teraphobia$rework(String name, Aptitude aptitude, ResourceLocation texture,
                                          Attribute type, String uuid, Object value, int[] levels,
                                          CallbackInfoReturnable<Passive> cir) {
        // Both must be set in every named case. Default returns before use, which is why they may
        // stay unassigned there.
        Attribute newType;
        double newValue;
        // Names not listed reach default and return without a value, so the original register runs
        // with its own arguments untouched.
        switch (name) {
            case "attack_speed" -> {
                newType = AttributeRegistry.SPELL_POWER.get();
                newValue = 0.15;
            }
            case "entity_reach" -> {
                newType = AttributeRegistry.MAX_MANA.get();
                newValue = 150.0;
            }
            case "magic_resist" -> {
                newType = AttributeRegistry.SPELL_RESIST.get();
                newValue = 0.15;
            }
            case "beneficial_effect" -> {
                newType = AttributeRegistry.MANA_REGEN.get();
                newValue = 0.3;
            }
            default -> { return; }
        }
        // Setting a return value cancels the original body. The passed type and value are dropped,
        // the other arguments pass through, and the id becomes justlevelingfork:<name>.
        cir.setReturnValue(new Passive(new ResourceLocation("justlevelingfork", name), aptitude, texture, newType, uuid, newValue, levels));
    }
}
