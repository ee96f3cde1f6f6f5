/*
 * Registers three global loot modifier codecs under the "teraphobia" namespace through a
 * DeferredRegister. The static block queues them when the class loads, and register must be called
 * with the mod event bus so Forge adds them to the registry.
 */
package garbevan.teraphobia.forge.registry;

import com.mojang.serialization.Codec;

import garbevan.teraphobia.forge.loot.BannedBooksModifier;
import garbevan.teraphobia.forge.loot.LeavesSticksModifier;
import garbevan.teraphobia.forge.loot.UndergardenChestsModifier;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModLootModifiers {
    private static final DeferredRegister<Codec<? extends IGlobalLootModifier>> GLM =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "teraphobia");

    static {
        // The suppliers return existing CODEC fields. Each name becomes an id such as
        // teraphobia:leaves_sticks, and loot modifier JSON must refer to these ids.
        GLM.register("leaves_sticks", () -> LeavesSticksModifier.CODEC);
        GLM.register("undergarden_chests", () -> UndergardenChestsModifier.CODEC);
        GLM.register("banned_ancient_books", () -> BannedBooksModifier.CODEC);
    }

    public static void register(IEventBus modBus) {
        GLM.register(modBus);
    }
}
