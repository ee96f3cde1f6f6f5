package garbevan.teraphobia.forge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import garbevan.teraphobia.forge.TestWorld;

import java.lang.reflect.Field;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** J54: worn curios give their effects every 40 ticks; a crit by a Wrath Pendant wearer gives Sinful. */
class CuriosHooksTest {
    // A hit on this victim grows by half between CuriosHooks' HIGHEST and LOWEST listeners, as a crit does, and is canceled.
    static LivingEntity critVictim;
    private final MinecraftServer server = Main.start();

    static {
        MinecraftForge.EVENT_BUS.register(CuriosHooksTest.class);
    }

    @SubscribeEvent
    public static void crit(LivingHurtEvent event) {
        if (event.getEntity() != critVictim) return;
        event.setAmount(event.getAmount() * 1.5f);
        event.setCanceled(true);
    }

    /** The hooks look their items up once; tests register them later (ModLoadTest the Curious Amulet), so they look again. */
    @BeforeEach
    @AfterEach
    void lookItemsUpAgain() throws ReflectiveOperationException {
        Field resolved = CuriosHooks.class.getDeclaredField("resolved");
        resolved.setAccessible(true);
        resolved.set(null, false);
        for (String id : new String[] {"apothecary:mana_exhaustion", "bountifulbaubles:sinful", "legendarysurvivaloverhaul:heat_immunity",
                "legendarysurvivaloverhaul:cold_immunity"}) TestWorld.effect(id);
    }

    private ServerPlayer wearing(String... itemIds) {
        ServerPlayer player = TestWorld.player(server, 0, 64, 0);
        for (int i = 0; i < itemIds.length; i++) {
            CuriosApi.getCuriosInventory(player).orElse(null).setEquippedCurio("charm", i, new ItemStack(TestWorld.item(itemIds[i])));
        }
        return player;
    }

    private static MobEffectInstance effect(LivingEntity entity, String id) {
        return entity.m_21124_(TestWorld.effect(id));
    }

    @Test
    void wornCurioEffectsArriveOnEveryFortiethTick() {
        ServerPlayer player = wearing("bountifulbaubles:phylactery_charm", "trinketsandbaubles:dragons_eye_fire",
                "trinketsandbaubles:dragons_eye_ice", "trinketsandbaubles:dragons_eye_lightning");
        while ((server.m_129783_().m_46467_() + 1) % 40 != 0) Main.tick(server);
        assertNull(effect(player, "minecraft:slowness"));

        Main.tick(server);

        assertEquals(6, effect(player, "apothecary:mana_exhaustion").m_19564_());
        assertEquals(6, effect(player, "minecraft:slowness").m_19564_());
        assertEquals(60, effect(player, "legendarysurvivaloverhaul:heat_immunity").m_19557_());
        assertEquals(60, effect(player, "legendarysurvivaloverhaul:cold_immunity").m_19557_());
        assertEquals(0, effect(player, "minecraft:regeneration").m_19564_());
    }

    @Test
    void critByWrathPendantWearerGivesSinfulEvenWhenCanceledInBetween() {
        ServerPlayer player = wearing("bountifulbaubles:wrath_pendant");
        critVictim = EntityType.f_20501_.m_20615_(player.m_9236_());

        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(critVictim, player.m_269291_().m_269075_(player), 4f));

        assertEquals(3, effect(player, "bountifulbaubles:sinful").m_19564_());
        assertEquals(100, effect(player, "bountifulbaubles:sinful").m_19557_());
    }

    @Test
    void noSinfulWithoutGrowthOrWhenTheCaptureWentStale() {
        ServerPlayer player = wearing("bountifulbaubles:wrath_pendant");
        LivingEntity zombie = EntityType.f_20501_.m_20615_(player.m_9236_());
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(zombie, player.m_269291_().m_269075_(player), 4f));

        // A capture whose LOWEST listener never ran is dropped at the server tick's end and when the server stops.
        for (Runnable drop : new Runnable[] {() -> Main.tick(server), () -> Main.stop(server)}) {
            LivingHurtEvent hit = new LivingHurtEvent(zombie, player.m_269291_().m_269075_(player), 4f);
            CuriosHooks.captureAmountBeforeCrit(hit);
            drop.run();
            hit.setAmount(6f);
            CuriosHooks.onCritDamageApplied(hit);
        }
        assertNull(effect(player, "bountifulbaubles:sinful"));
    }
}
