package garbevan.teraphobia.forge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.UUID;

import net.miauczel.legendary_monsters.entity.AnimatedMonster.Chorusling.TheWarpedOne.TheWarpedOneOld;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.IAnimatedBoss.PossessedPaladin.NewPossessedPaladin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J60: Legendary Monsters' per-hit boss caps let Iron's spell damage through up to 150; other damage keeps its cap. */
class SpellDamageCapTest {
    private ServerPlayer caster;

    @BeforeEach
    void caster() {
        MinecraftServer server = Main.start();
        caster = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), "Caster"));
    }

    /** Damage by the caster: a spell with the given id, or a melee hit when null. */
    private DamageSource source(String spellId) {
        if (spellId == null) return caster.m_269291_().m_269075_(caster);
        return new SpellDamageSource(caster, caster, Vec3.f_82478_, new AbstractSpell() {
            @Override
            public ResourceLocation getSpellResource() {
                return new ResourceLocation(spellId);
            }
        });
    }

    private static float damageTaken(LivingEntity boss, DamageSource source) {
        boss.m_21051_(Attributes.f_22276_).m_22100_(1000.0);
        boss.m_21153_(1000f);
        boss.m_6469_(source, 400f);
        return 1000f - boss.m_21223_();
    }

    @Test
    void bossCapsInHurtAreLiftedToOneHundredFiftyForSpells() {
        DamageSource spell = source("irons_spellbooks:fireball");
        var paladin = EntityType.Builder.m_20704_(NewPossessedPaladin::new, MobCategory.MONSTER).m_20712_("possessed_paladin");
        var warped = EntityType.Builder.m_20704_(TheWarpedOneOld::new, MobCategory.MONSTER).m_20712_("the_warped_one");

        assertEquals(150f, damageTaken(paladin.m_20615_(caster.m_9236_()), spell));
        assertEquals(150f, damageTaken(warped.m_20615_(caster.m_9236_()), spell));
        assertEquals(20f, damageTaken(paladin.m_20615_(caster.m_9236_()), source(null)));
        assertEquals(15f, damageTaken(warped.m_20615_(caster.m_9236_()), source("irons_spellbooks:echoing_strikes")));
    }

    @Test
    void addDamageCountsUpToOneHundredFiftyOfASpellHit() {
        var type = EntityType.Builder.m_20704_(NewPossessedPaladin::new, MobCategory.MONSTER).m_20712_("possessed_paladin");
        NewPossessedPaladin paladin = type.m_20615_(caster.m_9236_());

        paladin.addDamage(400f, source("irons_spellbooks:fireball"));
        assertEquals(150f, paladin.damageTaken);
        paladin.addDamage(400f, source(null));
        assertEquals(175f, paladin.damageTaken);
        paladin.addDamage(100f, source("irons_spellbooks:fireball"));
        assertEquals(275f, paladin.damageTaken);
    }
}
