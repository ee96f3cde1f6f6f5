/*
 * Shows a small shield item display above a living entity while that entity passes the m_21254_()
 * check and some player's m_20280_ value to it is under 144.0, and removes the display otherwise.
 * init hands tick to BossTicker.any; tick runs only on every 20th value of m_46467_(), spawns the
 * display once, and strips it when the conditions lapse. The has_shield_icon tag on the host and
 * the shield_icon_entity tag on the display are the shared state that links spawning, removal and
 * the death handler.
 */
package garbevan.teraphobia.forge.boss;

import garbevan.teraphobia.forge.Teraphobia;
import garbevan.teraphobia.forge.util.Util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "teraphobia")
public final class ShieldIcons {
    public static void init() {
        // tick is private and is only reached through this registration, so icons appear only
        // after init is called; onDeath is wired separately by the class annotation.
        BossTicker.any(ShieldIcons::tick);
    }

    /**
     * Matches substrings of the type id, so any id containing one of these words counts, for
     * example one with zombie anywhere in it.
     */
    private static boolean isHumanoid(String id) {
        return id.contains("zombie") || id.contains("skeleton") || id.contains("piglin")
                || id.contains("player") || id.contains("husk") || id.contains("drowned")
                || id.contains("pillager") || id.contains("vindicator");
    }

    private static void tick(Entity e, ServerLevel level, MinecraftServer server) {
        // Limits the work to values of m_46467_() divisible by 20, such as 0, 20 and 40.
        if (level.m_46467_() % 20L != 0L) return;
        if (!(e instanceof LivingEntity entity) || entity.m_6095_() == EntityType.f_268643_) return;

        boolean blocking = !isHumanoid(Util.typeId(entity)) && entity.m_21254_();
        boolean veryNear = false;
        if (blocking) {
            // The player scan runs only when blocking is true, and it stops at the first player
            // under the 144.0 threshold.
            for (ServerPlayer p : level.m_6907_()) {
                if (p.m_20280_(entity) < 144.0) {
                    veryNear = true;
                    break;
                }
            }
        }

        if (blocking && veryNear) {
            // The tag check keeps a second display from being spawned on each qualifying pass.
            if (!entity.m_19880_().contains("has_shield_icon")) {
                // heightOffset becomes the y of the SNBT translation; for example, 1.8 gives 2.8,
                // which is written as 2.8f.
                double heightOffset = entity.m_20206_() + 1.0;
                try {
                    String snbt = "{id:\"minecraft:item_display\",glow_color_override:16777215,brightness:{block:15,sky:15},item:{id:\"minecraft:shield\",Count:1b},billboard:\"center\",transformation:{left_rotation:[0f,0f,0f,1f],right_rotation:[0f,1f,0f,0f],translation:[0f,"
                            + heightOffset + "f,0f],scale:[0.25f,0.25f,0.25f]}}";
                    CompoundTag tag = TagParser.m_129359_(snbt);
                    Entity display = EntityType.m_20645_(tag, level, d -> d);
                    // Tags are set only after the display is spawned, so a null display or a
                    // thrown exception leaves the host untagged, and the spawn is tried again on
                    // the next qualifying pass.
                    if (display != null) {
                        display.m_6027_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                        display.m_146915_(true);
                        level.m_7967_(display);
                        display.m_7998_(entity, true);
                        display.m_20049_("shield_icon_entity");
                        entity.m_20049_("has_shield_icon");
                    }
                } catch (Exception ex) {
                    // Failures are logged at debug level and swallowed rather than propagated out
                    // of tick.
                    Teraphobia.LOGGER.debug("shield icon spawn failed", ex);
                }
            }
        } else if (entity.m_19880_().contains("has_shield_icon")) {
            removeIcon(entity);
        }
    }

    private static void removeIcon(LivingEntity entity) {
        // Only entries tagged shield_icon_entity are removed; other entities in m_20197_() are
        // left alone, and the host tag is cleared even if none matched.
        for (Entity p : entity.m_20197_()) {
            if (p.m_19880_().contains("shield_icon_entity")) p.m_146870_();
        }
        entity.m_20137_("has_shield_icon");
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // Nothing is done when the dying entity's level has f_46443_ set.
        if (entity.m_9236_().f_46443_) return;
        if (entity.m_19880_().contains("has_shield_icon")) removeIcon(entity);
    }
}
