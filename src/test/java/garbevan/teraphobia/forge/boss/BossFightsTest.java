/*
 * Runs the boss fights on a real server. Each test spawns its bosses at a chosen share of their
 * health near placed players, then advances ticks, mostly in multiples of CHECK. It reads back
 * what the fight produced: adds, teams, tags, translation keys sent to players, commands the
 * server ran, effects, attributes, fireballs, drops and whether hits land. boss starts the server
 * field lazily, so all bosses in one test share it, and the AfterEach method stops it. Other mods'
 * bosses, effects and items are registered once as static fields through TestWorld.
 */
package garbevan.teraphobia.forge.boss;

import static garbevan.teraphobia.forge.TestWorld.keys;
import static garbevan.teraphobia.forge.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.teraphobia.forge.TestWorld;
import garbevan.teraphobia.forge.world.OtherworldUnrestState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import lykrast.meetyourfight.entity.SwampjawEntity;

import net.mcreator.koifeesmobs.procedures.VinctusOnEntityTickUpdateProcedure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The fights BossFights starts, run on the server's ticks and the mod's event handlers. */
class BossFightsTest {
    /**
     * Static, so each id is registered once for the class.
     */
    private static final EntityType<Monster> IGNIS = TestWorld.mob("cataclysm:ignis");
    private static final EntityType<Monster> KINDLE = TestWorld.mob("koifees_mobs:kindle");
    private static final EntityType<Monster> GUARDIAN = TestWorld.mob("cataclysm:ender_guardian");
    private static final EntityType<SwampjawEntity> SWAMPJAW =
            TestWorld.type("meetyourfight:swampjaw", SwampjawEntity::new, MobCategory.MISC);
    private static final EntityType<Monster> VORTEX = TestWorld.mob("koifees_mobs:vortex");
    private static final EntityType<Monster> OBLITERATOR = TestWorld.mob("legendary_monsters:the_obliterator");
    private static final EntityType<Monster> PALADIN = TestWorld.mob("malice_and_mischief_forge_:paladin_of_shell");
    private static final EntityType<Monster> KNIGHT = TestWorld.mob("born_in_chaos_v1:fallen_chaos_knight");
    private static final EntityType<Monster> VINCTUS = TestWorld.mob("koifees_mobs:vinctus");
    private static final List<EntityType<Monster>> VINCTUS_ADDS = List.of(TestWorld.mob("macabre:limbsplitter"),
            TestWorld.mob("macabre:brainmite"), TestWorld.mob("macabre:scalper"), TestWorld.mob("macabre:marrow_night"));
    private static final MobEffect MANA = TestWorld.effect("apothecary:mana_exhaustion");
    private static final MobEffect VOID = TestWorld.effect("traveloptics:void_eruption");
    private static final MobEffect BROKEN_ARMOR = TestWorld.effect("apothecary:broken_armor");
    private static final MobEffect CONFUSION = TestWorld.effect("apothecary:confusion");
    private static final EntityType<Entity> CHAIR = TestWorld.type("bclib:chair", (t, l) -> new Entity(t, l) { }, MobCategory.MISC);
    private static final EntityType<Monster> REVENANT = TestWorld.mob("cataclysm:ignited_revenant");
    private static final EntityType<Monster> THRASHER = TestWorld.mob("born_in_chaos_v1:skeleton_thrasher");
    /**
     * The item reports UseAnim.BLOCK, which lets mobs using it count as blocking in the shield
     * icon test.
     */
    private static final Item SHIELD = TestWorld.input(ForgeRegistries.ITEMS, "teraphobia_test:shield", new Item(new Item.Properties()) {
        @Override
        public UseAnim m_6164_(ItemStack stack) {
            return UseAnim.BLOCK;
        }
    });
    private static final Item HEART = TestWorld.item("born_in_chaos_v1:chocolate_heart");
    /**
     * A box of plus or minus 100 on x and z, used to count vexes, fireballs, drops and icons
     * around the origin.
     */
    private static final AABB AREA = new AABB(-100, 0, -100, 100, 200, 100);
    /**
     * Tick interval the tests advance in, so 8 * CHECK is 160 ticks.
     */
    private static final int CHECK = 20;

    private MinecraftServer server;
    private ServerLevel level;

