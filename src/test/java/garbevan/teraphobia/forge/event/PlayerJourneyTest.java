package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.teraphobia.forge.TestWorld;
import garbevan.teraphobia.forge.mixin.EquipmentListAccessor;
import garbevan.teraphobia.forge.util.Util;
import garbevan.teraphobia.forge.world.OtherworldMobUpgradeState;
import garbevan.teraphobia.forge.world.OtherworldUnrestState;

import io.github.flemmli97.improvedmobs.config.EquipmentList;
import io.github.flemmli97.improvedmobs.difficulty.DifficultyData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.mcreator.koifeesmobsequipment.procedures.CursedSundialOnBlockRightClickedProcedure;
import net.mcreator.koifeesmobsequipment.procedures.PureSundialOnRightClickProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.LogicalSide;

import org.junit.jupiter.api.Test;

/** The first-login book, right-clicked items, a sundial's rest, a floor in the End, the Otherworld's unrest and first entry. */
class PlayerJourneyTest {
    /**
     * The exact chat text of a successful rest, compared against both the pure and the cursed
     * sundial.
     */
    private static final String RESTED = "You rest until dawn and wake fully healed.";
    private static final ResourceKey<Level> OTHERWORLD = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("koifees_mobs_equipment", "otherworld"));
    /**
     * The spawner ids that checks collects, so only idols count and no other entity in the
     * Otherworld does.
     */
    private static final List<String> IDOLS = List.of("macabre:baal_spawner", "macabre:gargamaw_spawner",
            "macabre:gomoria_spawner", "macabre:morphegor_spawner", "macabre:valamon_spawner");
    private final MinecraftServer server = Main.start();
    private final ServerLevel level = server.m_129783_();
    private final ServerLevelData data = (ServerLevelData) level.m_6106_();
    private final ServerPlayer player = TestWorld.player(level, 0, 64, 0);

    private boolean rightClick(String id, int count) {
        ItemStack held = new ItemStack(TestWorld.item(id), count);
        player.m_8061_(EquipmentSlot.MAINHAND, held);
        // Forge's post returns true when the event was cancelled, so true means the item's use was
        // blocked.
        return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
    }

    @Test
    void firstLoginGivesTheQuestBookOnceEvenAfterReload() {
        Item book = TestWorld.item("ftbquests:book");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        // A second player loaded from the first player's saved tag. Its empty first slot shows
        // that the book was not given again, because the saved data already marks it as given.
        ServerPlayer reloaded = TestWorld.player(server, 0, 64, 0);
        reloaded.m_20258_(player.m_20240_(new CompoundTag()));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(reloaded));
        // After two logins, the original player has one book in slot 0, not two.
        ItemStack given = player.m_150109_().f_35974_.get(0);
        assertEquals(book, given.m_41720_());
        assertEquals(1, given.m_41613_());
        assertTrue(reloaded.m_150109_().f_35974_.get(0).m_41619_());
    }

    @Test
    void stramplerHeartAddsARingSlotAndIsUsedUpUnlessCreative() {
        // A stack of 2 is cancelled and drops to 1 after running the curios add command once, with
        // one translated message and a level-up sound.
        assertTrue(rightClick("nethers_exorcism_reborn:strampler_heart", 2));
        assertEquals(1, player.m_21205_().m_41613_());
        assertEquals(List.of("curios add ring Hero 1"), server.m_129892_().executed);
        assertEquals(List.of("teraphobia.ring_slot"), TestWorld.keys(player.messages));
        assertEquals("minecraft:entity.player.levelup", level.sounds.get(0).m_11660_().toString());

        // In creative mode the use is still cancelled, but the stack of 1 is not used up.
        player.m_150110_().f_35937_ = true;
        assertTrue(rightClick("nethers_exorcism_reborn:strampler_heart", 1));
        assertEquals(1, player.m_21205_().m_41613_());
    }

    @Test
    void perturbationAndWhaleBloodCannotBeUsed() {
        assertTrue(rightClick("macabre:perturbation", 1));
        assertTrue(rightClick("threateningly_mobs:whale_blood", 1));
        // An ordinary item goes through, so only the listed items are blocked.
        assertFalse(rightClick("ftbquests:book", 1));
    }

    private static String rest(ServerPlayer player) {
        int before = player.messages.size();
        CursedSundialOnBlockRightClickedProcedure.execute(player.m_9236_(), 0, 64, 0, player);
        // Returns the first message the cursed sundial sent, or null if it sent none, so a
        // disabled rest can be told apart from a refusal.
        return player.messages.size() == before ? null : player.messages.get(before).getString();
    }

    @Test
    void sundialHealsOncePerDayAndItsSkipResetsTheWeather() {
        data.m_6247_(13_000);
        data.m_5565_(true);
        player.m_21153_(5.0F);
        // The pure sundial heals from 5 to 20 and sends the rested text. The cursed one, asked the
        // same day, refuses.
        PureSundialOnRightClickProcedure.execute(level, 0, 64, 0, player);
        assertEquals(RESTED, player.messages.get(0).getString());
        assertEquals(20.0F, player.m_21223_());
        assertEquals("You have already rested today.", rest(player));

        TestWorld.tick(server, 20); // Koifee's queued skips run a second later
        assertFalse(data.m_6533_());
        assertEquals(RESTED, rest(player));

        // With the game rule off, the flag set on the next line survives the skip.
        level.m_46469_().m_46170_(GameRules.f_46150_).m_46246_(false, server);
        data.m_5565_(true);
        TestWorld.tick(server, 20);
        assertTrue(data.m_6533_());
    }

    @Test
    void restIsRefusedForEachReasonAndNeverOfferedWhenDisabled() {
        player.m_6469_(level.m_269111_().m_269425_(), 1.0F);
        // The hurt happened at the current game time. Setting the time to 1199 later is refused,
        // and the next line adds only 1 to the current value, which makes it 1200 after the hurt.
        // From there, the only remaining reason to refuse is the boss added next.
        data.m_6253_(level.m_46467_() + 1199);
        assertEquals("You can't rest so soon after a fight.", rest(player));

        data.m_6253_(level.m_46467_() + 1);
        LivingEntity boss = TestWorld.spawn(level, TestWorld.mob("meetyourfight:bellringer"), 0, 64, 0);
        // The bellringer's type is put in the Forge BOSSES tag by hand, so the nearby-boss refusal
        // can see it.
        BuiltInRegistries.f_256780_.tags.computeIfAbsent(Tags.EntityTypes.BOSSES, k -> new HashSet<>()).add(boss.m_6095_());
        assertEquals("You can't rest with a powerful foe nearby.", rest(player));
        // Moving the boss 200 blocks away along z lets the rest go ahead.
        boss.m_6034_(0, 64, 200);
        assertEquals(RESTED, rest(player));

        // A level under macabre:the_pit, sharing the overworld's data, refuses a rest whatever the
        // time.
        ServerLevel pit = new ServerLevel(server, ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("macabre", "the_pit")), data);
        assertEquals("This place gives no rest.", rest(TestWorld.player(pit, 0, 64, 0)));

        OverworldTicksTest.config("sundial_rest.enabled", false);
        // With sundial_rest.enabled false, the sundial sends no message at all. The defaults are
        // restored before the assertion.
        String disabled = rest(TestWorld.player(level, 0, 64, 0));
        OverworldTicksTest.config(null, null);
        assertNull(disabled);
    }

    private static void arrive(ServerPlayer player, ResourceKey<Level> to) {
        // Always posted with the same origin dimension, so only the destination decides what the
        // handlers do.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, Level.f_46428_, to));
    }

    @Test
    void arrivingInTheEndGetsAFloorAndNoFallDamage() {
        ServerLevel end = server.m_129880_(Level.f_46430_);
        // Stands at (100.5, 49, 0.5) with 40 fall distance, so the floor is expected in the block
        // below the feet, at (100, 48, 0).
        ServerPlayer voyager = TestWorld.player(end, 100.5, 49.0, 0.5);
        voyager.f_19789_ = 40.0F;
        // Arriving in another dimension leaves the fall distance untouched. Only the End arrival
        // places the block and resets it to 0.
        arrive(voyager, Level.f_46429_);
        assertEquals(40.0F, voyager.f_19789_);
        arrive(voyager, Level.f_46430_);
        assertEquals(Blocks.f_50058_, end.m_8055_(new BlockPos(100, 48, 0)).m_60734_());
        assertEquals(0.0F, voyager.f_19789_);
    }

    private List<Entity> checks(ServerLevel otherworld, int n) {
        for (int i = 1; i <= n; i++) {
            // Each check is one END-phase server tick of the Otherworld at game time 600 * i, so n
            // checks cover n steps of 600 ticks.
            data.m_6253_(600L * i);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, otherworld, () -> true));
        }
        List<Entity> idols = new ArrayList<>();
        for (Entity e : otherworld.m_8583_()) if (IDOLS.contains(Util.typeId(e))) idols.add(e);
        return idols;
    }

    @Test
    void unrestSpawnsAtMostThreeIdolsAroundOtherworldPlayers() {
        ServerLevel otherworld = new ServerLevel(server, OTHERWORLD, data);
        IDOLS.forEach(TestWorld::mob);
        ServerPlayer pilgrim = TestWorld.player(otherworld, 0, 64, 0);
        // With no unrest set, 40 checks with a player present spawn nothing.
        assertEquals(0, checks(otherworld, 40).size());

        OtherworldUnrestState.get(level).setUnrestful(true);
        pilgrim.m_146870_();
        // With unrest set but the pilgrim removed, 40 checks still spawn nothing, because there is
        // no player to spawn idols around.
        assertEquals(0, checks(otherworld, 40).size());

        pilgrim = TestWorld.player(otherworld, 0, 64, 0);
        List<Entity> idols = checks(otherworld, 120);
        // With unrest and a player, 120 checks spawn exactly three idols.
        assertEquals(3, idols.size());
        for (Entity idol : idols) {
            // Horizontal distance only: each idol is placed between 24 and 48 blocks from the
            // player, with its y taken from the MOTION_BLOCKING_NO_LEAVES heightmap of its column.
            double distance = Math.hypot(idol.m_20185_() - pilgrim.m_20185_(), idol.m_20189_() - pilgrim.m_20189_());
            assertTrue(distance > 23 && distance < 49);
            assertEquals(otherworld.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(idol.m_20185_()),
                    (int) Math.floor(idol.m_20189_())), idol.m_20186_());
        }
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    void firstOtherworldEntryUnlocksUpgradedGearOncePerWorld() throws Exception {
        Field injected = field(MobGearUpgradeHandler.class, "injected");
        // The flag is static, so it is cleared so that the one-time injection can run within this
        // test.
        injected.set(null, false);
        TestWorld.item("simplyswords:livyatan");
        TestWorld.item("koifees_mobs_equipment:grim_armor_helmet");
        // Items are registered only for some ids, so the expected sizes count just the pool
        // entries that resolve. For armor, a set counts when its first id, the helmet, resolves.
        long knownWeapons = Arrays.stream((String[]) field(MobGearUpgradeHandler.class, "WEAPON_POOL").get(null))
                .filter(id -> Util.item(id) != null).count();
        long knownHelmets = Arrays.stream((String[][]) field(MobGearUpgradeHandler.class, "ARMOR_SETS").get(null))
                .filter(set -> Util.item(set[0]) != null).count();
        // ImprovedMobs' own lists, built at setup
        EquipmentList.WeightedItemstackList weaponList = EquipmentListAccessor.teraphobia$getEquips().get(EquipmentSlot.MAINHAND);
        // The weighted lists keep their entries in a private field, and the handle is held onto so
        // the same list objects can be checked after the server stops and starts again.
        Field entries = field(EquipmentList.WeightedItemstackList.class, "list");
        List<?> weapons = (List<?>) entries.get(weaponList);
        List<?> helmets = (List<?>) entries.get(EquipmentListAccessor.teraphobia$getEquips().get(EquipmentSlot.HEAD));

        arrive(player, Level.f_46429_);
        // Arriving somewhere other than the Otherworld leaves the weapon list empty.
        assertTrue(weapons.isEmpty());
        arrive(player, OTHERWORLD);
        // The second entry into the Otherworld adds no second command or chat message, and the
        // difficulty is set to 200 once.
        arrive(player, OTHERWORLD);
        assertTrue(OtherworldMobUpgradeState.get(level).isUnlocked());
        assertEquals(200.0F, DifficultyData.get(server).getDifficulty());
        assertEquals(List.of("title @a title {\"translate\":\"teraphobia.mobgearupgrade.title\"}"), server.m_129892_().executed);
        assertEquals(List.of("teraphobia.mobgearupgrade.chat"), TestWorld.keys(server.m_6846_().messages));
        assertEquals(knownWeapons, weapons.size());
        assertEquals(knownHelmets, helmets.size());
        // The list's lastModifier field is expected to be NaN after the injection.
        assertTrue(Float.isNaN(field(EquipmentList.WeightedItemstackList.class, "lastModifier").getFloat(weaponList)));

        Main.stop(server); // the pool leaves with the server, and comes back when the unlocked world is loaded again
        assertTrue(weapons.isEmpty());
        // A ServerStartedEvent for the unlocked world refills the pool that the server stop
        // emptied.
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        assertEquals(knownWeapons, weapons.size());
        Main.stop(server);
        MinecraftServer other = Main.start(); // another world, never unlocked, in the same process
        assertTrue(weapons.isEmpty());
        // The first Otherworld entry in the new world unlocks it too, setting that world's
        // difficulty to 200 and refilling the same static lists.
        arrive(TestWorld.player(other, 0, 64, 0), OTHERWORLD);
        assertEquals(200.0F, DifficultyData.get(other).getDifficulty());
        assertEquals(knownWeapons, weapons.size());
    }
}
