package garbevan.teraphobia.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastResult;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.util.UUID;

import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** J66: through the agent, a level-1 Summon Polar Bear cast resolves on cooldown and mana alone. */
class StarterPolarBearMixinTest {

    @Test
    void levelOnePolarBearChecksOnlyCooldownAndMana() {
        AbstractSpell polarBear = spell("summon_polar_bear");
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), "Caster"));
        MagicData rested = new MagicData();
        MagicData cooling = new MagicData();
        cooling.getPlayerCooldowns().addCooldown(polarBear, 100);

        assertEquals("ui.irons_spellbooks.cast_error_mana", cast(polarBear, 1, rested, player));
        rested.setMana(50);
        assertEquals("SUCCESS", cast(polarBear, 1, rested, player));
        assertEquals("ui.irons_spellbooks.cast_error_cooldown", cast(polarBear, 1, cooling, player));

        // A creative player skips both checks, as the creative cost and cooldown settings are off.
        player.m_150110_().f_35937_ = true;
        assertEquals("SUCCESS", cast(polarBear, 1, cooling, player));
        assertEquals("ui.irons_spellbooks.cast_error_cooldown", cast(polarBear, 2, cooling, player));
        AbstractSpell other = spell("summon_vex");
        cooling.getPlayerCooldowns().addCooldown(other, 100);
        assertEquals("ui.irons_spellbooks.cast_error_cooldown", cast(other, 1, cooling, player));
    }

    private static AbstractSpell spell(String name) {
        return new AbstractSpell() {
            {
                baseManaCost = 50;
            }

            @Override
            public ResourceLocation getSpellResource() {
                return new ResourceLocation("irons_spellbooks", name);
            }
        };
    }

    private static String cast(AbstractSpell spell, int level, MagicData data, ServerPlayer player) {
        CastResult result = spell.canBeCastedBy(level, CastSource.SPELLBOOK, data, player);
        return result.type == CastResult.Type.SUCCESS ? "SUCCESS" : ((TranslatableContents) result.message.m_214077_()).m_237508_();
    }
}