    /** The boss at (x, 64, 0.5) on this test's server, at the given share of its health. */
    private <T extends Mob> T boss(EntityType<T> type, double x, double healthPct) {
        // The first call in a test starts the server and later calls reuse it.
        server = server == null ? Main.start() : server;
        level = server.m_129783_();
        T boss = TestWorld.spawn(level, type, x, 64, 0.5);
        // Health becomes max health times healthPct: a maximum of 300 at 0.7 gives 210.
        boss.m_21153_((float) (boss.m_21233_() * healthPct));
        return boss;
    }

    /** The boss's attack on the player nearest to it, not to the command's origin. */
    private static String attackFrom(Entity boss) {
        return "execute in minecraft:overworld at " + boss.m_20148_() + " run attack " + boss.m_20148_() + " @p";
    }

    @AfterEach
    void stop() {
        // Stays null if a test never spawned a boss.
        if (server != null) Main.stop(server);
    }

    @Test
    void ignisPhasesKindleShieldMeteorBarrageAndOrbTrial() {
        Monster ignis = boss(IGNIS, 0.5, 0.7);
        ServerPlayer onOrb = TestWorld.player(server, 3, 64, 0);
        ServerPlayer offOrb = TestWorld.player(server, -3, 64, 0);
        ServerPlayer elsewhere = TestWorld.player(server, 300, 64, 0);

        // One check at 70 percent health gives four kindles on the ignis_brood team and the
        // ignis_immune tag.
        tick(server, CHECK);
        List<Entity> kindles = level.m_6443_(Entity.class, ignis.m_20191_().m_82400_(8), e -> e.m_6095_() == KINDLE);
        assertEquals(4, kindles.size());
        assertEquals(server.m_129896_().m_83489_("ignis_brood"), server.m_129896_().m_83500_(kindles.get(0).m_6302_()));
        assertTrue(ignis.m_19880_().contains("ignis_immune"));

        // Dropping to 45 percent and killing every kindle moves the fight on to the shield break
        // and the barrage.
        ignis.m_21153_(ignis.m_21233_() * 0.45F);
        kindles.forEach(Entity::m_6074_);
        Locale locale = Locale.getDefault();
        // Under this locale, default number formatting writes 0,500000, yet commands.get(0) must
        // still hold dot decimals.
        Locale.setDefault(Locale.GERMANY); // a server whose locale writes decimal commas
        tick(server, CHECK + 412);
        // Restored before the assertions, so an assertion failure does not leave the locale
        // changed.
        Locale.setDefault(locale);
        assertFalse(ignis.m_19880_().contains("ignis_immune"));
        assertEquals(List.of("teraphobia.ignis.summon", "teraphobia.ignis.shield_break", "teraphobia.ignis.barrage"),
                keys(server.m_6846_().messages));
        List<String> commands = server.m_129892_().executed;
        // Command order: index 0 summons the armor stand at the boss's coordinates, index 2 gives
        // the tagged dummy the meteor storm and index 3 kills it; the meteor team is removed
        // afterwards.
        assertTrue(commands.get(0).contains(" summon minecraft:armor_stand 0.500000 64.000000 0.500000 {"));
        assertTrue(commands.get(2).endsWith("effect give @e[tag=ignis_meteor_dummy,limit=1] traveloptics:meteor_storm 20 0 true"));
        assertEquals("execute in minecraft:overworld run kill @e[tag=ignis_meteor_dummy]", commands.get(3));
        assertNull(server.m_129896_().m_83489_("ignis_meteor_team"));

        ignis.m_21153_(ignis.m_21233_() * 0.2F);
        // Advances to the next multiple of CHECK of m_46467_: from 452 it ticks 8 to reach 460,
        // and from an exact multiple it ticks a full 20.
        tick(server, CHECK - (int) (level.m_46467_() % CHECK));
        // Message 4 carries the orb's name component as its first argument.
        Component orbName = (Component) ((TranslatableContents) server.m_6846_().messages.get(4).m_214077_()).m_237523_()[0];
        String orb = keys(List.of(orbName)).get(0);
        // The first letter of the key's last segment picks the orb offset: r (10, 0), b (-5, 9) or
        // g (-5, -9); onOrb is then moved to that block's centre.
        int[] at = new int[][] {{10, 0}, {-5, 9}, {-5, -9}}["rbg".indexOf(orb.charAt(orb.lastIndexOf('.') + 1))];
        onOrb.m_6027_(at[0] + 0.5, 64, at[1] + 0.5);
        // The boss is moved away to check that it is held; after eight checks its x is back at
        // 0.5.
        ignis.m_6021_(30, 64, 30);
        tick(server, 8 * CHECK);
        assertEquals(0.5, ignis.m_20185_());
        assertTrue(offOrb.m_6084_());
        // One more check ends the trial: the player on the orb survives and is told so, the one
        // off it dies, and the player 300 away is untouched.
        tick(server, CHECK);
        assertTrue(onOrb.m_6084_() && keys(onOrb.messages).contains("teraphobia.ignis.survived"));
        assertFalse(offOrb.m_6084_());
        assertTrue(elsewhere.m_6084_());
    }

