package garbevan.teraphobia.forge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** J54: the curios a player wears give their effects every 40 ticks; a crit by a Wrath Pendant wearer gives Sinful. */
class CuriosHooksTest {
    // A hit on this victim grows by half between CuriosHooks' HIGHEST and LOWEST listeners, as a crit does.
    static LivingEntity critVictim;
    static boolean cancelCrit;

    @SubscribeEvent
    public static void crit(LivingHurtEvent event) {
        if (event.getEntity() != critVictim) return;
        event.setAmount(event.getAmount() * 1.5f);
        event.setCanceled(cancelCrit);
    }

    private static MinecraftServer server;

    /** A server player in the overworld wearing the given curios, with the ids the hooks read registered. */
    private static ServerPlayer wearing(String... itemIds) throws ReflectiveOperationException {
        if (server == null) {
            server = Main.start();
            MinecraftForge.EVENT_BUS.register(CuriosHooksTest.class);
            for (String id : new String[] {"apothecary:mana_exhaustion", "cataclysm:curse_of_desert", "bountifulbaubles:sinful",
                    "legendarysurvivaloverhaul:heat_immunity", "legendarysurvivaloverhaul:cold_immunity"}) {
                register(ForgeRegistries.MOB_EFFECTS, id, new MobEffect(MobEffectCategory.HARMFUL, 0) { });
            }
            for (String id : new String[] {"bountifulbaubles:phylactery_charm", "bountifulbaubles:wrath_pendant",
                    "trinketsandbaubles:dragons_eye_fire", "trinketsandbaubles:dragons_eye_ice",
                    "trinketsandbaubles:dragons_eye_lightning"}) {
                register(ForgeRegistries.ITEMS, id, new Item(new Item.Properties()));
            }
            resolveItemsAgain();
        }
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Wearer"));
        level.m_7967_(player);
        for (int i = 0; i < itemIds.length; i++) {
            CuriosApi.getCuriosInventory(player).orElse(null).setEquippedCurio("charm", i,
                    new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemIds[i]))));
        }
        return player;
    }

    /** The hooks resolve their items once, as the game's registries are complete by the first tick; tests add items later. */
    @AfterAll
    static void resolveItemsAgain() throws ReflectiveOperationException {
        Field resolved = CuriosHooks.class.getDeclaredField("resolved");
        resolved.setAccessible(true);
        resolved.set(null, false);
    }

    private static <V> void register(IForgeRegistry<V> registry, String id, V value) {
        if (!registry.containsKey(new ResourceLocation(id))) registry.register(new ResourceLocation(id), value);
    }

    private static MobEffectInstance effect(LivingEntity entity, String id) {
        return entity.m_21124_(ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(id)));
    }

    @Test
    void wornCurioEffectsArriveOnEveryFortiethTick() throws ReflectiveOperationException {
        ServerPlayer cursed = wearing("bountifulbaubles:phylactery_charm", "trinketsandbaubles:dragons_eye_fire");
        ServerPlayer eyes = wearing("trinketsandbaubles:dragons_eye_ice", "trinketsandbaubles:dragons_eye_lightning");
        while ((server.m_129783_().m_46467_() + 1) % 40 != 0) Main.tick(server);
        assertNull(effect(cursed, "minecraft:slowness"));

        Main.tick(server);

        assertEquals(6, effect(cursed, "apothecary:mana_exhaustion").m_19564_());
        assertEquals(0, effect(cursed, "cataclysm:curse_of_desert").m_19564_());
        assertEquals(6, effect(cursed, "minecraft:slowness").m_19564_());
        assertEquals(60, effect(cursed, "legendarysurvivaloverhaul:heat_immunity").m_19557_());
        assertEquals(0, effect(eyes, "minecraft:regeneration").m_19564_());
        assertEquals(60, effect(eyes, "legendarysurvivaloverhaul:cold_immunity").m_19557_());
        assertNull(effect(eyes, "minecraft:slowness"));
    }

    @Test
    void critByWrathPendantWearerGivesSinfulEvenWhenCanceledInBetween() throws ReflectiveOperationException {
        for (boolean cancel : new boolean[] {false, true}) {
            ServerPlayer player = wearing("bountifulbaubles:wrath_pendant");
            critVictim = EntityType.f_20501_.m_20615_(player.m_9236_());
            cancelCrit = cancel;

            MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(critVictim, player.m_269291_().m_269075_(player), 4f));

            MobEffectInstance sinful = effect(player, "bountifulbaubles:sinful");
            assertEquals(3, sinful.m_19564_());
            assertEquals(100, sinful.m_19557_());
        }
    }

    @Test
    void noSinfulWithoutGrowthOrPendantOrWhenTheCaptureWentStale() throws ReflectiveOperationException {
        ServerPlayer player = wearing("bountifulbaubles:wrath_pendant");
        ServerPlayer bare = wearing();
        critVictim = EntityType.f_20501_.m_20615_(player.m_9236_());
        cancelCrit = false;
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(critVictim, bare.m_269291_().m_269075_(bare), 4f));
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(EntityType.f_20501_.m_20615_(player.m_9236_()),
                player.m_269291_().m_269075_(player), 4f));
        assertNull(effect(bare, "bountifulbaubles:sinful"));
        assertNull(effect(player, "bountifulbaubles:sinful"));

        // A capture whose LOWEST listener never ran is dropped at the server tick's end and when the server stops.
        for (Runnable drop : new Runnable[] {
                () -> MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, server)),
                () -> Main.stop(server)}) {
            LivingHurtEvent hit = new LivingHurtEvent(critVictim, player.m_269291_().m_269075_(player), 4f);
            CuriosHooks.captureAmountBeforeCrit(hit);
            drop.run();
            hit.setAmount(6f);
            CuriosHooks.onCritDamageApplied(hit);
            assertNull(effect(player, "bountifulbaubles:sinful"));
        }
    }
}
