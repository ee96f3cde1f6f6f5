package garbevan.teraphobia.forge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J58: spell hits by a Cursed Wraithblade holder add 10 spirit points to the blade, once per 20 ticks per target. */
class WraithbladeSpellSoulsTest {
    private MinecraftServer server;
    private ServerPlayer player;
    private LivingEntity target;

    /** A server player holding a Cursed Wraithblade, and a zombie to hit. */
    @BeforeEach
    void playerWithBlade() {
        server = Main.start();
        ResourceLocation id = new ResourceLocation("traveloptics", "cursed_wraithblade_level_one");
        if (!ForgeRegistries.ITEMS.containsKey(id)) ForgeRegistries.ITEMS.register(id, new Item(new Item.Properties()));
        player = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), "Wraith"));
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ForgeRegistries.ITEMS.getValue(id)));
        target = EntityType.f_20501_.m_20615_(server.m_129783_());
    }

    private void hit(LivingEntity victim, String spellId) {
        AbstractSpell spell = new AbstractSpell() {
            @Override
            public ResourceLocation getSpellResource() {
                return new ResourceLocation(spellId);
            }
        };
        MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(victim, new SpellDamageSource(player, player, Vec3.f_82478_, spell), 5f));
    }

    private int spiritPoints() {
        return player.m_21205_().m_41784_().m_128451_("spiritPoints");
    }

    @Test
    void spellHitsAddTenPointsOncePerTwentyTicksPerTarget() {
        hit(target, "irons_spellbooks:fireball");
        assertEquals(10, spiritPoints());
        hit(target, "irons_spellbooks:fireball");
        hit(EntityType.f_20501_.m_20615_(server.m_129783_()), "irons_spellbooks:fireball");
        assertEquals(20, spiritPoints());

        for (int i = 0; i < 19; i++) Main.tick(server);
        hit(target, "irons_spellbooks:fireball");
        assertEquals(20, spiritPoints());
        Main.tick(server);
        hit(target, "irons_spellbooks:fireball");
        assertEquals(30, spiritPoints());
    }

    @Test
    void meleeBuffSpellsOtherDamageAndOtherItemsGiveNothing() {
        hit(target, "irons_spellbooks:echoing_strikes");
        DamageSource melee = player.m_269291_().m_269075_(player);
        MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(target, melee, 5f));
        assertEquals(0, spiritPoints());

        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42398_));
        hit(target, "irons_spellbooks:fireball");
        assertEquals(0, spiritPoints());
    }
}
