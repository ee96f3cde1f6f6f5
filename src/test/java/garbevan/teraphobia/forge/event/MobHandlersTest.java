/*
 * Drives the mob event handlers on a fresh server for each test, since JUnit creates a new
 * instance per test method and the fields start a server every time. Entities are spawned or added
 * through TestWorld and the level, and Forge events are posted on the main bus. The tests then
 * read what the handlers changed: whether a mob was blocked, its base attributes, the infernal
 * modifier map, dropped xp orbs and the soulstone cooldown, a LivingHurtEvent's amount, whether an
 * effect is accepted, and how often a FinalizeSpawn is cancelled.
 */
package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atomicstryker.infernalmobs.common.SidedCache;
import atomicstryker.infernalmobs.common.mods.MM_Gravity;
import atomicstryker.infernalmobs.common.mods.MM_Webber;

import garbevan.teraphobia.forge.TestWorld;
import garbevan.teraphobia.forge.util.Util;
import garbevan.teraphobia.forge.world.SoulstoneCooldowns;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.somekoifee.truedifficultyscale.network.TruedifficultyscaleModVariables;

import org.junit.jupiter.api.Test;

/** Mobs rebalanced as they join, deaths rewarded, hits on players scaled, effects denied; spawns near spawn thinned. */
class MobHandlersTest {
    private final MinecraftServer server = Main.start();
    private final ServerLevel level = server.m_129783_();
    /**
     * Created but not added to the level, so only the tests that add it see join or death handling
     * for it.
     */
    private final Monster zombie = EntityType.f_20501_.m_20615_(level);

    private Monster join(String id) {
        // Spawns at the origin of the overworld, so every joined mob goes through the level's join
        // handling.
        return TestWorld.spawn(level, TestWorld.mob(id), 0, 64, 0);
    }

    private static double base(LivingEntity e, Attribute a) {
        // Reads the attribute's base value, which is what the handlers replace, so any modifiers
        // on top of it do not affect the checks.
        return e.m_21051_(a).m_22115_();
    }

    @Test
    void joiningMobsAreBlockedOrRebalancedOnce() {
        // A second level under the Util.UNDERGARDEN key, sharing the overworld's level data. The
        // leechlet is expected to be blocked there but not when it joins the overworld just below.
        ServerLevel undergarden = new ServerLevel(server, Util.UNDERGARDEN, (ServerLevelData) level.m_6106_());
        assertTrue(TestWorld.spawn(undergarden, TestWorld.mob("koifees_mobs:leechlet"), 0, 64, 0).m_213877_());
        assertFalse(join("koifees_mobs:leechlet").m_213877_());

        LivingEntity lich = join("graveyard:lich");
        LivingEntity baal = join("macabre:baal");
        LivingEntity hollowMan = join("macabre:the_hollow_man");
        // Adding the three already-joined mobs again, then expecting the single-application values
        // below, shows that the rebalance is not applied a second time. For example, the lich's
        // speed is 0.7 * 1.4 = 0.98, not 0.98 * 1.4.
        for (LivingEntity rejoined : new LivingEntity[] {lich, baal, hollowMan}) level.m_7967_(rejoined);
        assertEquals(0.7 * 1.4, base(lich, Attributes.f_22279_), 1e-9);
        assertEquals(0.33, base(join("cataclysm:maledictus"), Attributes.f_22279_));
        assertEquals(0.189, base(join("malice_and_mischief_forge_:paladin_of_shell"), Attributes.f_22279_));

        assertEquals(150_000, base(baal, Attributes.f_22276_));
        // Current health must equal the new maximum, so raising the maximum to 150 000 also
        // refills the health.
        assertEquals(baal.m_21233_(), baal.m_21223_());
        assertEquals(225, base(baal, Attributes.f_22281_));
        assertEquals(30, base(baal, Attributes.f_22284_));
        assertEquals(1.4, base(baal, Attributes.f_22279_), 1e-9);
        assertEquals(1.0, base(baal, Attributes.f_22278_));

        LivingEntity deadGod = join("macabre:dead_god");
        assertEquals(150_000, base(deadGod, Attributes.f_22276_));
        assertEquals(94, base(deadGod, Attributes.f_22281_));
        assertEquals(45_000, base(hollowMan, Attributes.f_22276_));
        assertEquals(1.4, base(hollowMan, Attributes.f_22279_), 1e-9);
    }

    @Test
    void expertAndMaliciousBossesGetTheirInfernalModifierUnlessAlreadyRare() {
        // The live map from entity to infernal modifier, read again after each join.
        var rares = SidedCache.getInfernalMobs(level);
        // No malicious flag is set yet, so a joining ignis gets no entry.
        assertFalse(rares.containsKey(join("cataclysm:ignis")));

        TruedifficultyscaleModVariables.MapVariables.get(level).malicious_mode_active = true;
        // With the malicious flag set, the next ignis to join is given an MM_Gravity modifier.
        assertInstanceOf(MM_Gravity.class, rares.get(join("cataclysm:ignis")));
        Monster rare = TestWorld.mob("cataclysm:ignis").m_20615_(level);
        // Seeding a modifier before the join shows that a mob already in the map keeps what it has
        // instead of being overwritten.
        rares.put(rare, new MM_Webber());
        level.m_7967_(rare);
        assertInstanceOf(MM_Webber.class, rares.get(rare));
    }

