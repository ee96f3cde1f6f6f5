package garbevan.teraphobia.forge.event;

import garbevan.teraphobia.forge.util.Util;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Buffs the Vinctus boss from Koifees Mobs when it spawns
 * - Max health is bumped to 35 000
 * - Any damage it deals (melee, projectiles, area effects, etc.) is multiplied by x3
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class VinctusBuffHandler {
    private VinctusBuffHandler() {}

    // Constants
    private static final String VINCTUS_ID = "koifees_mobs:vinctus";
    private static final double VINCTUS_MAX_HEALTH = 35_000.0D;
    private static final float  DAMAGE_MULTIPLIER = 3.0F;

    // Entities whose outgoing damage gets multiplied
    private static final Set<String> VINCTUS_DAMAGE_SOURCES = Set.of(
        VINCTUS_ID,
        "koifees_mobs:vinctus_hand",
        "koifees_mobs:vinctus_beam",
        "koifees_mobs:vinctus_beam_segment"
    );

    private static final Set<String> VINCTUS_DAMAGE_TYPES = Set.of(
        "koifees_mobs:crushing",
        "koifees_mobs:incineration"
    );

    // Add the stat boost
    @SubscribeEvent
    public static void onSpawn(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!VINCTUS_ID.equals(Util.typeId(mob))) return;

        CompoundTag nbt = mob.getPersistentData();
        // The flag is kept in the entity's persistent data, so a Vinctus reloaded from a saved
        // chunk is not buffed again and healed back to full on every rejoin.
        if (nbt.m_128471_("teraphobia_vinctus_buffed")) return; // already buffed
        nbt.m_128379_("teraphobia_vinctus_buffed", true);

        Util.setAttr(mob, Attributes.f_22276_, VINCTUS_MAX_HEALTH);
        mob.m_21153_((float) VINCTUS_MAX_HEALTH);
    }

    // Multiply every damage packet Vinctus hands out
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        Entity attacker = event.getSource().m_7639_();
        boolean sentByVinctus = attacker != null
            && VINCTUS_DAMAGE_SOURCES.contains(Util.typeId(attacker));

        // The damage type is checked apart from the attacker, so hits with no attacker entity
        // still count when their type key is in the set.
        boolean viaVinctusDamage = event.getSource().m_269150_().m_203543_()
            .map(k -> VINCTUS_DAMAGE_TYPES.contains(k.m_135782_().toString()))
            .orElse(false);

        // Either match is enough. A hit matching both is still multiplied once, e.g. 10 becomes
        // 30.
        if (!sentByVinctus && !viaVinctusDamage) return; // not Vinctus's fault

        event.setAmount(event.getAmount() * DAMAGE_MULTIPLIER);
    }
}
