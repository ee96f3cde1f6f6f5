package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

/** J47: a player's direct melee is scaled by the spell-power penalty (floor 20%) and by 0.25 within 100 ticks of a non-melee-buff cast. */
class MageMeleePenaltyTest {
    private MinecraftServer server;
    private ServerPlayer player;

    @Test
    void castingASpellLeavesMeleeAtAQuarterFor100Ticks() {
        setUp();
        cast("irons_spellbooks:fireball");
        assertEquals(2.5F, meleeDamage(10.0F));
        setGameTime(99);
        assertEquals(2.5F, meleeDamage(10.0F));
        setGameTime(100);
        assertEquals(10.0F, meleeDamage(10.0F));
    }

    @Test
    void spellPowerPenaltyHasAFloorAndMeleeBuffsAndSpellsAreExempt() {
        setUp();
        player.m_21051_((Attribute) AttributeRegistry.SPELL_POWER.get()).m_22100_(1.4);
        assertEquals(4.0F, meleeDamage(10.0F), 1.0E-4F);
        player.m_21051_((Attribute) AttributeRegistry.SPELL_POWER.get()).m_22100_(3.0);
        assertEquals(2.0F, meleeDamage(10.0F), 1.0E-4F);
        cast("irons_spellbooks:echoing_strikes");
        assertEquals(2.0F, meleeDamage(10.0F), 1.0E-4F);
        assertEquals(10.0F, damage(player.m_269291_().m_269425_(), 10.0F));
    }

    private void setUp() {
        server = Main.start();
        player = EventJobFixtures.player(server.m_129783_());
    }

    private void cast(String spellId) {
        MinecraftForge.EVENT_BUS.post(new SpellOnCastEvent(player, spellId, 1, 10, CastSource.SPELLBOOK));
    }

    private void setGameTime(long time) {
        ((ServerLevelData) server.m_129783_().m_6106_()).m_6253_(time);
    }

    private float meleeDamage(float amount) {
        return damage(player.m_269291_().m_269075_(player), amount);
    }

    /** Health a fresh zombie loses to the hit. */
    private float damage(DamageSource source, float amount) {
        LivingEntity zombie = EntityType.f_20501_.m_20615_(server.m_129783_());
        zombie.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        zombie.m_21153_(100.0F);
        zombie.m_6469_(source, amount);
        return 100.0F - zombie.m_21223_();
    }
}
