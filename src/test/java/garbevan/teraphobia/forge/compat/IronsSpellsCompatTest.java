/*
 * Checks how Iron's spell casts, level queries and spell hits are changed alongside Just Leveling,
 * the Wraithblade and the Possessed Paladin, by posting Forge events onto the global bus against a
 * started server. The fields give each test instance its own caster and target. The spell helper
 * wraps an anonymous spell identified only by its resource id, so handlers that key on the id can
 * be driven with any id. Skills are unlocked by raising the caster's aptitude to each skill's
 * required level before the events are posted, so later posts in the same test see them.
 */
package garbevan.teraphobia.forge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seniors.justlevelingfork.common.capability.AptitudeCapability;
import com.seniors.justlevelingfork.registry.RegistryPassives;
import com.seniors.justlevelingfork.registry.RegistrySkills;
import com.seniors.justlevelingfork.registry.skills.Skill;

import garbevan.teraphobia.forge.TestWorld;

import io.redspace.ironsspellbooks.api.events.ModifySpellLevelEvent;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import net.miauczel.legendary_monsters.entity.AnimatedMonster.IAnimatedBoss.PossessedPaladin.NewPossessedPaladin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.junit.jupiter.api.Test;

/** Iron's spells in other mods: Just Leveling's reworked skills, the Wraithblade's souls, Legendary Monsters' boss caps. */
class IronsSpellsCompatTest {
    private final MinecraftServer server = Main.start();
    private final ServerPlayer caster = TestWorld.player(server, 0, 64, 0);
    /**
     * A second living entity created in the server's level, used as the victim of the caster's
     * spell hits.
     */
    private final LivingEntity target = EntityType.f_20501_.m_20615_(server.m_129783_());

    /** A hit by the caster's Iron's spell with the given id (up to level 3). */
    private SpellDamageSource spell(String id) {
        // The caster is both the direct and the causing entity, so handlers that look up the
        // attacking player find it either way.
        return new SpellDamageSource(caster, caster, Vec3.f_82478_, new AbstractSpell() {
            {
                // A cap of 3 makes a level-3 modify event sit at the maximum, which the
                // level-boost assertions depend on.
                maxLevel = 3;
            }

            @Override
            public ResourceLocation getSpellResource() {
                return new ResourceLocation(id);
            }
        });
    }

    private void unlock(Skill... skills) {
        // Setting the aptitude exactly to the skill's required level is the least that unlocks it,
        // and the change persists for the rest of the test.
        for (Skill skill : skills) AptitudeCapability.get(caster).setAptitudeLevel(skill.aptitude, skill.requiredLevel);
    }

    @Test
    void hagglerAlchemyAndLifeEaterChangeTheirPlayersSpells() {
        unlock(RegistrySkills.HAGGLER.get(), RegistrySkills.ALCHEMY_MANIPULATION.get(), RegistrySkills.LIFE_EATER.get());
        // A level-1 cast costing 100 mana; Haggler is expected to bring it to 85, i.e. 15 off.
        SpellOnCastEvent cast = new SpellOnCastEvent(caster, "irons_spellbooks:fireball", 1, 100, CastSource.SPELLBOOK);
        AbstractSpell fireball = spell("irons_spellbooks:fireball").spell();
        // At level 2 under a cap of 3 the level is raised by one to 3; at level 3 it stays 3
        // because the cap is not exceeded.
        ModifySpellLevelEvent below = new ModifySpellLevelEvent(fireball, caster, 2, 2);
        ModifySpellLevelEvent atMax = new ModifySpellLevelEvent(fireball, caster, 3, 3);
        // The caster starts at 10 and ends at 12 after dealing a 20-damage fireball hit, so Life
        // Eater returns 2, a tenth of the damage.
        caster.m_21153_(10f);
        MinecraftForge.EVENT_BUS.post(cast);
        MinecraftForge.EVENT_BUS.post(below);
        MinecraftForge.EVENT_BUS.post(atMax);
        MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(target, spell("irons_spellbooks:fireball"), 20f));