    @Test
    void deathsDropInfernalXpAndStartTheSoulstoneCooldown() {
        level.m_7967_(zombie);
        // The tag marks the zombie for the infernal xp drop, and the mount's persistent
        // SoulstoneBound flag marks it for the cooldown.
        zombie.m_20049_("InfernalMobsMod");
        LivingEntity mount = TestWorld.spawn(level, EntityType.f_20457_, 0, 64, 0);
        mount.getPersistentData().m_128379_("SoulstoneBound", true);
        // One server tick before the deaths, which sets the time the cooldown below is counted
        // from.
        Main.tick(server);
        zombie.m_6074_();
        mount.m_6074_();

        int xp = 0;
        // Sums the value of every xp orb in the level, whichever death dropped it.
        for (Entity e : level.m_8583_()) if (e instanceof ExperienceOrb orb) xp += orb.m_20801_();
        assertEquals(75, xp);
        // The cooldown is keyed by the mount's UUID string, and its expected end is 1 + 12000: the
        // single tick taken above plus a 12000-tick cooldown.
        assertEquals(1 + 12000L, SoulstoneCooldowns.get(level).get(mount.m_20148_().toString()));
    }

    private float hurt(LivingEntity player, DamageSource source) {
        // A base of 1.0 makes the returned amount equal to the multiplier the handlers applied.
        LivingHurtEvent event = new LivingHurtEvent(player, source, 1.0F);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getAmount();
    }

    private DamageSource source(Entity direct, Entity owner) {
        // Direct and owner are passed separately, because the handlers judge the direct attacker
        // and the owner differently.
        return new DamageSource(level.m_269111_().m_269425_().m_269150_(), direct, owner);
    }

    @Test
    void hitsOnPlayersAreMultipliedAndMayInflictEffects() {
        LivingEntity player = TestWorld.player(level, 0, 64, 0);
        Monster eye = TestWorld.mob("macabre:baal_eye").m_20615_(level);
        Monster baal = TestWorld.mob("macabre:baal").m_20615_(level);
        baal.m_6034_(0, 64, 0);
        var types = level.m_269111_().damageTypes;
        DamageType bleeding = new DamageType("bleeding", 0.1F);
        // Registers a macabre:bleeding damage type at runtime, so that a bleed source can be built
        // from the registry.
        Registry.m_122961_(types, new ResourceLocation("macabre", "bleeding"), bleeding);
        DamageSource bleed = new DamageSource(types.m_263177_(bleeding));

        assertEquals(8.0F, hurt(player, source(eye, zombie)));
        assertEquals(8.0F, hurt(player, source(eye, baal)));
        assertEquals(1.0F, hurt(player, source(baal, baal)));
        assertEquals(1.0F, hurt(player, bleed));
        level.m_7967_(baal);
        // Bleeding damage rises from 1.0 to 5.0 once a baal has been added to the level.
        assertEquals(5.0F, hurt(player, bleed));

        TestWorld.effect("mowziesmobs:frozen");
        Monster thrall = TestWorld.mob("iceandfire:dread_thrall").m_20615_(level);
        Monster trunk = TestWorld.mob("macabre:trunk").m_20615_(level);
        // The effects are chance-based, so 200 hits from each attacker make sure the frozen effect
        // and the amplifier-4 effect have both landed.
        for (int i = 0; i < 200; i++) {
            hurt(player, source(thrall, thrall));
            hurt(player, source(trunk, trunk));
        }
        assertTrue(player.m_21023_(Util.effect("mowziesmobs:frozen")));
        assertEquals(4, player.m_21124_(MobEffects.f_19615_).m_19564_());
    }

    @Test
    void macabreMobsCannotBeSlowedAndMacabreBossesCannotBePoisoned() {
        LivingEntity trunk = join("macabre:trunk");
        assertFalse(trunk.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 0)));
        assertTrue(trunk.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0)));
        LivingEntity deadGod = join("macabre:dead_god");
        assertFalse(deadGod.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0)));
        assertTrue(deadGod.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 0)));
    }

    private Mob creature(String id) {
        // An anonymous Animal type registered under the id with the CREATURE category, so the
        // spawn rules see a passive mob.
        return TestWorld.<Animal>type(id, (t, l) -> new Animal(t, l) { }, MobCategory.CREATURE).m_20615_(level);
    }

    private static int cancelled(ServerLevel level, Mob mob, double x, MobSpawnType type) {
        int n = 0;
        // The same mob and position are posted 100 times, so the return value is the number
        // cancelled out of 100.
        for (int i = 0; i < 100; i++) {
            MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(mob, level, x, 64, 0, type);
            MinecraftForge.EVENT_BUS.post(event);
            if (event.isSpawnCancelled()) n++;
        }
        return n;
    }

    @Test
    void monsterSpawnsNearSpawnAreMostlyCancelled() {
        // A natural zombie spawn at x = 150 should be cancelled about three times in four: the
        // band 63 to 87 is accepted.
        int near = cancelled(level, zombie, 150, MobSpawnType.NATURAL);
        assertTrue(near > 62 && near < 88);
        // A boarhound is cancelled more than 62 times in 100 even though it is a creature and the
        // spawn type is EVENT.
        assertTrue(cancelled(level, creature("koifees_mobs:boarhound"), 0, MobSpawnType.EVENT) > 62);
    }

    @Test
    void otherSpawnsPass() {
        assertEquals(0, cancelled(level, zombie, 161, MobSpawnType.NATURAL));
        assertEquals(0, cancelled(level, zombie, 0, MobSpawnType.SPAWNER));
        // The same natural spawn at the origin, but in another dimension taken from the server, is
        // never cancelled.
        assertEquals(0, cancelled(server.m_129880_(Level.f_46429_), zombie, 0, MobSpawnType.NATURAL));
        assertEquals(0, cancelled(level, creature("koifees_mobs:fayrie"), 0, MobSpawnType.NATURAL));
        assertEquals(0, cancelled(level, EntityType.f_20510_.m_20615_(level), 0, MobSpawnType.CHUNK_GENERATION));
    }
}
