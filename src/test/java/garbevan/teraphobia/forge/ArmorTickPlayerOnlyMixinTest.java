package garbevan.teraphobia.forge;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.mcreator.maliceandmischiefforge.procedures.BeetleArmorTickProcedure;
import net.mcreator.maliceandmischiefforge.procedures.DeepliteArmorTickProcedure;
import net.mcreator.maliceandmischiefforge.procedures.GoliathHelmetTickEventProcedure;
import net.mcreator.maliceandmischiefforge.procedures.LivingWoodHelmetTickEventProcedure;
import net.mcreator.maliceandmischiefforge.procedures.OasisHelmetTickEventProcedure;
import net.mcreator.maliceandmischiefforge.procedures.PunkactiArmorHelmetTickEventProcedure;
import net.mcreator.maliceandmischiefforge.procedures.PutridArmorTickProcedure;
import net.mcreator.maliceandmischiefforge.procedures.QuicksilverArmorTickProcedure;
import net.mcreator.maliceandmischiefforge.procedures.SpectreArmorTickProcedure;
import net.mcreator.maliceandmischiefforge.procedures.WickedArmorTickProcedure;
import net.mcreator.skarriermobs.procedures.ResisteelArmorEquippedEffectProcedure;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent.LivingTickEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** J61: through the agent, the eleven armor tick procedures give their effect to players only. */
class ArmorTickPlayerOnlyMixinTest {
    private static final String MM = "malice_and_mischief_forge_:";

    @Test
    void armorTicksRunForPlayersAndSkipOtherEntities() {
        Map<String, Consumer<LivingTickEvent>> procedures = Map.ofEntries(
                Map.entry(MM + "beetle_armor_chestplate", BeetleArmorTickProcedure::onEntityTick),
                Map.entry(MM + "deeplite_armor_chestplate", DeepliteArmorTickProcedure::onEntityTick),
                Map.entry(MM + "goliath_helmet", GoliathHelmetTickEventProcedure::onEntityTick),
                Map.entry(MM + "living_wood_helmet", LivingWoodHelmetTickEventProcedure::onEntityTick),
                Map.entry(MM + "oasis_helmet", OasisHelmetTickEventProcedure::onEntityTick),
                Map.entry(MM + "punkacti_armor_helmet", PunkactiArmorHelmetTickEventProcedure::onEntityTick),
                Map.entry(MM + "putrid_armor_chestplate", PutridArmorTickProcedure::onEntityTick),
                Map.entry(MM + "quicksilver_armor_chestplate", QuicksilverArmorTickProcedure::onEntityTick),
                Map.entry("skarriermobs:resisteel_armor_helmet", ResisteelArmorEquippedEffectProcedure::onEntityTick),
                Map.entry(MM + "spectre_armor_chestplate", SpectreArmorTickProcedure::onEntityTick),
                Map.entry(MM + "wicked_armor_chestplate", WickedArmorTickProcedure::onEntityTick));
        ServerLevel level = new MinecraftServer().m_129783_();

        procedures.forEach((id, onEntityTick) -> {
            Item armor = new Item(new Item.Properties());
            ForgeRegistries.ITEMS.register(new ResourceLocation(id), armor);
            EquipmentSlot slot = id.endsWith("helmet") ? EquipmentSlot.HEAD : EquipmentSlot.CHEST;
            LivingEntity zombie = EntityType.f_20501_.m_20615_(level);
            LivingEntity player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Wearer"));
            for (LivingEntity wearer : new LivingEntity[] {zombie, player}) {
                wearer.m_8061_(slot, new ItemStack(armor));
                onEntityTick.accept(new LivingTickEvent(wearer));
            }

            assertTrue(zombie.m_21220_().isEmpty(), id);
            assertFalse(player.m_21220_().isEmpty(), id);
        });
    }
}
