/*
 * Runs on First Aid damage events and stops a hit from taking the head or body part from above two
 * hearts down to zero or below, leaving that part at half a heart instead. It only acts when the
 * Diamond Skin skill is enabled for the player and the player is not on cooldown. A save on either
 * part stores an expiry game time in the player's persistent data and asks the damage model to
 * resync. Until that time passes, later hits are let through unchanged.
 */
package garbevan.teraphobia.forge.event;

import com.seniors.justlevelingfork.registry.RegistrySkills;
import com.seniors.justlevelingfork.registry.skills.Skill;

import ichttt.mods.firstaid.api.damagesystem.AbstractDamageablePart;
import ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel;
import ichttt.mods.firstaid.api.event.FirstAidLivingDamageEvent;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "teraphobia")
public final class UndershirtHandler {
    private UndershirtHandler() {}

    private static final float TWO_HEARTS  = 4.0f;
    private static final float HALF_HEART  = 1.0f;

    // 60 seconds cooldown == 1200 ticks each player.
    private static final int  COOLDOWN_TICKS = 20 * 60;

    private static final String COOLDOWN_KEY = "teraphobia_undershirt_cooldown";

    @SubscribeEvent
    public static void onFirstAidDamage(FirstAidLivingDamageEvent event) {
        Player player = event.getEntity();
        // The client-side copy of the event returns here, so health and cooldown data are only
        // changed on the logical server.
        if (player.m_9236_().f_46443_) return;

        Skill diamondSkin = RegistrySkills.DIAMOND_SKIN.get();
        if (diamondSkin == null || !diamondSkin.isEnabled(player)) {
            return;
        }

        // cooldown check
        long now = player.m_9236_().m_46467_();
        // A key that was never written reads as 0, so a player who has never triggered the save is
        // not on cooldown.
        long cooldownUntil = player.getPersistentData().m_128454_(COOLDOWN_KEY);
        if (now < cooldownUntil) return;

        AbstractPlayerDamageModel before = event.getBeforeDamage();
        AbstractPlayerDamageModel after = event.getAfterDamage();

        // Both calls run before the results are combined, so a single hit can save the head and
        // the body together.
        boolean triggeredHead  = tryUndershirt(before.HEAD,  after.HEAD);
        boolean triggeredBody  = tryUndershirt(before.BODY,  after.BODY);

        if (triggeredHead || triggeredBody) {
            // Example: a save at game time 1000 stores 2200, so hits at times 1000 to 2199 return
            // early at the cooldown check.
            player.getPersistentData().m_128356_(COOLDOWN_KEY, now + COOLDOWN_TICKS);
            after.scheduleResync();
        }
    }

    private static boolean tryUndershirt(AbstractDamageablePart before,
                                         AbstractDamageablePart after) {
        if (!after.canCauseDeath) return false;
        if (after.currentHealth > 0.0f) return false;
        // The part must have had more than 4.0 health before the hit. A part at 5.0 that ends at
        // -1.0 is saved, while a part that started at exactly 4.0 is not.
        if (before.currentHealth <= TWO_HEARTS) return false;

        // The change is written into the after-damage model, which is the one that gets resynced.
        after.currentHealth = HALF_HEART;

        return true;
    }
}
