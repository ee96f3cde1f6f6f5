package garbevan.teraphobia.forge.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import garbevan.teraphobia.forge.registry.ModItems;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/** J8: mage curios add their bonuses while worn in a Curios slot; J9: the Codex of the Legion adds its own. */
class MageCurioItemTest {
    private ServerPlayer wearer;
    private ICuriosItemHandler curios;

    private void wear(String slot, int index, RegistryObject<Item> item) {
        if (wearer == null) {
            FMLLoader.loadMods();
            AttributeRegistry.MAX_MANA.get();
            MinecraftServer server = new MinecraftServer();
            wearer = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), "Mage"));
            curios = CuriosApi.getCuriosInventory(wearer).orElse(null);
        }
        curios.setEquippedCurio(slot, index, item == null ? ItemStack.f_41583_ : new ItemStack(item.get()));
    }

    private double value(RegistryObject<Attribute> attribute) {
        return wearer.m_21133_(attribute.get());
    }

    @Test
    void equippingAddsTheBonusesOncePerSlotAndUnequippingRemovesThem() {
        wear("ring", 0, ModItems.APPRENTICES_BAND);
        assertEquals(1.05, value(AttributeRegistry.SPELL_POWER), 1e-9);
        assertEquals(150.0, value(AttributeRegistry.MAX_MANA), 1e-9);

        wear("ring", 1, ModItems.APPRENTICES_BAND);
        assertEquals(1.10, value(AttributeRegistry.SPELL_POWER), 1e-9);
        assertEquals(200.0, value(AttributeRegistry.MAX_MANA), 1e-9);

        wear("ring", 0, null);
        wear("ring", 1, null);
        assertEquals(1.0, value(AttributeRegistry.SPELL_POWER), 1e-9);
        assertEquals(100.0, value(AttributeRegistry.MAX_MANA), 1e-9);
    }

    @Test
    void unknownAttributesAreSkippedAndOnlyGraspHasAnExtraTooltip() {
        wear("necklace", 0, ModItems.TIDECALLER_PENDANT);
        ItemStack pendant = new ItemStack(ModItems.TIDECALLER_PENDANT.get());
        SlotContext slot = new SlotContext("necklace", wearer, 0, false, true);
        // traveloptics:aqua_spell_power is not registered: only the lightning bonus is made.
        assertEquals(List.of(AttributeRegistry.LIGHTNING_SPELL_POWER.get()), List.copyOf(((MageCurioItem) pendant.m_41720_())
                .getAttributeModifiers(slot, UUID.randomUUID(), pendant).keySet()));

        List<Component> tooltip = new ArrayList<>();
        pendant.m_41720_().m_7373_(pendant, null, tooltip, null);
        assertTrue(tooltip.isEmpty());
        ItemStack grasp = new ItemStack(ModItems.GRASP_OF_THE_UNMAKING.get());
        grasp.m_41720_().m_7373_(grasp, null, tooltip, null);
        assertEquals("tooltip.teraphobia.grasp_of_the_unmaking", ((TranslatableContents) tooltip.get(0).m_214077_()).m_237508_());
    }

    @Test
    void codexOfTheLegionAddsSummonDamageAndMaxMana() {
        wear("spellbook", 0, ModItems.CODEX_OF_THE_LEGION);
        assertEquals(1.20, value(AttributeRegistry.SUMMON_DAMAGE), 1e-9);
        assertEquals(250.0, value(AttributeRegistry.MAX_MANA), 1e-9);
    }
}
