/*
 * Checks the Curios hooks on a started server. Players get items placed in charm slots. Then
 * either ticking reaches a multiple of 40 or Forge CriticalHitEvents are posted, and the resulting
 * effects are read back by id. Before and after each test, reflection clears the hooks' static
 * resolved flag, and four effect ids are passed through TestWorld.effect with the results dropped.
 */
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
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** Worn curios give their effects every 40 ticks; a crit by a Wrath Pendant wearer gives Sinful unless a mod denies it. */
class CuriosHooksTest {
    /**
     * JUnit builds one instance per test, so each test starts its own server here.
     */
    private final MinecraftServer server = Main.start();

    /** The hooks look their items up once; tests register them later (ModLoadTest the Curious Amulet), so they look again. */
    @BeforeEach
    @AfterEach
    void lookItemsUpAgain() throws ReflectiveOperationException {
        Field resolved = CuriosHooks.class.getDeclaredField("resolved");
        resolved.setAccessible(true);
        // The null receiver works only because resolved is static; running before and after a test
        // keeps a stale lookup from leaking in or out.
        resolved.set(null, false);
        for (String id : new String[] {"apothecary:mana_exhaustion", "bountifulbaubles:sinful", "legendarysurvivaloverhaul:heat_immunity",
                "legendarysurvivaloverhaul:cold_immunity"}) TestWorld.effect(id);
    }

    private ServerPlayer wearing(String... itemIds) {
        ServerPlayer player = TestWorld.player(server, 0, 64, 0);
        for (int i = 0; i < itemIds.length; i++) {
            // Item i goes into charm slot i; with orElse(null), a player with no curios inventory
            // fails here with a NullPointerException.
            CuriosApi.getCuriosInventory(player).orElse(null).setEquippedCurio("charm", i, new ItemStack(TestWorld.item(itemIds[i])));
        }
        return player;
    }

    private static MobEffectInstance effect(LivingEntity entity, String id) {
        // Returns null when the entity lacks the effect, which the assertNull checks rely on.
        return entity.m_21124_(TestWorld.effect(id));
    }

    @Test
    void wornCurioEffectsArriveOnEveryFortiethTick() {
        ServerPlayer player = wearing("bountifulbaubles:phylactery_charm", "trinketsandbaubles:dragons_eye_fire",
                "trinketsandbaubles:dragons_eye_ice", "trinketsandbaubles:dragons_eye_lightning");
        while ((server.m_129783_().m_46467_() + 1) % 40 != 0) Main.tick(server);
        assertNull(effect(player, "minecraft:slowness"));

        Main.tick(server);

        // One tick later, all five effects must be present with these amplifiers and durations.
        assertEquals(6, effect(player, "apothecary:mana_exhaustion").m_19564_());
        assertEquals(6, effect(player, "minecraft:slowness").m_19564_());
        assertEquals(60, effect(player, "legendarysurvivaloverhaul:heat_immunity").m_19557_());
        assertEquals(60, effect(player, "legendarysurvivaloverhaul:cold_immunity").m_19557_());
        assertEquals(0, effect(player, "minecraft:regeneration").m_19564_());
    }

    @Test
    void critByWrathPendantWearerGivesSinfulUnlessAModDeniesIt() {
        ServerPlayer player = wearing("bountifulbaubles:wrath_pendant");
        LivingEntity zombie = EntityType.f_20501_.m_20615_(player.m_9236_());
        // The arguments are the damage modifier and whether the hit was a vanilla critical. This
        // event is critical but has its result set to DENY, and the next one is not critical at
        // all.
        CriticalHitEvent denied = new CriticalHitEvent(player, zombie, 1.5f, true);
        denied.setResult(Event.Result.DENY);
        MinecraftForge.EVENT_BUS.post(denied);
        MinecraftForge.EVENT_BUS.post(new CriticalHitEvent(player, zombie, 1.0f, false));
        assertNull(effect(player, "bountifulbaubles:sinful"));

        // Only a plain critical gives Sinful, at amplifier 3 for 100 ticks.
        MinecraftForge.EVENT_BUS.post(new CriticalHitEvent(player, zombie, 1.5f, true));
        assertEquals(3, effect(player, "bountifulbaubles:sinful").m_19564_());
        assertEquals(100, effect(player, "bountifulbaubles:sinful").m_19557_());
    }
}
