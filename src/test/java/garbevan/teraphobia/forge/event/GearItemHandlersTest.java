/*
 * Covers gear handlers: Crimson Overlord pieces marked unbreakable, full gold armour slowly
 * repairing held gold items, corrupted stacks cleared from the inventory, the Sword of the Sea
 * granting strength, and tooltip lines added or removed. Most tests equip the player and advance
 * server ticks, then read the stacks or effects; tooltip checks post an ItemTooltipEvent and
 * inspect the lines handlers add. The tick-based tests depend on exact counts, so a change in the
 * interval or in where the count starts shows up as a failed assertion.
 */
package garbevan.teraphobia.forge.event;

import static garbevan.teraphobia.forge.TestWorld.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;

import garbevan.teraphobia.forge.TestWorld;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Gear: Crimson Overlord pieces, Golden Osmosis, corrupted stacks, Sword of the Sea, tooltip lines. */
class GearItemHandlersTest {
    private final MinecraftServer server = Main.start();
    private final ServerPlayer player = TestWorld.player(server, 0, 64, 0);

    @Test
    void crimsonOverlordPiecesBecomeUnbreakable() {
        ItemStack helmet = new ItemStack(item("koifees_mobs_equipment:crimson_overlord_helmet"));
        ItemStack sticks = new ItemStack(Items.f_42398_, 10);
        player.m_8061_(EquipmentSlot.HEAD, helmet);
        player.m_8061_(EquipmentSlot.MAINHAND, sticks);
        Main.tick(server);
        // The pickup check shows that the handler's tick work leaves normal merging intact: 10
        // held plus 5 picked up makes 15.
        player.m_150109_().m_36054_(new ItemStack(Items.f_42398_, 5)); // picked up: joins the held stack
        assertTrue(helmet.m_41784_().m_128471_("Unbreakable"));
        assertEquals(15, sticks.m_41613_());
    }

    @Test
    void fullGoldArmorRepairsGoldGearEvery40Ticks() {
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        String[] pieces = {"helmet", "chestplate", "leggings", "boots"};
        // All four gold armour pieces are needed; removing the boots later stops the repair.
        for (int i = 0; i < 4; i++) player.m_8061_(slots[i], new ItemStack(item("minecraft:golden_" + pieces[i])));
        ItemStack sword = new ItemStack(item("minecraft:golden_sword"));
        // An item for the spartanweaponry id, built from the given properties if none is
        // registered, so a non-gold weapon can be tested.
        ItemStack notGold = new ItemStack(TestWorld.input(ForgeRegistries.ITEMS, "spartanweaponry:iron_longsword",
                new Item(new Item.Properties().m_41503_(100))));
        sword.m_41721_(10);
        notGold.m_41721_(10);
        player.m_8061_(EquipmentSlot.MAINHAND, sword);
        player.m_8061_(EquipmentSlot.OFFHAND, notGold);

        // Nothing happens for 39 ticks; the 40th tick repairs the gold sword by one, 10 to 9, and
        // leaves the non-gold weapon at 10.
        TestWorld.tick(server, 39);
        assertEquals(10, sword.m_41773_());
        Main.tick(server);
        assertEquals(9, sword.m_41773_());
        assertEquals(10, notGold.m_41773_());

        player.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
        TestWorld.tick(server, 40);
        // Without the boots, a further 40 ticks leave the sword at 9.
        assertEquals(9, sword.m_41773_());
    }

    @Test
    void goldenOsmosisLineOnlyForNonArmorGoldItems() {
        // Gold armour and non-gold items get no line; a gold weapon gets exactly one.
        assertEquals(List.of(), tooltip(item("minecraft:golden_helmet")));
        assertEquals(List.of(), tooltip(Items.f_42398_));
        assertEquals(1, tooltip(item("spartanweaponry:golden_longsword")).size());
    }

