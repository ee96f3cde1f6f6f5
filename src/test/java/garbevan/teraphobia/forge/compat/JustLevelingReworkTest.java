package garbevan.teraphobia.forge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.seniors.justlevelingfork.common.capability.AptitudeCapability;
import com.seniors.justlevelingfork.registry.RegistryCommonEvents;
import com.seniors.justlevelingfork.registry.RegistryPassives;
import com.seniors.justlevelingfork.registry.RegistrySkills;
import com.seniors.justlevelingfork.registry.skills.Skill;

import io.redspace.ironsspellbooks.api.events.ModifySpellLevelEvent;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

/** J56: the reworked Just Leveling skills act on Iron's spells and summons; its passives and two skills are reworked in place. */
class JustLevelingReworkTest {

    static final class Summon extends Monster implements IMagicSummon {
        private final Entity summoner;

        Summon(Level level, Entity summoner) {
            super(EntityType.f_20501_, level);
            this.summoner = summoner;
        }

        @Override
        public Entity getSummoner() {
            return summoner;
        }
    }

    static final class Spell extends AbstractSpell {
        private final ResourceLocation id;

        Spell(String id, int maxLevel) {
            this.id = new ResourceLocation(id);
            this.maxLevel = maxLevel;
        }

        @Override
        public ResourceLocation getSpellResource() {
            return id;
        }
    }

    /** A server player who has unlocked the given skills (their aptitudes at the required level). */
    @SafeVarargs
    private static ServerPlayer skilled(RegistryObject<Skill>... skills) {
        MinecraftServer server = Main.start();
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), "Leveler"));
        for (RegistryObject<Skill> skill : skills) {
            AptitudeCapability.get(player).setAptitudeLevel(skill.get().aptitude, skill.get().requiredLevel);
        }
        return player;
    }

    @Test
    void hagglerAlchemyAndLifeEaterChangeTheirPlayersSpells() {
        ServerPlayer skilled = skilled(RegistrySkills.HAGGLER, RegistrySkills.ALCHEMY_MANIPULATION, RegistrySkills.LIFE_EATER);
        ServerPlayer novice = skilled();
        for (ServerPlayer player : new ServerPlayer[] {skilled, novice}) {
            boolean skills = player == skilled;
            SpellOnCastEvent cast = new SpellOnCastEvent(player, "irons_spellbooks:fireball", 1, 100, CastSource.SPELLBOOK);
            MinecraftForge.EVENT_BUS.post(cast);
            assertEquals(skills ? 85 : 100, cast.getManaCost());

            Spell spell = new Spell("irons_spellbooks:fireball", 3);
            ModifySpellLevelEvent below = new ModifySpellLevelEvent(spell, player, 2, 2);
            ModifySpellLevelEvent atMax = new ModifySpellLevelEvent(spell, player, 3, 3);
            MinecraftForge.EVENT_BUS.post(below);
            MinecraftForge.EVENT_BUS.post(atMax);
            assertEquals(skills ? 3 : 2, below.getLevel());
            assertEquals(3, atMax.getLevel());

            player.m_21153_(10f);
            LivingEntity target = EntityType.f_20501_.m_20615_(player.m_9236_());
            MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(target, new SpellDamageSource(player, player, Vec3.f_82478_, spell), 20f));
            Spell meleeBuff = new Spell("irons_spellbooks:echoing_strikes", 1);
            MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(target, new SpellDamageSource(player, player, Vec3.f_82478_, meleeBuff), 20f));
            MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(target, player.m_269291_().m_269075_(player), 20f));
            assertEquals(skills ? 12f : 10f, player.m_21223_(), 1e-4f);
        }
    }

    @Test
    void wormholeStorageSummonsDealMoreAndTakeLess() {
        ServerPlayer owner = skilled(RegistrySkills.WORMHOLE_STORAGE);
        ServerPlayer novice = skilled();
        for (ServerPlayer player : new ServerPlayer[] {owner, novice}) {
            Summon summon = new Summon(player.m_9236_(), player);
            LivingEntity enemy = EntityType.f_20501_.m_20615_(player.m_9236_());
            DamageSource bySummon = new DamageSource(player.m_269291_().m_269425_().m_269150_(), summon);
            LivingHurtEvent dealt = new LivingHurtEvent(enemy, bySummon, 8f);
            LivingHurtEvent taken = new LivingHurtEvent(summon, player.m_269291_().m_269425_(), 8f);
            MinecraftForge.EVENT_BUS.post(dealt);
            MinecraftForge.EVENT_BUS.post(taken);
            assertEquals(player == owner ? 10f : 8f, dealt.getAmount());
            assertEquals(player == owner ? 6f : 8f, taken.getAmount());
        }
    }

    @Test
    void passivesAreReworkedToIronsAttributesAndTwoSkillsReadAsDisabled() {
        assertSame(AttributeRegistry.SPELL_POWER.get(), RegistryPassives.ATTACK_SPEED.attribute);
        assertEquals(0.15, RegistryPassives.ATTACK_SPEED.attributeValue);
        assertEquals(new ResourceLocation("justlevelingfork", "attack_speed"), RegistryPassives.ATTACK_SPEED.key);
        assertSame(Attributes.f_22281_, RegistryPassives.ATTACK_DAMAGE.attribute);
        assertEquals(2.0, RegistryPassives.ATTACK_DAMAGE.attributeValue);

        ServerPlayer player = skilled(RegistrySkills.WORMHOLE_STORAGE, RegistrySkills.HAGGLER, RegistrySkills.DIAMOND_SKIN);
        assertTrue(RegistrySkills.WORMHOLE_STORAGE.get().canSkill(player));
        assertFalse(RegistrySkills.WORMHOLE_STORAGE.get().isEnabled(player));
        assertTrue(RegistrySkills.HAGGLER.get().isEnabled(player));

        // Diamond Skin reads as disabled in Just Leveling's own player tick only.
        RegistryCommonEvents.onPlayerTick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        assertFalse(player.m_21023_(MobEffects.f_19606_));
        assertTrue(RegistrySkills.DIAMOND_SKIN.get().isEnabled(player));
    }
}
