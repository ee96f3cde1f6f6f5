package garbevan.teraphobia.forge.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;

import garbevan.teraphobia.forge.registry.ModItems;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** J7: finishing the Restless Burrito fills food and saturation and gives its effects for 500 ticks. */
class RestlessBurritoItemTest {

    @Test
    void eatingFillsFoodAndGivesTheRegisteredEffects() {
        FMLLoader.loadMods();
        ResourceLocation manaRegenId = new ResourceLocation("apothecary", "mana_regeneration");
        if (!ForgeRegistries.MOB_EFFECTS.containsKey(manaRegenId)) {
            ForgeRegistries.MOB_EFFECTS.register(manaRegenId, new MobEffect(MobEffectCategory.BENEFICIAL, 0) { });
        }
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), "Eater"));
        player.m_36324_().m_38705_(2);
        ItemStack burritos = new ItemStack(ModItems.RESTLESS_BURRITO.get(), 2);

        ItemStack left = burritos.m_41720_().m_5922_(burritos, server.m_129783_(), player);

        assertEquals(1, left.m_41613_());
        assertEquals(20, player.m_36324_().m_38702_());
        assertEquals(20.0f, player.m_36324_().m_38722_());
        assertEffect(player.m_21124_(ForgeRegistries.MOB_EFFECTS.getValue(manaRegenId)), 2);
        assertEffect(player.m_21124_(MobEffects.f_19600_), 1);
        assertEffect(player.m_21124_(MobEffects.f_19606_), 0);
        assertEffect(player.m_21124_(MobEffects.f_19605_), 1);
        assertEquals(4, player.m_21220_().size()); // born_in_chaos_v1:vampiric_touch is not registered: skipped
    }

    private static void assertEffect(MobEffectInstance effect, int amplifier) {
        assertEquals(500, effect.m_19557_());
        assertEquals(amplifier, effect.m_19564_());
    }
}
