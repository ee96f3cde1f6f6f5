/*
 * Checks how Health Up's bandage procedure and FirstAidHealing.setHealth change First Aid's
 * per-part health and the player's own health under each healthUpHealMode value. hurtPlayer writes
 * the mode into a new in-memory config, starts a server, and stores the player's damage model in
 * model, which partsTotal then sums. After each test it runs again with split, so later tests see
 * that mode.
 */
package garbevan.teraphobia.forge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.electronwill.nightconfig.core.CommentedConfig;

import garbevan.teraphobia.forge.TestWorld;
import garbevan.teraphobia.forge.config.TeraphobiaConfig;

import ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel;
import ichttt.mods.firstaid.api.enums.EnumPlayerPart;
import ichttt.mods.firstaid.common.util.CommonUtils;

import java.util.List;

import net.mcreator.healthup.procedures.BandagePlayerFinishesUsingItemProcedure;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Health Up's bandages and flasks heal First Aid's body parts as the heal-mode setting says. */
class FirstAidHealingTest {
    /**
     * Belongs to the player from the most recent hurtPlayer call.
     */
    private AbstractPlayerDamageModel model;

    /** A player at 1 health whose body parts are all at 1, with the given heal mode in the loaded config. */
    private ServerPlayer hurtPlayer(String healMode) {
        CommentedConfig config = CommentedConfig.inMemory();
        // correct fills the empty config from the spec first, so only the heal mode differs from
        // the spec's values.
        TeraphobiaConfig.COMMON_SPEC.correct(config);
        config.set(List.of("healing", "healthUpHealMode"), healMode);
        TeraphobiaConfig.COMMON_SPEC.setConfig(config);
        ServerPlayer player = TestWorld.player(Main.start(), 0, 64, 0);
        player.m_21153_(1f);
        model = CommonUtils.getDamageModel(player);
        for (EnumPlayerPart part : EnumPlayerPart.VALUES) model.getFromEnum(part).currentHealth = 1f;
        return player;
    }

    private float partsTotal() {
        float total = 0f;
        for (EnumPlayerPart part : EnumPlayerPart.VALUES) total += model.getFromEnum(part).currentHealth;
        return total;
    }

    @AfterEach
    void defaultMode() {
        hurtPlayer("split");
    }

    @Test
    void aBandageLetsFirstAidSplitItsHealOrHealsEveryPartByItsAmount() {
        ServerPlayer player = hurtPlayer("split");
        BandagePlayerFinishesUsingItemProcedure.execute(player);
        // In split mode, the parts end with a total of 12 while the player's own health stays at
        // 1.
        assertEquals(12f, partsTotal(), 1e-4f);
        assertEquals(1f, player.m_21223_());

        player = hurtPlayer("each");
        BandagePlayerFinishesUsingItemProcedure.execute(player);
        // In each mode, parts gain different amounts: the head goes from 1 to 4 and the body from
        // 1 to 5.
        assertEquals(4f, model.HEAD.currentHealth);
        assertEquals(5f, model.BODY.currentHealth);
    }

    @Test
    void aLossOrRandomModeSetsHealthPlainly() {
        ServerPlayer player = hurtPlayer("split");
        player.m_21153_(10f);
        // Going from 10 to 6 changes only the player's health; the parts keep the total of 8 that
        // hurtPlayer left.
        FirstAidHealing.setHealth(player, 6f);
        assertEquals(6f, player.m_21223_());
        assertEquals(8f, partsTotal());

        player = hurtPlayer("random");
        BandagePlayerFinishesUsingItemProcedure.execute(player);
        // In random mode, the bandage raises player health from 1 to 5 and leaves the parts total
        // at 8.
        assertEquals(5f, player.m_21223_());
        assertEquals(8f, partsTotal());
    }
}