    @Test
    void ignisSpeedIsHeldAndFireballsComeEveryTwelveChecksOrEightBelowAQuarter() {
        Monster ignis = boss(IGNIS, 0.5, 1.0);
        AttributeInstance speed = ignis.m_21051_(Attributes.f_22279_);
        // A 0.5 MULTIPLY_TOTAL modifier is added, yet eight checks later the value is 0.528, so
        // the speed is held regardless.
        speed.m_22125_(new AttributeModifier(UUID.fromString("d3abcfd5-6e11-4b83-8cc0-a6205b94be34"), "tds", 0.5,
                AttributeModifier.Operation.MULTIPLY_TOTAL));
        Monster weak = boss(IGNIS, 0.5, 0.2);
        // Marking all three phase tags done puts weak straight into its below-quarter casting
        // state.
        for (int phase = 1; phase <= 3; phase++) weak.m_20049_("ignis_phase" + phase + "_done");
        TestWorld.player(server, 5, 64, 0);

        tick(server, 8 * CHECK);
        assertEquals(0.528, speed.m_22135_());
        assertTrue(weak.m_19880_().contains("ignis_casting"));
        assertFalse(ignis.m_19880_().contains("ignis_casting"));
        // Eight plus four checks make twelve, and the extra 24 ticks are enough for the
        // full-health ignis to issue both its fireball cast and its attack.
        tick(server, 4 * CHECK + 24);
        assertTrue(server.m_129892_().executed.contains("execute in minecraft:overworld run cast " + ignis.m_20148_() + " fireball 1"));
        assertTrue(server.m_129892_().executed.contains(attackFrom(ignis)));
    }

    @Test
    void ignisHitsAreCancelledWhileImmuneOrFrozenAndDeathCleansUpAndMarksUnrest() {
        Monster ignis = boss(IGNIS, 0.5, 1.0);
        DamageSource hit = level.m_269111_().m_269075_(TestWorld.player(server, 5, 64, 0));
        // ignis_frozen and ignis_immune each make the hit return false; with neither tag set, both
        // hits land.
        ignis.m_20049_("ignis_frozen");
        assertFalse(ignis.m_6469_(hit, 1));
        ignis.m_20137_("ignis_frozen");
        ignis.m_20049_("ignis_immune");
        assertFalse(ignis.m_6469_(hit, 1));
        ignis.m_20137_("ignis_immune");
        assertTrue(ignis.m_6469_(hit, 1));
        assertTrue(ignis.m_6469_(hit, 1));
        // Two landed hits still leave only one message.
        assertEquals(1, server.m_6846_().messages.size());

        // The tagged kindle and the ignis_brood team give the death handler both things to clean
        // up.
        Monster kindle = TestWorld.spawn(level, KINDLE, 3, 64, 0);
        kindle.m_20049_("ignis_kindle");
        server.m_129896_().m_83492_("ignis_brood");
        ignis.m_6074_();
        assertTrue(kindle.m_213877_());
        assertTrue(ignis.m_19880_().isEmpty());
        assertNull(server.m_129896_().m_83489_("ignis_brood"));
        assertTrue(OtherworldUnrestState.get(level).isUnrestful());
        // The unrest title is command index 1; messages 1 and 2 are the death line and the unrest
        // chat line, after the earlier hit message.
        assertEquals("title @a subtitle {\"translate\":\"teraphobia.ignis.otherworld_unrest\"}", server.m_129892_().executed.get(1));
        assertEquals(List.of("teraphobia.ignis.death", "teraphobia.ignis.otherworld_unrest_chat"),
                keys(server.m_6846_().messages).subList(1, 3));
    }

