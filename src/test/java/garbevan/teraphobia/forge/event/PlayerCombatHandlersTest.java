/*
 * Checks the player combat handlers on a fresh server and player per test by posting Iron's
 * Spells, First Aid and damage events, or by hurting throwaway zombies. damage measures melee
 * changes from a 10-point hit on a 20-health target, hit returns a SpellDamageEvent's amount from
 * a base of 10, and firstAidHit returns the damage model the handlers may edit. setGameTime moves
 * the overworld's game time, which is what every cooldown here is measured against.
 */
package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seniors.justlevelingfork.common.capability.AptitudeCapability;
import com.seniors.justlevelingfork.registry.RegistrySkills;
import com.seniors.justlevelingfork.registry.skills.Skill;

import garbevan.teraphobia.forge.TestWorld;
import garbevan.teraphobia.forge.registry.ModItems;

import ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel;
import ichttt.mods.firstaid.api.event.FirstAidLivingDamageEvent;

import io.redspace.ironsspellbooks.api.events.SpellDamageEvent;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** The mage's melee penalty, Grasp of the Unmaking's spell damage on bosses, and the undershirt's last stand. */
class PlayerCombatHandlersTest {
    /**
     * Both spells are anonymous AbstractSpell objects with minRarity 4 and only their ids set, so
     * the handlers can only tell them apart by resource id.
     */
    private static final AbstractSpell LEGENDARY = spell("irons_spellbooks:blood_slash");
    private static final AbstractSpell MELEE_BUFF = spell("irons_spellbooks:echoing_strikes");
    private final MinecraftServer server = Main.start();
    private final ServerPlayer player = TestWorld.player(server, 0, 64, 0);
    private final DamageSource melee = player.m_269291_().m_269075_(player);

    @Test
    void castingASpellLeavesMeleeAtAQuarterFor100Ticks() {
        // The cast is posted at game time 0. At time 99 a 10-point melee hit deals a quarter, 2.5,
        // and at time 100 it deals the full 10 again.
        MinecraftForge.EVENT_BUS.post(new SpellOnCastEvent(player, "irons_spellbooks:fireball", 1, 10, CastSource.SPELLBOOK));
        setGameTime(99);
        assertEquals(2.5F, damage(melee));
        setGameTime(100);
        assertEquals(10.0F, damage(melee));
    }

    @Test
    void spellPowerPenaltyHasAFloorAndMeleeBuffsAndSpellsAreExempt() {
        // With spell power at 1.4 and no cast, the melee hit falls from 10 to 4.0.
        player.m_21051_((Attribute) AttributeRegistry.SPELL_POWER.get()).m_22100_(1.4);
        assertEquals(4.0F, damage(melee), 1.0E-4F);
        player.m_21051_((Attribute) AttributeRegistry.SPELL_POWER.get()).m_22100_(3.0);
        // At spell power 3.0, the result is the floor value 2.0, and the echoing_strikes cast does
        // not bring the quarter rule from the first test into effect.
        MinecraftForge.EVENT_BUS.post(new SpellOnCastEvent(player, "irons_spellbooks:echoing_strikes", 1, 10, CastSource.SPELLBOOK));
        assertEquals(2.0F, damage(melee), 1.0E-4F);
        // A different source from the same damage-source factory is not a melee hit, so it takes
        // the full 10.
        assertEquals(10.0F, damage(player.m_269291_().m_269425_()));
    }

    @Test
    void graspAddsAShareOfTheBossMaxHealthOncePer10Ticks() {
        wearGrasp(player);
        LivingEntity boss = target(1000.0);
        // Against 1000 max health, a base of 10 becomes 14, a bonus of 4, which is 0.4% of that
        // maximum.
        assertEquals(14.0F, hit(player, boss, LEGENDARY), 1.0E-4F);
        // A second hit in the same tick gets no bonus, because the cooldown is still running.
        assertEquals(10.0F, hit(player, boss, LEGENDARY));
        // A second player wearing the grasp still gets the bonus on the same boss, so one caster's
        // cooldown does not block another's.
        assertEquals(14.0F, hit(wearGrasp(TestWorld.player(server, 0, 64, 0)), boss, LEGENDARY), 1.0E-4F);
        setGameTime(10);
        // Ten ticks after the first hit, the bonus applies again.
        assertEquals(14.0F, hit(player, boss, LEGENDARY), 1.0E-4F);
    }

