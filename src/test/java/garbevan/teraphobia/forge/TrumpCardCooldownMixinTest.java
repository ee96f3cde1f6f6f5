package garbevan.teraphobia.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.mcreator.koifeesmobsequipment.procedures.TrumpCardOnHitProcedure;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** J69: through the agent, the Trump Card cancels a hit at most once per 1,200 ticks on each entity. */
class TrumpCardCooldownMixinTest {

    @Test
    void trumpCardRestsFor1200TicksAfterCancellingAHit() {
        Item card = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(new ResourceLocation("koifees_mobs_equipment", "trump_card"), card);
        ServerLevel level = new MinecraftServer().m_129783_();
        LivingEntity zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(card));

        // Hits at these game times: cancelled at 100, skipped until 1,300, then resting from 1,300.
        assertEquals("true false true false", hit(level, zombie, 100) + " " + hit(level, zombie, 1299)
                + " " + hit(level, zombie, 1300) + " " + hit(level, zombie, 1301));
    }

    private static boolean hit(ServerLevel level, LivingEntity target, long gameTime) {
        ((PrimaryLevelData) level.m_6106_()).m_6253_(gameTime);
        LivingDamageEvent event = new LivingDamageEvent(target, level.m_269111_().m_269425_(), 4.0F);
        TrumpCardOnHitProcedure.entityTakesDamage(event);
        return event.isCanceled();
    }
}
