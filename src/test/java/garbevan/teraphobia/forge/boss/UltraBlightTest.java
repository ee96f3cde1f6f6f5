package garbevan.teraphobia.forge.boss;

import static garbevan.teraphobia.forge.TestWorld.keys;
import static garbevan.teraphobia.forge.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.teraphobia.forge.TestWorld;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.Test;

/** J27: Ultra Blights, forced by tag or rolled, with their enrage, fireballs, deflection and loot. */
class UltraBlightTest {
    private static final Item HEART = TestWorld.item("born_in_chaos_v1:chocolate_heart");
    private static final AABB AREA = new AABB(-50, 0, -50, 50, 200, 50);

    private MinecraftServer server = Main.start();
    private ServerLevel level = server.m_129783_();

    private Monster blight(double x) {
        Monster zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_20049_("force_blight");
        zombie.m_6027_(x, 64, 0);
        level.m_7967_(zombie);
        return zombie;
    }

    /** Zombies posted as joining until one is made a blight, at most {@code tries}; the number made. */
    private List<Monster> roll(int tries) {
        List<Monster> made = new ArrayList<>();
        for (int i = 0; i < tries && made.isEmpty(); i++) {
            Monster zombie = EntityType.f_20501_.m_20615_(level);
            MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(zombie, level));
            if (zombie.m_19880_().contains("is_ultra_blight")) made.add(zombie);
        }
        return made;
    }

    @Test
    void forcedBlightIsBoostedEnragesBelowHalfThrowsFireballsAndDropsTheJackpot() {
        ServerPlayer player = TestWorld.player(server, 10, 64, 0);
        Monster blight = blight(0);
        tick(server, 1);
        assertEquals(120.0F, blight.m_21223_());
        assertEquals(0.7 * 3.2, blight.m_21051_(Attributes.f_22279_).m_22115_(), 1e-9);
        assertEquals(7.0, blight.m_21051_(Attributes.f_22281_).m_22115_(), 1e-9);
        assertEquals(1.0, blight.m_21051_(Attributes.f_22278_).m_22115_());
        assertEquals(48.0, blight.m_21051_(Attributes.f_22277_).m_22115_());
        MutableComponent name = (MutableComponent) blight.m_7770_();
        assertEquals("teraphobia.ultra_blight.name", ((TranslatableContents) name.m_214077_()).m_237508_());
        assertTrue(name.formats.contains(ChatFormatting.RED) && blight.m_20151_());
        assertTrue(blight.m_21023_(MobEffects.f_19607_) && blight.m_21023_(MobEffects.f_19606_) && blight.m_21023_(MobEffects.f_19605_));

        tick(server, 59);
        assertEquals(1, level.m_45976_(LargeFireball.class, AREA).size());
        blight.m_21153_(50);
        tick(server, 5);
        assertTrue(blight.m_21023_(MobEffects.f_19600_));
        assertEquals(0.7 * 3.2 * 1.4, blight.m_21051_(Attributes.f_22279_).m_22115_(), 1e-9);
        tick(server, 55 + 16);
        List<LargeFireball> fireballs = level.m_45976_(LargeFireball.class, AREA);
        assertEquals(4, fireballs.size());
        assertEquals(2, fireballs.get(3).explosionPower);

        player.m_6027_(30, 64, 0);
        tick(server, 60);
        assertEquals(4, level.m_45976_(LargeFireball.class, AREA).size());

        blight.m_6074_();
        assertEquals(List.of("teraphobia.ultra_blight.awakened", "teraphobia.ultra_blight.enrage", "teraphobia.ultra_blight.slain"),
                keys(server.m_6846_().messages));
        assertEquals(3, level.m_45976_(ItemEntity.class, AREA).stream().filter(i -> i.m_32055_().m_41720_() == HEART)
                .mapToInt(i -> i.m_32055_().m_41613_()).sum());
        assertEquals(1000, level.m_45976_(ExperienceOrb.class, AREA).stream().mapToInt(ExperienceOrb::m_20801_).sum());
        Main.stop(server);
    }

    @Test
    void plainProjectilesAreMostlyDeflectedButFireballsAlwaysHurt() {
        ServerPlayer player = TestWorld.player(server, 10, 64, 0);
        Monster blight = blight(0);
        Entity arrow = EntityType.f_20548_.m_20615_(level);
        Entity fireball = EntityType.f_20463_.m_20615_(level);
        DamageSource byArrow = new DamageSource(level.m_269111_().m_269075_(player).m_269150_(), arrow, player);
        DamageSource byFireball = new DamageSource(byArrow.m_269150_(), fireball, player);

        int deflected = 0;
        for (int i = 0; i < 400; i++) {
            if (!blight.m_6469_(byArrow, 0)) deflected++;
            assertTrue(blight.m_6469_(byFireball, 0));
        }
        assertTrue(deflected > 240 && deflected < 360, "deflected " + deflected);
        assertEquals(deflected, player.actionBar.size());
        assertTrue(blight.m_6469_(level.m_269111_().m_269075_(player), 0));
        blight.m_146870_();
        Main.stop(server);
    }

    @Test
    void rollsStopAtThreeLiveBlightsAndResumeOnceTheyLeave() {
        List<Monster> live = List.of(blight(0), blight(1), blight(2));
        assertTrue(roll(20_000).isEmpty());

        live.forEach(Entity::m_146870_);
        List<Monster> rolled = roll(200_000);
        assertEquals(1, rolled.size());
        rolled.get(0).m_146870_();
        Main.stop(server);
    }
}