    @Test
    void enderGuardianTeleportsOnlyToPlayersTenToFiftyAwayCastsCursesAndErupts() {
        // guardian has near 20 away and far 300 away; close has a player 5 away, under the
        // ten-block minimum; distant has no player within fifty.
        Monster guardian = boss(GUARDIAN, 0, 1.0);
        Monster close = boss(GUARDIAN, 1000, 1.0);
        Monster distant = boss(GUARDIAN, 2000, 1.0);
        ServerPlayer near = TestWorld.player(server, 20, 64, 0);
        ServerPlayer far = TestWorld.player(server, 0, 64, 300);
        TestWorld.player(server, 1005, 64, 0);

        tick(server, 5 * CHECK); // the guardians begin a missile cast; one's chunk unloads and loads again
        // The copy rebuilt from the saved tag carries on the cast, as the later command naming
        // distant's id shows.
        CompoundTag saved = new CompoundTag();
        distant.m_20223_(saved);
        distant.m_142467_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        level.m_7967_(EntityType.m_20645_(saved, level, e -> e));
        tick(server, 16);
        // Only guardian teleports, ending within 3.01 of near, while close and distant keep their
        // x.
        assertTrue(guardian.m_20270_(near) <= 3.01);
        assertEquals(1000.0, close.m_20185_());
        assertEquals(2000.0, distant.m_20185_());
        assertTrue(server.m_129892_().executed.contains("execute in minecraft:overworld run cast " + guardian.m_20148_() + " magic_missile 4"));
        // At 20 percent, fifteen checks give one curse message per guardian, three in all.
        guardian.m_21153_(guardian.m_21233_() * 0.2F);
        tick(server, 15 * CHECK);
        assertEquals(Collections.nCopies(3, "teraphobia.ender_guardian.curse"), keys(server.m_6846_().messages));
        assertTrue(server.m_129892_().executed.contains("execute in minecraft:overworld run cast " + distant.m_20148_() + " magic_missile 4"));
        assertNotNull(far.m_21124_(MANA));
        // Compared with a 1e-9 tolerance because 0.7 * 1.02 is inexact in floating point.
        assertEquals(0.7 * 1.02, guardian.m_21051_(Attributes.f_22279_).m_22115_(), 1e-9);
        // Void eruption reaches near at 20 blocks but not far at 300, although mana exhaustion did
        // reach far.
        assertNull(far.m_21124_(VOID));
        assertNotNull(near.m_21124_(VOID));

        guardian.m_6074_();
        assertTrue(guardian.m_19880_().isEmpty());
    }

    @Test
    void swampjawVortexShieldThenRageAndFangStrikes() {
        // At half health, the first check brings two vortexes on a team, and player hits fail
        // while they live.
        SwampjawEntity swampjaw = boss(SWAMPJAW, 0, 0.5);
        ServerPlayer player = TestWorld.player(server, 8, 64, 0);

        tick(server, CHECK);
        List<Entity> vortexes = level.m_6443_(Entity.class, swampjaw.m_20191_().m_82400_(8), e -> e.m_6095_() == VORTEX);
        assertEquals(2, vortexes.size());
        assertNotNull(server.m_129896_().m_83500_(vortexes.get(1).m_6302_()));
        assertFalse(swampjaw.m_6469_(level.m_269111_().m_269075_(player), 1));

        vortexes.forEach(Entity::m_6074_);
        // With the vortexes dead, one check brings the rage and hits land again.
        tick(server, CHECK);
        assertTrue(swampjaw.m_6469_(level.m_269111_().m_269075_(player), 1));
        assertTrue(swampjaw.m_6469_(level.m_269111_().m_269075_(player), 1));
        // Five checks pass without a command; one more check plus 24 ticks brings the attack and
        // then the fang strike.
        tick(server, 5 * CHECK);
        assertTrue(server.m_129892_().executed.isEmpty());
        tick(server, CHECK + 24);
        assertEquals(attackFrom(swampjaw), server.m_129892_().executed.get(0));
        assertEquals("execute in minecraft:overworld run cast " + swampjaw.m_20148_() + " fang_strike 1", server.m_129892_().executed.get(1));

        swampjaw.m_6074_();
        assertNull(server.m_129896_().m_83489_("swampjaw_brood"));
        List<String> told = keys(server.m_6846_().messages);
        // told.get(2) matches itself, so the taunt is checked only by its prefix on the next line.
        assertEquals(List.of("teraphobia.swampjaw.summon", "teraphobia.swampjaw.rage", told.get(2), "teraphobia.swampjaw.death"), told);
        assertTrue(told.get(2).startsWith("teraphobia.swampjaw.taunt"));
    }