        assertEquals(85, cast.getManaCost());
        assertEquals(3, below.getLevel());
        assertEquals(3, atMax.getLevel());
        assertEquals(12f, caster.m_21223_(), 1e-4f);
    }

    @Test
    void wormholeStorageSummonsDealMoreAndTakeLessForTheirOwnerOnly() {
        // The unskilled pass must run first, because the unlock in the skilled pass is never
        // undone.
        for (boolean skilled : new boolean[] {false, true}) {
            if (skilled) unlock(RegistrySkills.WORMHOLE_STORAGE.get());
            Monster summon = new Summon(caster);
            // The hit's causing entity is the summon, whose summoner is the caster; with Wormhole
            // Storage 8 becomes 10 dealt and 8 becomes 6 taken.
            LivingHurtEvent dealt = new LivingHurtEvent(target, new DamageSource(caster.m_269291_().m_269425_().m_269150_(), summon), 8f);
            LivingHurtEvent taken = new LivingHurtEvent(summon, caster.m_269291_().m_269425_(), 8f);
            MinecraftForge.EVENT_BUS.post(dealt);
            MinecraftForge.EVENT_BUS.post(taken);
            assertEquals(skilled ? 10f : 8f, dealt.getAmount());
            assertEquals(skilled ? 6f : 8f, taken.getAmount());
        }
    }

    /**
     * A bare monster that reports the caster as its summoner through IMagicSummon, which is how
     * the handlers find the owner.
     */
    private static final class Summon extends Monster implements IMagicSummon {
        private final Entity summoner;

        Summon(Entity summoner) {
            super(EntityType.f_20501_, summoner.m_9236_());
            this.summoner = summoner;
        }

        @Override
        public Entity getSummoner() {
            return summoner;
        }
    }

    @Test
    void passivesAreReworkedToIronsAttributesAndTwoSkillsReadAsDisabled() {
        // Attack Speed's passive now grants spell power at 0.15 and Entity Reach grants max mana
        // at 150, while Attack Damage keeps its original attribute.
        assertSame(AttributeRegistry.SPELL_POWER.get(), RegistryPassives.ATTACK_SPEED.attribute);
        assertEquals(0.15, RegistryPassives.ATTACK_SPEED.attributeValue);
        assertSame(AttributeRegistry.MAX_MANA.get(), RegistryPassives.ENTITY_REACH.attribute);
        assertEquals(150.0, RegistryPassives.ENTITY_REACH.attributeValue);
        assertSame(AttributeRegistry.SPELL_RESIST.get(), RegistryPassives.MAGIC_RESIST.attribute);
        assertSame(AttributeRegistry.MANA_REGEN.get(), RegistryPassives.BENEFICIAL_EFFECT.attribute);
        assertSame(Attributes.f_22281_, RegistryPassives.ATTACK_DAMAGE.attribute);

        unlock(RegistrySkills.WORMHOLE_STORAGE.get(), RegistrySkills.DIAMOND_SKIN.get());
        // Wormhole Storage reads as disabled on a direct query, unlike Diamond Skin below.
        assertFalse(RegistrySkills.WORMHOLE_STORAGE.get().isEnabled(caster));
        // Diamond Skin reads as disabled in Just Leveling's own player tick only.
        Main.tick(server);
        // After a server tick Diamond Skin has applied no effect, yet querying it outside the tick
        // still reports it enabled.
        assertFalse(caster.m_21023_(MobEffects.f_19606_));
        assertTrue(RegistrySkills.DIAMOND_SKIN.get().isEnabled(caster));
    }

    /**
     * Posts a 5-damage spell hit and reads the spiritPoints integer from the caster's main-hand
     * stack tag, so the count follows whatever item is held.
     */
    private int spiritPointsAfterHit(LivingEntity victim, String spellId) {
        MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(victim, spell(spellId), 5f));
        return caster.m_21205_().m_41784_().m_128451_("spiritPoints");
    }

    @Test
    void wraithbladeSpellHitsAddTenPointsOncePerTwentyTicksPerTarget() {
        caster.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(TestWorld.item("traveloptics:cursed_wraithblade_level_one")));
        // Echoing Strikes adds nothing; it is excluded from soul gain.
        assertEquals(0, spiritPointsAfterHit(target, "irons_spellbooks:echoing_strikes"));
        assertEquals(10, spiritPointsAfterHit(target, "irons_spellbooks:fireball"));
        // A second fireball on the same target within the window adds nothing, while a different
        // target adds 10, giving 20.
        assertEquals(10, spiritPointsAfterHit(target, "irons_spellbooks:fireball"));
        LivingEntity other = EntityType.f_20501_.m_20615_(server.m_129783_());
        assertEquals(20, spiritPointsAfterHit(other, "irons_spellbooks:fireball"));
        TestWorld.tick(server, 19);
        // After 19 ticks the first target is still on cooldown; one more tick reaches 20 and the
        // next hit adds 10, giving 30.
        assertEquals(20, spiritPointsAfterHit(target, "irons_spellbooks:fireball"));
        Main.tick(server);
        assertEquals(30, spiritPointsAfterHit(target, "irons_spellbooks:fireball"));

        // The new main-hand stack has its own tag, so the later hit reads 0 because nothing is
        // added for a non-Wraithblade item.
        caster.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42398_));
        TestWorld.tick(server, 20);
        assertEquals(0, spiritPointsAfterHit(other, "irons_spellbooks:fireball"));
    }

    /**
     * Sets the boss's maximum and current value to 1000, applies a 400 hit, and returns how much
     * was lost.
     */
    private static float damageTaken(LivingEntity boss, DamageSource source) {
        boss.m_21051_(Attributes.f_22276_).m_22100_(1000.0);
        boss.m_21153_(1000f);
        boss.m_6469_(source, 400f);
        return 1000f - boss.m_21223_();
    }

    @Test
    void bossCapsAreLiftedToOneHundredFiftyForSpellsNotMeleeBuffs() {
        // A type for the paladin built from its constructor, so fresh bosses can be spawned for
        // each measurement.
        var paladin = EntityType.Builder.m_20704_(NewPossessedPaladin::new, MobCategory.MONSTER).m_20712_("possessed_paladin");
        assertEquals(150f, damageTaken(paladin.m_20615_(caster.m_9236_()), spell("irons_spellbooks:fireball")));
        // Echoing Strikes keeps the boss's own cap of 20, while a fireball is allowed up to 150.
        assertEquals(20f, damageTaken(paladin.m_20615_(caster.m_9236_()), spell("irons_spellbooks:echoing_strikes")));

        NewPossessedPaladin boss = paladin.m_20615_(caster.m_9236_());
        // addDamage accumulates in damageTaken: the 400 fireball adds 150, then a 400 player
        // attack adds 25 for 175 in all.
        boss.addDamage(400f, spell("irons_spellbooks:fireball"));
        assertEquals(150f, boss.damageTaken);
        boss.addDamage(400f, caster.m_269291_().m_269075_(caster));
        assertEquals(175f, boss.damageTaken);
    }
}
