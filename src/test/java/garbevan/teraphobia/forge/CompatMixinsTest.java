/*
 * Checks the changes this mod makes to other mods' code by reaching each target the way the game
 * does. The targets are armor ticks, a table's hopper access, an incapacitation check, grass
 * spread, a HUD drag toggle, a spell cast check, reforging, a damage-cancelling card and a hurt
 * multiplier. JUnit builds a new instance per test method, so each method gets its own started
 * server, level and zombie from the instance fields. Other mods' content is registered on first
 * use through TestWorld. Results are read back from entity state, cancelled events, event amounts
 * and translation keys.
 */
package garbevan.teraphobia.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jinqinxixi.trinketsandbaubles.capability.mana.hud.ManaHudOverlay;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastResult;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import lexeef.tierify.screen.ReforgeMenu;

import net.mcreator.koifeesmobsequipment.block.entity.ApothecaryTableTileEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.sweenus.simplyswords.api.IncapacitatingStatusEffectRegistry;

import org.junit.jupiter.api.Test;

/** The mixins into other mods, each target reached as the host reaches it after the agent transformed it. */
class CompatMixinsTest {
    /**
     * Namespace prefix shared by most armor ids; the single skarriermobs id is written out in
     * full.
     */
    private static final String MM = "malice_and_mischief_forge_:";
    /**
     * Ids ending in "helmet" are worn on the head and all others on the chest, so a new entry must
     * follow that suffix rule or it lands in the wrong slot.
     */
    private static final List<String> ARMOR = List.of(MM + "beetle_armor_chestplate", MM + "deeplite_armor_chestplate",
            MM + "goliath_helmet", MM + "living_wood_helmet", MM + "oasis_helmet", MM + "punkacti_armor_helmet",
            MM + "putrid_armor_chestplate", MM + "quicksilver_armor_chestplate", "skarriermobs:resisteel_armor_helmet",
            MM + "spectre_armor_chestplate", MM + "wicked_armor_chestplate");
    /**
     * Started once per test method, because JUnit creates a fresh instance of the class for each
     * method.
     */
    private final MinecraftServer server = Main.start();
    private final ServerLevel level = server.m_129783_();
    private final LivingEntity zombie = EntityType.f_20501_.m_20615_(level);

    @Test
    void armorTicksRunForPlayersAndSkipOtherEntities() {
        // Both lists are filled in ARMOR order, so index i in each holds the two wearers of
        // ARMOR.get(i).
        List<LivingEntity> zombies = new ArrayList<>(), players = new ArrayList<>();
        for (String id : ARMOR) {
            LivingEntity mob = TestWorld.spawn(level, EntityType.f_20501_, 0, 64, 0);
            ServerPlayer player = TestWorld.player(level, 0, 64, 0);
            for (LivingEntity wearer : List.of(mob, player)) {
                // The slot comes from the suffix: "goliath_helmet" goes to HEAD and
                // "beetle_armor_chestplate" goes to CHEST.
                wearer.m_8061_(id.endsWith("helmet") ? EquipmentSlot.HEAD : EquipmentSlot.CHEST, new ItemStack(TestWorld.item(id)));
            }
            zombies.add(mob);
            players.add(player);
        }
        // A single server tick must be enough for every piece to act on its wearer.
        Main.tick(server);
        for (int i = 0; i < ARMOR.size(); i++) {
            // The armor id is the failure message, so a failure names the piece; the zombie's
            // m_21220_ collection must stay empty and the player's must not.
            assertTrue(zombies.get(i).m_21220_().isEmpty(), ARMOR.get(i));
            assertFalse(players.get(i).m_21220_().isEmpty(), ARMOR.get(i));
        }
    }