    @Test
    void swampjawBombRunWithoutTargetCentresOnTheSwampjawItself() {
        SwampjawEntity swampjaw = boss(SWAMPJAW, 4, 1.0);
        // Running m_8037_ once with no target lifts the swampjaw to y 70 and keeps x at its spawn,
        // 4.
        new SwampjawEntity.BombMovementGoal(swampjaw).m_8037_();
        assertEquals(70.0, swampjaw.m_20186_());
        assertEquals(4.0, swampjaw.m_20185_());
    }

    @Test
    void obliteratorBandsCrossedOnceBreakArmorWithExtrasAtFiftyAndTen() {
        Monster obliterator = boss(OBLITERATOR, 0, 0.85);
        ServerPlayer player = TestWorld.player(server, 10, 64, 0);

        // At 85 percent, two checks leave broken armor at amplifier 2 and no mana exhaustion yet.
        tick(server, 2 * CHECK);
        assertEquals(2, player.m_21124_(BROKEN_ARMOR).m_19564_());
        assertNull(player.m_21124_(MANA));
        // Dropping to 5 percent crosses all remaining bands in one check; mana exhaustion arrives
        // at amplifier 2, and confusion follows 60 ticks later.
        obliterator.m_21153_(obliterator.m_21233_() * 0.05F);
        tick(server, CHECK);
        assertEquals(2, player.m_21124_(MANA).m_19564_());
        assertNull(player.m_21124_(CONFUSION));
        tick(server, 60);
        assertNotNull(player.m_21124_(CONFUSION));
        // With the common prefix stripped, the keys show one message per band: five armor lines,
        // exhausted, four more armor lines, then warning and curse.
        assertEquals("armor armor armor armor armor exhausted armor armor armor armor warning curse",
                String.join(" ", keys(server.m_6846_().messages)).replace("teraphobia.obliterator.", ""));

        obliterator.m_6074_();
        assertTrue(obliterator.m_19880_().isEmpty());
    }

    @Test
    void nonoChairRiderBecomesAnArmoredVexOnceAndTheVexShootsNearPlayers() {
        // This boss call also starts the server and level that the chair and the rider use.
        boss(EntityType.f_20491_, 3, 1.0);
        Entity chair = TestWorld.spawn(level, CHAIR, 0, 64, 0);
        ServerPlayer rider = TestWorld.player(server, 0, 64, 0);
        rider.m_7998_(chair, true);

        // The first 30 ticks only dismount the rider; after the second mount, another 30 ticks
        // give a vex.
        tick(server, 30);
        assertNull(rider.m_20202_());
        rider.m_7998_(chair, true);
        tick(server, 30);
        List<LivingEntity> vexes = level.m_6443_(LivingEntity.class, AREA, e -> e.m_19880_().contains("nono_vex"));
        assertEquals(1, vexes.size());
        // The vex has 400 health and 40 on the f_22284_ attribute, and the single fireball is its
        // own.
        assertEquals(400.0F, vexes.get(0).m_21223_());
        assertEquals(40.0, vexes.get(0).m_21051_(Attributes.f_22284_).m_22115_());
        List<LargeFireball> fireballs = level.m_45976_(LargeFireball.class, AREA);
        assertEquals(1, fireballs.size());
        assertEquals(vexes.get(0), fireballs.get(0).m_19749_());

        // With the rider dismounted and moved to 45 blocks away, 60 more ticks add no fireball.
        rider.m_8127_();
        rider.m_6027_(45, 64, 0);
        tick(server, 60);
        assertEquals(1, level.m_45976_(LargeFireball.class, AREA).size());
    }

    @Test
    void ultraBlightForcedIsBoostedEnragesBelowHalfThrowsFireballsAndDropsTheJackpot() {
        Monster blight = boss(EntityType.f_20501_, 0, 1.0);
        // The tag must be set before the join event is posted by hand, since the blight is decided
        // on joining.
        blight.m_20049_("force_blight");
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(blight, level));
        ServerPlayer player = TestWorld.player(server, 10, 64, 0);
        tick(server, 1);
        // Boosted: 120 health, 0.7 * 3.2 on the speed attribute and 7 on f_22281_.
        assertEquals(120.0F, blight.m_21223_());
        assertEquals(0.7 * 3.2, blight.m_21051_(Attributes.f_22279_).m_22115_(), 1e-9);
        assertEquals(7.0, blight.m_21051_(Attributes.f_22281_).m_22115_(), 1e-9);
        assertEquals("teraphobia.ultra_blight.name", ((TranslatableContents) blight.m_7770_().m_214077_()).m_237508_());
        assertTrue(blight.m_21023_(MobEffects.f_19607_));