    @Test
    void noBonusBelow1000MaxHealthWithoutTheGraspOrForMeleeBuffs() {
        assertEquals(10.0F, hit(player, target(1000.0), LEGENDARY));
        wearGrasp(player);
        assertEquals(10.0F, hit(player, target(999.0), LEGENDARY));
        assertEquals(10.0F, hit(player, target(1000.0), MELEE_BUFF));
    }

    @Test
    void lethalHeadAndBodyHitLeavesOneHpThenCoolsDown() {
        Skill skill = RegistrySkills.DIAMOND_SKIN.get();
        // Raising the aptitude to the skill's required level gives the player DIAMOND_SKIN.
        AptitudeCapability.get(player).setAptitudeLevel(skill.aptitude, skill.requiredLevel);
        // The first lethal hit happens at game time 0 and leaves the head and body at 1 HP each.
        AbstractPlayerDamageModel after = firstAidHit(6.0F);
        assertEquals(1.0F, after.HEAD.currentHealth);
        assertEquals(1.0F, after.BODY.currentHealth);

        setGameTime(1199);
        // At 1199 the cooldown is still running, so the hit is lethal.
        assertEquals(0.0F, firstAidHit(6.0F).BODY.currentHealth);
        setGameTime(1200);
        // At 1200 the cooldown is over, but a hit from 4 HP still ends at 0, while the hit from 6
        // HP on the next line is caught again.
        assertEquals(0.0F, firstAidHit(4.0F).BODY.currentHealth);
        assertEquals(1.0F, firstAidHit(6.0F).BODY.currentHealth);
    }

    @Test
    void noLastStandWithoutDiamondSkin() {
        assertEquals(0.0F, firstAidHit(6.0F).BODY.currentHealth);
    }

    private void setGameTime(long time) {
        ((ServerLevelData) server.m_129783_().m_6106_()).m_6253_(time);
    }

    private static ServerPlayer wearGrasp(ServerPlayer player) {
        // Fills ring slot 0 in the Curios inventory. The orElse(null) expects the player to have
        // one.
        CuriosApi.getCuriosInventory(player).orElse(null).setEquippedCurio("ring", 0, new ItemStack(ModItems.GRASP_OF_THE_UNMAKING.get()));
        return player;
    }

    private LivingEntity target(double maxHealth) {
        // A zombie that is never added to the level, with only its max-health base changed, so it
        // counts as a boss only when that value reaches 1000.
        LivingEntity target = EntityType.f_20501_.m_20615_(server.m_129783_());
        target.m_21051_(Attributes.f_22276_).m_22100_(maxHealth);
        return target;
    }

    private float damage(DamageSource source) {
        LivingEntity target = target(20.0);
        target.m_6469_(source, 10.0F);
        // The target starts at 20 health, so 20 minus what is left is the damage actually dealt
        // after the handlers adjusted the 10.
        return 20.0F - target.m_21223_();
    }

    private static float hit(ServerPlayer caster, LivingEntity target, AbstractSpell spell) {
        SpellDamageEvent event = new SpellDamageEvent(target, 10.0F, new SpellDamageSource(caster, caster, null, spell));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getAmount();
    }

    /** First Aid's damage event for a hit that took the head and body from {@code health} HP to 0. */
    private AbstractPlayerDamageModel firstAidHit(float health) {
        // before holds the head and body at health and after holds them at 0, as the handlers
        // would see a hit that emptied both. The handlers write into after, which is then
        // returned.
        AbstractPlayerDamageModel before = new AbstractPlayerDamageModel();
        AbstractPlayerDamageModel after = new AbstractPlayerDamageModel();
        before.HEAD.currentHealth = health;
        before.BODY.currentHealth = health;
        after.HEAD.currentHealth = 0.0F;
        after.BODY.currentHealth = 0.0F;
        // Uses a generic damage source with amount 0, because only the change between the two
        // models matters.
        MinecraftForge.EVENT_BUS.post(new FirstAidLivingDamageEvent(player, after, before, player.m_269291_().m_269425_(), 0.0F));
        return after;
    }

    private static AbstractSpell spell(String id) {
        return new AbstractSpell() {
            {
                minRarity = 4;
            }

            @Override
            public ResourceLocation getSpellResource() {
                return new ResourceLocation(id);
            }
        };
    }
}