    @Test
    void hoppersNeitherInsertNorExtractAndOnlyTheUnsidedHandlerIsGiven() {
        // The table is built directly from a position, because only its slot and capability
        // answers are checked.
        ApothecaryTableTileEntity table = new ApothecaryTableTileEntity(new BlockPos(0, 64, 0));
        // Insertion into slot 0 from above and extraction from slot 3 below are both refused.
        assertFalse(table.m_7155_(0, ItemStack.f_41583_, Direction.UP));
        assertFalse(table.m_7157_(3, ItemStack.f_41583_, Direction.DOWN));
        // A request for a side gets no item handler, while a request with a null side still
        // resolves one.
        assertFalse(table.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.NORTH).resolve().isPresent());
        assertTrue(table.getCapability(ForgeCapabilities.ITEM_HANDLER, null).resolve().isPresent());
    }

    @Test
    void incapacitatedOnlyByRegisteredEffectsRetryingAfterAConcurrentChange() {
        MobEffect stun = TestWorld.effect("simplyswords:stun");
        // Only this id is listed; the two vanilla effects put on the zombie below are not, so on
        // their own they must not count.
        IncapacitatingStatusEffectRegistry.register(new ResourceLocation("simplyswords", "stun"));
        // A one-element array, so both anonymous instances share one flag; the first read clears
        // it, so the stun is added exactly once.
        boolean[] armed = {false};
        for (MobEffect effect : new MobEffect[] {MobEffects.f_19605_, MobEffects.f_19606_}) {
            // Calling m_19544_ on either wrapped instance can add a stun to the zombie while the
            // check is still going through its effects.
            zombie.m_7292_(new MobEffectInstance(effect, 200, 0) {
                @Override
                public MobEffect m_19544_() {
                    if (armed[0]) {
                        armed[0] = false;
                        zombie.m_7292_(new MobEffectInstance(stun, 200, 0));
                    }
                    return super.m_19544_();
                }
            });
        }

        // Unarmed, the zombie carries only the two unlisted effects.
        assertFalse(IncapacitatingStatusEffectRegistry.isIncapacitated(zombie));
        armed[0] = true; // the first read adds the stun mid-iteration: the check starts over and finds it
        assertTrue(IncapacitatingStatusEffectRegistry.isIncapacitated(zombie));
    }

    @Test
    void grassSpreadsInLoadedChunksAndUnloadedOnesReadAsMinimumHeight() {
        // Registers the grass block that spread should produce; input returns an already
        // registered block if another test added the id first.
        Block grass = TestWorld.input(ForgeRegistries.BLOCKS, "macabre:macabre_grass", new Block(BlockBehaviour.Properties.m_284310_()));
        ServerPlayer player = TestWorld.player(level, 0, 64, 0);
        BlockPos ground = player.m_20183_().m_7495_();

        level.m_46597_(ground, Blocks.f_50440_.m_49966_());
        // With loadedChunks emptied, the first tick leaves the f_50440_ block at ground unchanged.
        level.loadedChunks.clear();
        Main.tick(server);
        assertSame(Blocks.f_50440_, level.m_8055_(ground).m_60734_());
        // The block is set again, and this time the tick turns it into the registered grass.
        level.m_46597_(ground, Blocks.f_50440_.m_49966_());
        Main.tick(server);
        assertSame(grass, level.m_8055_(ground).m_60734_());
    }

    @Test
    void toggleDragModeLeavesDragModeOff() {
        // A fresh overlay toggled once still reports drag mode off.
        ManaHudOverlay overlay = new ManaHudOverlay();
        overlay.toggleDragMode();
        assertFalse(overlay.isDragMode());
    }

    @Test
    void levelOnePolarBearChecksOnlyCooldownAndMana() {
        // Both spells come from spell() and differ only in their resource id, so any exemption
        // must be decided by id and level.
        AbstractSpell polarBear = spell("summon_polar_bear");
        AbstractSpell other = spell("summon_vex");
        ServerPlayer player = TestWorld.player(level, 0, 64, 0);
        // cooling puts both spells on a cooldown of 100; an empty MagicData instead yields the
        // mana error for these 50-cost spells.
        MagicData cooling = new MagicData();
        cooling.getPlayerCooldowns().addCooldown(polarBear, 100);
        cooling.getPlayerCooldowns().addCooldown(other, 100);

        assertEquals("ui.irons_spellbooks.cast_error_mana", cast(polarBear, 1, new MagicData(), player));
        assertEquals("ui.irons_spellbooks.cast_error_cooldown", cast(polarBear, 1, cooling, player));
        // With the creative cost and cooldown settings off, a creative player skips both checks.
        player.m_150110_().f_35937_ = true;
        // The creative player passes at level 1 of the polar bear despite the cooldown, but level
        // 2 and summon_vex still fail on cooldown.
        assertEquals("SUCCESS", cast(polarBear, 1, cooling, player));
        assertEquals("ui.irons_spellbooks.cast_error_cooldown", cast(polarBear, 2, cooling, player));
        assertEquals("ui.irons_spellbooks.cast_error_cooldown", cast(other, 1, cooling, player));
    }

    /**
     * The instance initializer sets baseManaCost because an anonymous subclass has no constructor
     * of its own.
     */
    private static AbstractSpell spell(String name) {
        return new AbstractSpell() {
            {
                baseManaCost = 50;
            }

            @Override
            public ResourceLocation getSpellResource() {
                return new ResourceLocation("irons_spellbooks", name);
            }
        };
    }

    /**
     * Turns a result into "SUCCESS" or its message's translation key, so the assertions compare
     * keys rather than localized text.
     */
    private static String cast(AbstractSpell spell, int level, MagicData data, ServerPlayer player) {
        CastResult result = spell.canBeCastedBy(level, CastSource.SPELLBOOK, data, player);
        return result.type == CastResult.Type.SUCCESS ? "SUCCESS" : TestWorld.keys(List.of(result.message)).get(0);
    }

    @Test
    void reforgeNeedsAnAdditionAndTakesTheFruitAsBase() {
        Item chunk = new Item(new Item.Properties());
        // The tag map is filled by hand: computeIfAbsent creates the tierify:reforge_addition set
        // if needed and adds chunk to it.
        BuiltInRegistries.f_257033_.tags.computeIfAbsent(TagKey.m_203882_(Registries.f_256913_,
                new ResourceLocation("tierify", "reforge_addition")), k -> new HashSet<>()).add(chunk);
        Item fruit = TestWorld.item("defiled_lands_preborn:blazing_blastem_fruit");
        ReforgeMenu menu = new ReforgeMenu(1);
        // Slot 0 holds the base and slots 1 and 2 the additions; updateResult must run after each
        // change before isReforgeReady is read.
        menu.m_38853_(0).m_5852_(new ItemStack(fruit));
        menu.m_38853_(1).m_5852_(new ItemStack(chunk));
        menu.m_38853_(2).m_5852_(new ItemStack(chunk));
        menu.updateResult();
        assertTrue(menu.isReforgeReady());
        // The fruit is missing from the base items listed for an empty stack, yet the menu
        // accepted it in slot 0.
        assertFalse(ReforgeMenu.getBaseItems(ItemStack.f_41583_).contains(fruit));

        // With slot 2 emptied while slot 1 still holds the tagged item, the menu is no longer
        // ready.
        menu.m_38853_(2).m_5852_(ItemStack.f_41583_);
        menu.updateResult();
        assertFalse(menu.isReforgeReady());
    }

    @Test
    void trumpCardRestsFor1200TicksAfterCancellingAHit() {
        zombie.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(TestWorld.item("koifees_mobs_equipment:trump_card")));
        List<Boolean> cancelled = new ArrayList<>();
        // Worked timing: the hit at 100 is cancelled and starts the rest; 1299 is 1199 ticks
        // later, inside the 1200-tick rest, so it lands; 1300 is exactly 1200 later, so it is
        // cancelled again.
        for (long gameTime : new long[] {100, 1299, 1300}) {
            ((PrimaryLevelData) level.m_6106_()).m_6253_(gameTime);
            // post returns true when a listener cancelled the event, and that value is what the
            // list records.
            cancelled.add(MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(zombie, level.m_269111_().m_269425_(), 4.0F)));
        }
        assertEquals(List.of(true, false, true), cancelled);
    }

    @Test
    void virulentDamageIsCappedAtOneAndAHalf() {
        MobEffect virulent = TestWorld.effect("srp_spartans:virulent");
        // Posted before the effect is applied, this event gives the unaffected baseline.
        LivingHurtEvent plain = new LivingHurtEvent(zombie, level.m_269111_().m_269425_(), 10.0F);
        MinecraftForge.EVENT_BUS.post(plain);
        // With amplifier 1, a 10-point hit becomes 15, which is 1.5 times, while the baseline
        // stays at 10.
        zombie.m_7292_(new MobEffectInstance(virulent, 200, 1));
        LivingHurtEvent hurt = new LivingHurtEvent(zombie, level.m_269111_().m_269425_(), 10.0F);
        MinecraftForge.EVENT_BUS.post(hurt);

        assertEquals(10.0F, plain.getAmount());
        assertEquals(15.0F, hurt.getAmount());
    }
}
