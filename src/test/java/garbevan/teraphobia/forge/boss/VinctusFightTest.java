package garbevan.teraphobia.forge.boss;

import static garbevan.teraphobia.forge.TestWorld.keys;
import static garbevan.teraphobia.forge.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.teraphobia.forge.TestWorld;

import java.util.List;

import net.mcreator.koifeesmobs.procedures.VinctusOnEntityTickUpdateProcedure;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.Test;

/** J29: Vinctus's buff, its fight phases and its attack cooldowns. */
class VinctusFightTest {
    private static final EntityType<Monster> VINCTUS = TestWorld.mob("koifees_mobs:vinctus");
    private static final List<EntityType<Monster>> ADDS = List.of(TestWorld.mob("macabre:limbsplitter"),
            TestWorld.mob("macabre:brainmite"), TestWorld.mob("macabre:scalper"), TestWorld.mob("macabre:marrow_night"));

    @Test
    void buffedOnceHitsTripleAndSummonsAddsThenEnragesWithTremors() {
        MinecraftServer server = Main.start();
        ServerLevel level = server.m_129783_();
        ServerPlayer near = TestWorld.player(server, 0, 64, 20);
        ServerPlayer far = TestWorld.player(server, 0, 64, 100);
        Monster vinctus = TestWorld.spawn(level, VINCTUS, 0, 64, 0);
        assertEquals(35_000.0, vinctus.m_21051_(Attributes.f_22276_).m_22115_());
        assertEquals(vinctus.m_21233_(), vinctus.m_21223_());
        vinctus.m_21051_(Attributes.f_22276_).m_22100_(1000);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(vinctus, level));
        assertEquals(1000.0, vinctus.m_21051_(Attributes.f_22276_).m_22115_());

        near.m_6469_(new DamageSource(level.m_269111_().m_269425_().m_269150_(), vinctus), 2);
        assertEquals(14.0F, near.m_21223_());
        Registry<DamageType> types = level.m_269111_().damageTypes;
        ResourceLocation crushing = new ResourceLocation("koifees_mobs", "crushing");
        if (!types.m_7804_(crushing)) Registry.m_122961_(types, crushing, new DamageType("crushing", 0.0F));
        far.m_6469_(new DamageSource(types.m_263177_(types.m_7745_(crushing))), 2);
        assertEquals(14.0F, far.m_21223_());

        vinctus.m_21153_(700);
        tick(server, 20);
        vinctus.m_21153_(450);
        tick(server, 20);
        List<LivingEntity> adds = level.m_6443_(LivingEntity.class, new AABB(-5, 60, 4, 5, 70, 6), e -> ADDS.contains(e.m_6095_()));
        assertEquals(6, adds.size());
        assertEquals(500.0, adds.get(0).m_21233_());
        assertEquals(ADDS.get(3), adds.get(5).m_6095_());

        vinctus.m_21153_(150);
        tick(server, 4 * 20);
        assertNull(near.m_21124_(MobEffects.f_19604_));
        tick(server, 20);
        assertEquals(60, near.m_21124_(MobEffects.f_19604_).m_19557_());
        assertEquals(List.of("teraphobia.vinctus.tremor"), keys(near.actionBar));
        assertNull(far.m_21124_(MobEffects.f_19604_));
        assertEquals(List.of("teraphobia.vinctus.small_adds", "teraphobia.vinctus.marrow_summon", "teraphobia.vinctus.enrage"),
                keys(server.m_6846_().messages));

        vinctus.m_6074_();
        assertTrue(adds.stream().allMatch(Entity::m_213877_));
        assertFalse(vinctus.m_19880_().contains("vinctus_enraged"));
        Main.stop(server);
    }

    @Test
    void attackCooldownsAreShortened() {
        Monster vinctus = VINCTUS.m_20615_(Main.start().m_129783_());
        int[] cooldowns = new int[6];
        for (int attack = 0; attack < 6; attack++) {
            while (vinctus.getPersistentData().m_128451_("attack") == attack) {
                VinctusOnEntityTickUpdateProcedure.execute(vinctus.m_9236_(), 0, 0, 0, vinctus);
                cooldowns[attack]++;
            }
        }
        assertEquals(List.of(110, 100, 100, 110, 120, 160), java.util.Arrays.stream(cooldowns).boxed().toList());
    }
}
