package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seniors.justlevelingfork.common.capability.AptitudeCapability;
import com.seniors.justlevelingfork.registry.RegistrySkills;
import com.seniors.justlevelingfork.registry.skills.Skill;

import ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel;
import ichttt.mods.firstaid.api.event.FirstAidLivingDamageEvent;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

/** J53: with Diamond Skin enabled, a hit taking the head or body from above 4 HP to 0 leaves it at 1 HP, then 1200 ticks of cooldown. */
class UndershirtHandlerTest {
    private MinecraftServer server;
    private ServerPlayer player;

    @Test
    void lethalHeadAndBodyHitLeavesOneHpThenCoolsDown() {
        setUp(true);
        AbstractPlayerDamageModel before = new AbstractPlayerDamageModel();
        before.HEAD.currentHealth = 6.0F; // a head raised above First Aid's default 4
        AbstractPlayerDamageModel after = damage(before);
        assertEquals(1.0F, after.HEAD.currentHealth);
        assertEquals(1.0F, after.BODY.currentHealth);
        assertEquals(3, after.resyncTimer);

        setGameTime(1199);
        assertEquals(0.0F, lethalHit().BODY.currentHealth);
        setGameTime(1200);
        assertEquals(1.0F, lethalHit().BODY.currentHealth);
    }

    @Test
    void noSaveFromFourHpForLimbsOrWithoutDiamondSkin() {
        setUp(true);
        AbstractPlayerDamageModel before = new AbstractPlayerDamageModel();
        before.BODY.currentHealth = 4.0F;
        AbstractPlayerDamageModel after = damage(before);
        assertEquals(0.0F, after.BODY.currentHealth);
        assertEquals(0.0F, after.HEAD.currentHealth);
        assertEquals(0.0F, after.LEFT_ARM.currentHealth);

        setUp(false);
        assertEquals(0.0F, lethalHit().BODY.currentHealth);
    }

    private void setUp(boolean diamondSkin) {
        server = Main.start();
        player = EventJobFixtures.player(server.m_129783_());
        Skill skill = RegistrySkills.DIAMOND_SKIN.get();
        AptitudeCapability.get(player).setAptitudeLevel(skill.aptitude, diamondSkin ? skill.requiredLevel : skill.requiredLevel - 1);
    }

    private void setGameTime(long time) {
        ((ServerLevelData) server.m_129783_().m_6106_()).m_6253_(time);
    }

    private AbstractPlayerDamageModel lethalHit() {
        return damage(new AbstractPlayerDamageModel());
    }

    /** First Aid's damage event for a hit that left the head, body and left arm at 0 HP. */
    private AbstractPlayerDamageModel damage(AbstractPlayerDamageModel before) {
        AbstractPlayerDamageModel after = new AbstractPlayerDamageModel();
        after.HEAD.currentHealth = 0.0F;
        after.BODY.currentHealth = 0.0F;
        after.LEFT_ARM.currentHealth = 0.0F;
        MinecraftForge.EVENT_BUS.post(new FirstAidLivingDamageEvent(player, after, before, player.m_269291_().m_269425_(), 0.0F));
        return after;
    }
}
