package garbevan.teraphobia.forge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.mojang.authlib.GameProfile;

import garbevan.teraphobia.forge.config.TeraphobiaConfig;

import ichttt.mods.firstaid.api.damagesystem.AbstractDamageablePart;
import ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel;
import ichttt.mods.firstaid.api.enums.EnumPlayerPart;
import ichttt.mods.firstaid.common.util.CommonUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.mcreator.healthup.procedures.BandagePlayerFinishesUsingItemProcedure;
import net.mcreator.healthup.procedures.EnchantedBandagePlayerFinishesUsingItemProcedure;
import net.mcreator.healthup.procedures.FlaskOfHealthPlayerFinishesUsingItemProcedure;
import net.mcreator.healthup.procedures.FlaskOfImmenseHealingPlayerFinishesUsingItemProcedure;
import net.mcreator.healthup.procedures.GildedFlaskOfHealthPlayerFinishesUsingItemProcedure;
import net.mcreator.healthup.procedures.GildedFlaskOfImmenseHealingPlayerFinishesUsingItemProcedure;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J55: Health Up's bandages and flasks heal First Aid's body parts as the heal-mode setting says. */
class FirstAidHealingTest {

    /** A player at 1 health whose body parts are all at 1, with the given heal mode in the loaded config. */
    private static ServerPlayer hurtPlayer(String healMode) {
        MinecraftServer server = Main.start();
        CommentedConfig config = CommentedConfig.inMemory();
        TeraphobiaConfig.COMMON_SPEC.correct(config);
        config.set(List.of("healing", "healthUpHealMode"), healMode);
        TeraphobiaConfig.COMMON_SPEC.setConfig(config);
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), "Medic"));
        player.m_21153_(1f);
        for (EnumPlayerPart part : EnumPlayerPart.VALUES) CommonUtils.getDamageModel(player).getFromEnum(part).currentHealth = 1f;
        return player;
    }

    private static float partsTotal(ServerPlayer player) {
        float total = 0f;
        for (EnumPlayerPart part : EnumPlayerPart.VALUES) total += CommonUtils.getDamageModel(player).getFromEnum(part).currentHealth;
        return total;
    }

    @AfterEach
    void defaultMode() {
        hurtPlayer("split");
    }

    @Test
    void everyHealthUpItemSplitsItsHealOverTheBodyParts() {
        Map<Consumer<Entity>, Integer> heals = Map.of(
                BandagePlayerFinishesUsingItemProcedure::execute, 4,
                EnchantedBandagePlayerFinishesUsingItemProcedure::execute, 8,
                FlaskOfHealthPlayerFinishesUsingItemProcedure::execute, 6,
                FlaskOfImmenseHealingPlayerFinishesUsingItemProcedure::execute, 12,
                GildedFlaskOfHealthPlayerFinishesUsingItemProcedure::execute, 10,
                GildedFlaskOfImmenseHealingPlayerFinishesUsingItemProcedure::execute, 20);
        heals.forEach((procedure, amount) -> {
            ServerPlayer player = hurtPlayer("split");

            procedure.accept(player);

            assertEquals(8f + amount, partsTotal(player), 1e-4f);
            assertEquals(1f, player.m_21223_());
            assertEquals(3, CommonUtils.getDamageModel(player).resyncTimer);
        });
    }

    @Test
    void eachModeHealsEveryPartByTheAmountAndRandomModeSetsHealthPlainly() {
        ServerPlayer each = hurtPlayer("each");
        BandagePlayerFinishesUsingItemProcedure.execute(each);
        AbstractPlayerDamageModel model = CommonUtils.getDamageModel(each);
        assertEquals(4f, model.HEAD.currentHealth);
        assertEquals(5f, model.BODY.currentHealth);
        assertEquals(1f, each.m_21223_());

        ServerPlayer random = hurtPlayer("random");
        BandagePlayerFinishesUsingItemProcedure.execute(random);
        assertEquals(5f, random.m_21223_());
        assertEquals(8f, partsTotal(random));
    }

    @Test
    void aLossOrANonPlayerSetsHealthPlainly() {
        ServerPlayer player = hurtPlayer("split");
        player.m_21153_(10f);
        FirstAidHealing.setHealth(player, 6f);
        assertEquals(6f, player.m_21223_());
        assertEquals(8f, partsTotal(player));

        LivingEntity zombie = EntityType.f_20501_.m_20615_(player.m_9236_());
        zombie.m_21153_(1f);
        BandagePlayerFinishesUsingItemProcedure.execute(zombie);
        assertEquals(5f, zombie.m_21223_());
    }

    @Test
    void healFullyHealsEveryPartAndSetsMaxHealth() {
        ServerPlayer player = hurtPlayer("split");

        FirstAidHealing.healFully(player);

        for (EnumPlayerPart part : EnumPlayerPart.VALUES) {
            AbstractDamageablePart dp = CommonUtils.getDamageModel(player).getFromEnum(part);
            assertEquals(dp.getMaxHealth(), dp.currentHealth);
        }
        assertEquals(player.m_21233_(), player.m_21223_());
    }
}