        // Sixty ticks in total give one fireball; health 50 is below half of 120, and 76 more
        // ticks bring the count to four.
        tick(server, 59);
        assertEquals(1, level.m_45976_(LargeFireball.class, AREA).size());
        blight.m_21153_(50);
        tick(server, 60 + 16);
        assertTrue(blight.m_21023_(MobEffects.f_19600_));
        assertEquals(4, level.m_45976_(LargeFireball.class, AREA).size());
        // At 30 blocks away, 60 ticks add no fireball.
        player.m_6027_(30, 64, 0);
        tick(server, 60);
        assertEquals(4, level.m_45976_(LargeFireball.class, AREA).size());

        blight.m_6074_();
        assertEquals(List.of("teraphobia.ultra_blight.awakened", "teraphobia.ultra_blight.enrage", "teraphobia.ultra_blight.slain"),
                keys(server.m_6846_().messages));
        // The jackpot is three chocolate hearts summed over stacks and 1000 experience summed over
        // orbs.
        assertEquals(3, level.m_45976_(ItemEntity.class, AREA).stream().filter(i -> i.m_32055_().m_41720_() == HEART)
                .mapToInt(i -> i.m_32055_().m_41613_()).sum());
        assertEquals(1000, level.m_45976_(ExperienceOrb.class, AREA).stream().mapToInt(ExperienceOrb::m_20801_).sum());
    }

    @Test
    void ultraBlightDeflectsMostPlainProjectilesButFireballsAlwaysHurt() {
        Monster blight = boss(EntityType.f_20501_, 0, 1.0);
        blight.m_20049_("force_blight");
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(blight, level));
        ServerPlayer player = TestWorld.player(server, 10, 64, 0);
        // Both sources use the same damage type and the player as attacker, and differ only in the
        // direct entity, an arrow or a fireball.
        DamageSource byArrow = new DamageSource(level.m_269111_().m_269075_(player).m_269150_(), EntityType.f_20548_.m_20615_(level), player);
        DamageSource byFireball = new DamageSource(byArrow.m_269150_(), EntityType.f_20463_.m_20615_(level), player);

        int deflected = 0;
        // Out of 200 arrow hits, a deflected count between 126 and 174 brackets 150 with room for
        // chance, while every fireball hit must land.
        for (int i = 0; i < 200; i++) {
            if (!blight.m_6469_(byArrow, 0)) deflected++;
            assertTrue(blight.m_6469_(byFireball, 0));
        }
        assertTrue(deflected > 125 && deflected < 175);
        // A plain player hit with no projectile also lands.
        assertTrue(blight.m_6469_(level.m_269111_().m_269075_(player), 0));
        blight.m_146870_();
    }

    @Test
    void ultraBlightRollsStopAtThreeLiveBlightsAndResumeOnceTheyLeave() {
        List<Monster> live = new ArrayList<>(), rolled = new ArrayList<>();
        // Three forced blights are live before any natural join.
        for (int x = 0; x < 3; x++) {
            live.add(boss(EntityType.f_20501_, x, 1.0));
            live.get(x).m_20049_("force_blight");
            MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(live.get(x), level));
        }
        // With three blights live, 20,000 joins roll none; after the three are removed with
        // m_146870_, another 20,000 joins must roll at least one.
        for (int i = 0; i < 40_000; i++) {
            if (i == 20_000) {
                assertTrue(rolled.isEmpty());
                live.forEach(Entity::m_146870_);
            }
            Monster zombie = EntityType.f_20501_.m_20615_(level);
            MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(zombie, level));
            if (zombie.m_19880_().contains("is_ultra_blight")) rolled.add(zombie);
        }
        assertFalse(rolled.isEmpty());
        rolled.forEach(Entity::m_146870_);
    }

    @Test
    void paladinKnightShieldThenDivineSmitesEveryNineChecksOrSixBelowAQuarter() {
        Monster paladin = boss(PALADIN, 0, 0.5);
        ServerPlayer player = TestWorld.player(server, 2, 64, 0);

        tick(server, CHECK);
        // At half health the paladin brings two knights with 250 health each, joins paladin_shell,
        // and rejects player hits.
        List<Entity> knights = level.m_6443_(Entity.class, paladin.m_20191_().m_82400_(8), e -> e.m_6095_() == KNIGHT);
        assertEquals(2, knights.size());
        assertEquals(250.0F, ((Monster) knights.get(0)).m_21223_());
        assertEquals(server.m_129896_().m_83489_("paladin_shell"), server.m_129896_().m_83500_(paladin.m_6302_()));
        assertFalse(paladin.m_6469_(level.m_269111_().m_269075_(player), 1));

        knights.forEach(Entity::m_6074_);
        // After the knights die, nine checks plus 2 ticks pass without a command; the next check
        // gives the attack and then divine_smite.
        tick(server, 9 * CHECK + 2);
        assertTrue(server.m_129892_().executed.isEmpty());
        tick(server, CHECK);
        assertEquals(attackFrom(paladin), server.m_129892_().executed.get(0));
        assertEquals("execute in minecraft:overworld run cast " + paladin.m_20148_() + " divine_smite 1", server.m_129892_().executed.get(1));
        // Below a quarter, six more checks add nothing and one more adds the next pair, for 4
        // commands.
        paladin.m_21153_(paladin.m_21233_() * 0.2F);
        tick(server, 6 * CHECK);
        assertEquals(2, server.m_129892_().executed.size());
        tick(server, CHECK);
        assertEquals(4, server.m_129892_().executed.size());
        assertTrue(paladin.m_6469_(level.m_269111_().m_269075_(player), 1));
        assertTrue(paladin.m_6469_(level.m_269111_().m_269075_(player), 1));

        paladin.m_6074_();
        assertNull(server.m_129896_().m_83489_("paladin_shell"));
        List<String> told = keys(server.m_6846_().messages);
        assertEquals(List.of("teraphobia.paladin_of_shell.summon", "teraphobia.paladin_of_shell.shield_break", told.get(2),
                "teraphobia.paladin_of_shell.death"), told);
        assertTrue(told.get(2).startsWith("teraphobia.paladin_of_shell.taunt"));
    }

    @Test
    void stuckPaladinBreaksBlocksTowardItsTargetButNotUnbreakableOnesNorWhenClose() {
        // The paladin at 0.5 has a player 10 away behind an f_50080_ block with an f_50752_ block
        // above it; the one at 1000.5 has a player 2 away, behind the same f_50080_ block at x
        // 1001.
        boss(PALADIN, 0.5, 1.0);
        boss(PALADIN, 1000.5, 1.0);
        TestWorld.player(server, 10.5, 64, 0.5);
        TestWorld.player(server, 1002.5, 64, 0.5);
        level.m_7731_(new BlockPos(1, 64, 0), Blocks.f_50080_.m_49966_(), 3);
        level.m_7731_(new BlockPos(1001, 64, 0), Blocks.f_50080_.m_49966_(), 3);
        level.m_7731_(new BlockPos(1, 65, 0), Blocks.f_50752_.m_49966_(), 3);

        tick(server, 2 * CHECK);
        // Two checks clear the block in the far player's path, keep the f_50752_ block, and leave
        // the block next to the close paladin whole.
        assertTrue(level.m_8055_(new BlockPos(1, 64, 0)).m_60795_());
        assertTrue(level.m_8055_(new BlockPos(1, 65, 0)).m_60713_(Blocks.f_50752_));
        assertTrue(level.m_8055_(new BlockPos(1001, 64, 0)).m_60713_(Blocks.f_50080_));
    }

    @Test
    void vinctusBuffedOnceHitsTripleAndSummonsAddsThenEnragesWithTremors() {
        Monster vinctus = boss(VINCTUS, 0, 1.0);
        ServerPlayer near = TestWorld.player(server, 0, 64, 20);
        ServerPlayer far = TestWorld.player(server, 0, 64, 100);
        // After m_22100_(1000), a second join event leaves the value at 1000, so the buff is
        // applied only once.
        assertEquals(35_000.0, vinctus.m_21051_(Attributes.f_22276_).m_22115_());
        vinctus.m_21051_(Attributes.f_22276_).m_22100_(1000);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(vinctus, level));
        assertEquals(1000.0, vinctus.m_21051_(Attributes.f_22276_).m_22115_());

        // A 2-point hit credited to the vinctus leaves near at 14: a loss of 6, three times the 2.
        near.m_6469_(new DamageSource(level.m_269111_().m_269425_().m_269150_(), vinctus), 2);
        assertEquals(14.0F, near.m_21223_());
        Registry<DamageType> types = level.m_269111_().damageTypes;
        ResourceLocation crushing = new ResourceLocation("koifees_mobs", "crushing");
        // Registers koifees_mobs:crushing when it is missing; a 2-point crushing hit with no
        // attacker also leaves far at 14.
        if (!types.m_7804_(crushing)) Registry.m_122961_(types, crushing, new DamageType("crushing", 0.0F));
        far.m_6469_(new DamageSource(types.m_263177_(types.m_7745_(crushing))), 2);
        assertEquals(14.0F, far.m_21223_());

        // At 150 health, four checks bring six adds in the box around z 5, each with max health
        // 500.
        vinctus.m_21153_(150);
        tick(server, 4 * CHECK);
        List<LivingEntity> adds = level.m_6443_(LivingEntity.class, new AABB(-5, 60, 4, 5, 70, 6), e -> VINCTUS_ADDS.contains(e.m_6095_()));
        assertEquals(6, adds.size());
        assertEquals(500.0, adds.get(0).m_21233_());
        assertNull(near.m_21124_(MobEffects.f_19604_));
        // One check later the f_19604_ effect reaches near at 20 blocks but not far at 100.
        tick(server, CHECK);
        assertNotNull(near.m_21124_(MobEffects.f_19604_));
        assertNull(far.m_21124_(MobEffects.f_19604_));
        assertEquals(List.of("teraphobia.vinctus.small_adds", "teraphobia.vinctus.marrow_summon", "teraphobia.vinctus.enrage"),
                keys(server.m_6846_().messages));

        vinctus.m_6074_();
        // The vinctus's death removes every add.
        assertTrue(adds.stream().allMatch(Entity::m_213877_));
    }

    @Test
    void vinctusAttackCooldownsAreShortened() {
        Monster vinctus = boss(VINCTUS, 0, 1.0);
        // Each slot counts the procedure calls made while the "attack" value in persistent data
        // stays at that index.
        int[] cooldowns = new int[6];
        for (int attack = 0; attack < 6; attack++) {
            // The loop ends only once the procedure moves "attack" past the current index.
            while (vinctus.getPersistentData().m_128451_("attack") == attack) {
                VinctusOnEntityTickUpdateProcedure.execute(vinctus.m_9236_(), 0, 0, 0, vinctus);
                cooldowns[attack]++;
            }
        }
        assertEquals(List.of(110, 100, 100, 110, 120, 160), Arrays.stream(cooldowns).boxed().toList());
    }

    @Test
    void shieldIconRidesABlockingMobNearAPlayerUntilItStopsBlockingOrDies() {
        // Three shield users: a revenant at 10, a thrasher at -5 and a second revenant at 13, with
        // one player at the origin.
        Monster revenant = boss(REVENANT, 10, 1.0);
        List<Monster> blocking = List.of(revenant, boss(THRASHER, -5, 1.0), boss(REVENANT, 13, 1.0));
        TestWorld.player(server, 0, 64, 0);
        for (Monster mob : blocking) {
            mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(SHIELD));
            mob.m_6672_(InteractionHand.MAIN_HAND);
        }

        tick(server, 2 * CHECK);
        List<Entity> icons = level.m_6443_(Entity.class, AREA, e -> e.m_6095_() == EntityType.f_268643_);
        // Two checks give exactly one icon, riding the first revenant.
        assertEquals(1, icons.size());
        assertEquals(revenant, icons.get(0).m_20202_());
        // Using the empty off hand instead stops the blocking, and one check later the icon is
        // gone.
        revenant.m_6672_(InteractionHand.OFF_HAND);
        tick(server, CHECK);
        assertTrue(icons.get(0).m_213877_());
        revenant.m_6672_(InteractionHand.MAIN_HAND);
        tick(server, CHECK);
        // The new icon is read from the revenant's passengers and must be removed when the
        // revenant dies.
        Entity icon = revenant.m_20197_().get(0);
        revenant.m_6074_();
        assertTrue(icon.m_213877_());
    }
}
