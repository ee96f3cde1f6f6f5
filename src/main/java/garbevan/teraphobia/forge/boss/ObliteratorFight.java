/*
 * Runs a threshold sequence for entities of the type in OBL_ID. init hands tick to
 * BossTicker.type. tick takes the ratio of two readings on the mob as a percentage and fires each
 * threshold at most once, marking it with a tag on the entity. A fired threshold applies effects
 * to all players, plays a sound and sends a message, with extra steps at 50 and 10. onDeath sends
 * a message and removes the tags.
 */
package garbevan.teraphobia.forge.boss;

import garbevan.teraphobia.forge.util.Sched;
import garbevan.teraphobia.forge.util.Util;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The Obliterator boss fight. */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class ObliteratorFight {

    private static final String OBL_ID = "legendary_monsters:the_obliterator";
    /**
     * Thresholds run in descending order, so one pass can fire several: at 45 percent, 90 through
     * 50 all fire in order.
     */
    private static final int[] HEALTH_PHASES = {90, 80, 70, 60, 50, 40, 30, 20, 10};

    public static void init() {
        BossTicker.type(OBL_ID, ObliteratorFight::tick);
    }

    private static void tick(Entity e, ServerLevel level, MinecraftServer server) {
        // Runs only when the tick count modulo 20 is zero and the entity is a Mob.
        if (level.m_46467_() % 20L != 0L || !(e instanceof Mob obl)) return;

        float healthPct = (obl.m_21223_() / obl.m_21233_()) * 100f;

        for (int pct : HEALTH_PHASES) {
            String tag = "obl_phase" + pct + "_done";
            // A value of exactly the threshold still fires; the tag check stops repeats on later
            // ticks.
            if (healthPct > pct || obl.m_19880_().contains(tag)) continue;
            obl.m_20049_(tag);

            Util.effectAllPlayers(level, "apothecary:broken_armor", 20, 2);
            Util.playSoundAt(obl, "minecraft:entity.wither.hurt", 1.5f, 0.7f);
            Util.tell(server, "teraphobia.obliterator.armor");

            if (pct == 50) {
                Util.effectAllPlayers(level, "apothecary:mana_exhaustion", 120, 2);
                Util.playSoundAt(obl, "minecraft:entity.wither.ambient", 1.5f, 0.6f);
                for (ServerPlayer p : level.m_6907_())
                    if (p.m_6084_()) Util.tell(server, "teraphobia.obliterator.exhausted", p.m_5446_());
            }

            if (pct == 10) {
                Util.tell(server, "teraphobia.obliterator.warning");
                Util.playSoundAt(obl, "minecraft:entity.wither.spawn", 1.5f, 0.8f);
                // The delayed task keeps level and server, so it still runs 60 units later even if
                // the mob has died.
                Sched.in(60, () -> {
                    Util.effectAllPlayers(level, "apothecary:confusion", 5, 0);
                    Util.effectAllPlayers(level, "apothecary:mana_exhaustion", 20, 2);
                    Util.tell(server, "teraphobia.obliterator.curse");
                });
            }
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity obl = event.getEntity();
        // Returns when flag f_46443_ is set or the type id is not OBL_ID.
        if (obl.m_9236_().f_46443_ || !OBL_ID.equals(Util.typeId(obl))) return;
        MinecraftServer server = obl.m_20194_();
        if (server == null) return;
        Util.tell(server, "teraphobia.obliterator.death");
        for (int pct : HEALTH_PHASES) obl.m_20137_("obl_phase" + pct + "_done");
    }
}
