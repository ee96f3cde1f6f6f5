package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atomicstryker.infernalmobs.common.MobModifier;
import atomicstryker.infernalmobs.common.SidedCache;
import atomicstryker.infernalmobs.common.mods.MM_Gravity;
import atomicstryker.infernalmobs.common.mods.MM_Webber;

import com.mojang.authlib.GameProfile;

import garbevan.teraphobia.forge.util.Util;
import garbevan.teraphobia.forge.world.SoulstoneCooldowns;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.somekoifee.truedifficultyscale.network.TruedifficultyscaleModVariables;

import org.junit.jupiter.api.Test;

/** J31: MobHandlers rebalance mobs as they join, reward deaths, scale hits on players and deny effects. */
class MobHandlersTest {
    private final MinecraftServer server = Main.start();
    private final ServerLevel level = server.m_129783_();

    /** A mob of the given id (its type registered once), made in the level but not yet added. */
    static LivingEntity mob(ServerLevel level, String id) {
        ResourceLocation rl = new ResourceLocation(id);
        if (!ForgeRegistries.ENTITY_TYPES.containsKey(rl)) {
            ForgeRegistries.ENTITY_TYPES.register(rl, EntityType.Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) { },
                    MobCategory.MONSTER).m_20712_(id));
        }
        LivingEntity mob = (LivingEntity) ForgeRegistries.ENTITY_TYPES.getValue(rl).m_20615_(level);
        mob.m_6034_(0, 64, 0);
        return mob;
    }

    private LivingEntity join(String id) {
        LivingEntity mob = mob(level, id);
        level.m_7967_(mob);
        return mob;
    }

    private static double base(LivingEntity e, Attribute a) {
        return e.m_21051_(a).m_22115_();
    }

    @Test
    void joiningMobsAreBlockedOrRebalancedOnce() {
        ServerLevel undergarden = new ServerLevel(server, Util.UNDERGARDEN, (ServerLevelData) level.m_6106_());
        LivingEntity leechlet = mob(undergarden, "koifees_mobs:leechlet");
        assertFalse(undergarden.m_7967_(leechlet));
        assertTrue(leechlet.m_213877_());
        assertTrue(level.m_7967_(mob(level, "koifees_mobs:leechlet")));

        LivingEntity lich = join("graveyard:lich");
        LivingEntity baal = join("macabre:baal");
        LivingEntity hollowMan = join("macabre:the_hollow_man");
        for (LivingEntity rejoined : new LivingEntity[] {lich, baal, hollowMan}) level.m_7967_(rejoined);
        assertEquals(0.7 * 1.4, base(lich, Attributes.f_22279_), 1e-9);
        assertEquals(0.33, base(join("cataclysm:maledictus"), Attributes.f_22279_));
        assertEquals(0.189, base(join("malice_and_mischief_forge_:paladin_of_shell"), Attributes.f_22279_));

        assertEquals(150_000, base(baal, Attributes.f_22276_));
        assertEquals(baal.m_21233_(), baal.m_21223_());
        assertEquals(225, base(baal, Attributes.f_22281_));
        assertEquals(30, base(baal, Attributes.f_22284_));
        assertEquals(1.4, base(baal, Attributes.f_22279_), 1e-9);
        assertEquals(1.0, base(baal, Attributes.f_22278_));

        LivingEntity deadGod = join("macabre:dead_god");
        assertEquals(150_000, base(deadGod, Attributes.f_22276_));
        assertEquals(94, base(deadGod, Attributes.f_22281_));
        assertEquals(0, base(deadGod, Attributes.f_22284_));
        assertEquals(45_000, base(hollowMan, Attributes.f_22276_));
        assertEquals(2, base(hollowMan, Attributes.f_22281_));
        assertEquals(1.4, base(hollowMan, Attributes.f_22279_), 1e-9);
        assertEquals(1.0, base(join("macabre:trunk"), Attributes.f_22278_));
        assertEquals(0, base(join("minecraft:zombie"), Attributes.f_22278_));
    }

    @Test
    void expertAndMaliciousBossesGetTheirInfernalModifierUnlessAlreadyRare() {
        Map<LivingEntity, MobModifier> rares = SidedCache.getInfernalMobs(level);
        assertFalse(rares.containsKey(join("cataclysm:ignis")));

        TruedifficultyscaleModVariables.MapVariables.get(level).malicious_mode_active = true;
        assertInstanceOf(MM_Gravity.class, rares.get(join("cataclysm:ignis")));
        assertEquals("Weakness Wither Sapper Sprint", rares.get(join("cataclysm:ender_guardian")).getLinkedModNameUntranslated());
        LivingEntity dragon = mob(level, "minecraft:ender_dragon");
        rares.put(dragon, new MM_Gravity());
        level.m_7967_(dragon);
        assertInstanceOf(MM_Gravity.class, rares.get(dragon));
        assertFalse(rares.containsKey(join("minecraft:zombie")));
        assertInstanceOf(MM_Webber.class, rares.get(join("minecraft:wither")));
    }

    @Test
    void deathsDropInfernalXpAndStartTheSoulstoneCooldown() {
        LivingEntity rare = join("minecraft:zombie");
        rare.m_20049_("InfernalMobsMod");
        LivingEntity mount = join("minecraft:horse");
        mount.getPersistentData().m_128379_("SoulstoneBound", true);
        Main.tick(server);

        rare.m_6074_();
        mount.m_6074_();
        join("minecraft:zombie").m_6074_();

        int xp = 0;
        for (Entity e : level.m_8583_()) if (e instanceof ExperienceOrb orb) xp += orb.m_20801_();
        assertEquals(75, xp);
        assertEquals(1 + 12000L, SoulstoneCooldowns.get(level).get(mount.m_20148_().toString()));
        assertEquals(0L, SoulstoneCooldowns.get(level).get(rare.m_20148_().toString()));
    }

    private float hurt(ServerPlayer player, DamageSource source) {
        LivingHurtEvent event = new LivingHurtEvent(player, source, 1.0F);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getAmount();
    }

    private DamageSource source(Entity direct, Entity owner) {
        var types = level.m_269111_().damageTypes;
        return new DamageSource(types.m_263177_(types.m_7745_(new ResourceLocation("magic"))), direct, owner);
    }

    @Test
    void hitsOnPlayersAreMultipliedAndMayInflictEffects() {
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Victim"));
        level.m_7967_(player);
        LivingEntity eye = mob(level, "macabre:baal_eye");
        LivingEntity baal = mob(level, "macabre:baal");
        DamageType bleeding = new DamageType("bleeding", 0.1F);
        var types = level.m_269111_().damageTypes;
        Registry.m_122961_(types, new ResourceLocation("macabre", "bleeding"), bleeding);
        DamageSource bleed = new DamageSource(types.m_263177_(bleeding));

        LivingEntity zombie = mob(level, "minecraft:zombie");
        for (int i = 0; i < 50; i++) hurt(player, source(zombie, zombie));
        assertTrue(player.m_21220_().isEmpty());
        assertEquals(8.0F, hurt(player, source(eye, zombie)));
        assertEquals(8.0F, hurt(player, source(eye, null)));
        assertEquals(8.0F, hurt(player, source(eye, baal)));
        assertEquals(1.0F, hurt(player, source(baal, baal)));
        assertEquals(1.0F, hurt(player, bleed));
        level.m_7967_(baal);
        assertEquals(5.0F, hurt(player, bleed));

        String[] dread = {"mowziesmobs:frozen", "apothecary:confusion", "cataclysm:blazing_brand"};
        for (String id : dread) {
            if (Util.effect(id) == null) ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation(id), new MobEffect(MobEffectCategory.HARMFUL, 0) { });
        }
        LivingEntity thrall = mob(level, "iceandfire:dread_thrall");
        LivingEntity trunk = mob(level, "macabre:trunk");
        for (int i = 0; i < 200; i++) {
            hurt(player, source(thrall, thrall));
            hurt(player, source(trunk, trunk));
        }
        for (String id : dread) assertTrue(player.m_21023_(Util.effect(id)), id);
        for (MobEffect e : new MobEffect[] {MobEffects.f_19615_, MobEffects.f_19604_, MobEffects.f_19612_, MobEffects.f_19610_, MobEffects.f_216964_}) {
            assertTrue(player.m_21023_(e));
        }
        assertEquals(4, player.m_21124_(MobEffects.f_19615_).m_19564_());
    }

    @Test
    void macabreMobsCannotBeSlowedAndMacabreBossesCannotBePoisoned() {
        LivingEntity trunk = join("macabre:trunk");
        assertFalse(trunk.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 0)));
        assertTrue(trunk.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0)));
        assertFalse(join("macabre:baal").m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0)));
        assertFalse(join("macabre:dead_god").m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0)));
        assertTrue(join("macabre:dead_god").m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 0)));
        assertTrue(join("minecraft:zombie").m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 0)));
    }
}