    @Test
    void corruptedStacksAreClearedOnLoginAndEvery6000Ticks() {
        Inventory inv = player.m_150109_();
        ItemStack sound = new ItemStack(Items.f_42398_);
        // A stack with a valid tag must survive the cleanup as the very same instance.
        sound.m_41784_().m_128405_("Uses", 3);
        inv.f_35974_.set(0, sound);
        // Corrupted stacks go into each of the inventory's three lists, and login must empty all
        // of them.
        inv.f_35974_.set(5, corrupted());
        inv.f_35975_.set(2, corrupted());
        inv.f_35976_.set(0, corrupted());

        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));

        assertSame(sound, inv.f_35974_.get(0));
        assertTrue(inv.f_35974_.get(5).m_41619_() && inv.f_35975_.get(2).m_41619_() && inv.f_35976_.get(0).m_41619_());

        ((ServerLevelData) server.m_129783_().m_6106_()).m_6253_(5998);
        inv.f_35974_.set(7, corrupted());
        Main.tick(server);
        assertFalse(inv.f_35974_.get(7).m_41619_());
        Main.tick(server);
        assertTrue(inv.f_35974_.get(7).m_41619_());
    }

    @Test
    void holdingTheSwordOfTheSeaGivesStrengthXiiiEvery20Ticks() {
        // A second player without the sword, which must receive no effect.
        ServerPlayer bare = TestWorld.player(server, 0, 64, 0);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(item("malice_and_mischief_forge_:sword_of_the_sea")));

        TestWorld.tick(server, 19);
        assertFalse(player.m_21023_(MobEffects.f_19600_));
        Main.tick(server);
        // The effect appears on the 20th tick with amplifier 12, which is Strength XIII because
        // amplifiers count from zero.
        assertEquals(12, player.m_21124_(MobEffects.f_19600_).m_19564_());
        TestWorld.tick(server, 20);
        // After 20 more ticks the effect has been reapplied, so its remaining duration reads 40
        // again.
        assertEquals(40, player.m_21124_(MobEffects.f_19600_).m_19557_());
        assertFalse(bare.m_21023_(MobEffects.f_19600_));

        // A plain Player rather than a ServerPlayer, holding the same sword at tick count 20, must
        // get no effect from the tick event.
        Player client = new Player(server.m_129783_(), new BlockPos(0, 64, 0), 0.0F, new GameProfile(UUID.randomUUID(), "Client")) { };
        client.m_8061_(EquipmentSlot.MAINHAND, player.m_21205_());
        client.f_19797_ = 20;
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, client));
        assertFalse(client.m_21023_(MobEffects.f_19600_));
    }

    @Test
    void phylacteryCharmTooltipWarns() {
        // The phylactery charm gains exactly one warning line.
        assertEquals(1, tooltip(item("bountifulbaubles:phylactery_charm")).size());
    }

    @Test
    void onlyTheOilableLineIsRemovedOnAClient() {
        // The literal text with the oilable key must survive, since only the translatable line
        // with that key is removed.
        List<Either<FormattedText, TooltipComponent>> kept = List.of(
                Either.left(Component.m_237115_("tooltip.spartanweaponry.two_handed")),
                Either.left(Component.m_237113_("tooltip.spartanweaponry.oilable")),
                Either.right(new TooltipComponent() { }));
        List<Either<FormattedText, TooltipComponent>> elements = new ArrayList<>(kept);
        elements.add(1, Either.left(Component.m_237115_("tooltip.spartanweaponry.oilable")));

        RenderTooltipEvent.GatherComponents gather = new RenderTooltipEvent.GatherComponents(ItemStack.f_41583_, 800, 600, elements, 200);
        MinecraftForge.EVENT_BUS.post(gather); // a dedicated server has not registered the client-only handler
        // The list still holds the inserted oilable line, so its size is one more than kept.
        assertEquals(kept.size() + 1, elements.size());

        IEventBus client = new EventBus(); // as a client's loader registers it
        client.register(TooltipCleanupHandler.class);
        client.post(gather);
        assertEquals(kept, elements);
    }

    private static List<Component> tooltip(Item item) {
        List<Component> lines = new ArrayList<>();
        // The tooltip event is posted without a player, so handlers must not depend on one.
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(item), null, lines, TooltipFlag.f_256752_));
        return lines;
    }

    /** A stack whose tag holds a null entry, so copying it throws. */
    private static ItemStack corrupted() {
        ItemStack stack = new ItemStack(Items.f_42398_);
        // Storing null under a key leaves the tag in the state that the cleanup handler detects.
        stack.m_41784_().m_128365_("Broken", null);
        return stack;
    }
}
