package garbevan.teraphobia.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import garbevan.teraphobia.forge.registry.ModItems;

import io.redspace.ironsspellbooks.api.events.SpellDamageEvent;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** J48: Grasp of the Unmaking adds max health x the spell rarity's share to spell hits on 1000+ max health targets, once per 10 ticks per caster and target. */
class BossSpellScalingHandlerTest {
    private MinecraftServer server;

    @Test
    void graspAddsAShareOfTheBossMaxHealthOncePer10Ticks() {
        server = Main.start();
        ServerPlayer caster = wearer(true);
        ServerPlayer other = wearer(true);
        LivingEntity boss = target(1000.0);
        AbstractSpell legendary = spell("irons_spellbooks:blood_slash", 4);

        assertEquals(14.0F, hit(caster, boss, legendary), 1.0E-4F);
        assertEquals(10.0F, hit(caster, boss, legendary));
        assertEquals(14.0F, hit(other, boss, legendary), 1.0E-4F);
        ((ServerLevelData) server.m_129783_().m_6106_()).m_6253_(10);
        assertEquals(14.0F, hit(caster, boss, legendary), 1.0E-4F);
    }

    @Test
    void noBonusBelow1000MaxHealthWithoutTheGraspOrForMeleeBuffs() {
        server = Main.start();
        AbstractSpell common = spell("irons_spellbooks:fireball", 0);

        assertEquals(10.5F, hit(wearer(true), target(1000.0), common), 1.0E-4F);
        assertEquals(10.0F, hit(wearer(true), target(999.0), common));
        assertEquals(10.0F, hit(wearer(false), target(1000.0), common));
        assertEquals(10.0F, hit(wearer(true), target(1000.0), spell("irons_spellbooks:echoing_strikes", 4)));
    }

    private ServerPlayer wearer(boolean grasp) {
        ServerPlayer player = EventJobFixtures.player(server.m_129783_());
        if (grasp) {
            CuriosApi.getCuriosInventory(player).orElse(null)
                    .setEquippedCurio("ring", 0, new ItemStack(ModItems.GRASP_OF_THE_UNMAKING.get()));
        }
        return player;
    }

    private LivingEntity target(double maxHealth) {
        LivingEntity target = EntityType.f_20501_.m_20615_(server.m_129783_());
        target.m_21051_(Attributes.f_22276_).m_22100_(maxHealth);
        return target;
    }

    private static AbstractSpell spell(String id, int rarity) {
        return new AbstractSpell() {
            {
                minRarity = rarity;
            }

            @Override
            public ResourceLocation getSpellResource() {
                return new ResourceLocation(id);
            }
        };
    }

    /** The damage of a 10-point hit of the spell after the handlers ran. */
    private static float hit(ServerPlayer caster, LivingEntity target, AbstractSpell spell) {
        SpellDamageEvent event = new SpellDamageEvent(target, 10.0F, new SpellDamageSource(caster, caster, null, spell));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getAmount();
    }
}
