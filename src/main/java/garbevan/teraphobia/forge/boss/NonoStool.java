/*
 * Registers two tick handlers with BossTicker that are linked by entity tags. Every 30 ticks, each
 * chair passenger without the nono_spawned tag is tagged and passed to m_8127_, and a Vex tagged
 * nono_vex with raised attributes spawns above where that passenger was. Every 60 ticks, each
 * nono_vex Vex shoots a LargeFireball at its nearest player if that player is closer than 40. The
 * nono_spawned tag stops a passenger from being converted twice.
 */
package garbevan.teraphobia.forge.boss;

import garbevan.teraphobia.forge.util.Util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.LargeFireball;

/**
 * Nono encounter. Riders of a chair are dismounted and replaced by a tough Vex
 * that lobs large fireballs at the nearest player in range. Both steps run from
 * BossTicker registrations: the seat-to-vex conversion from the chair tick, the
 * fireballs from the Vex tick.
 */
public final class NonoStool {

    /**
     * The nearest player's m_20270_ distance to the Vex must be below this for a fireball to be
     * fired.
     */
    private static final int FIREBALL_RANGE = 40;
    /**
     * tickVex acts only when the level's m_46467_ value is a multiple of this, for example 0, 60
     * or 120.
     */
    private static final int FIREBALL_TICKS = 60;

    public static void init() {
        BossTicker.type("minecraft:vex", NonoStool::tickVex);
        BossTicker.type("bclib:chair", NonoStool::tickChair);
    }

    private static void fireAt(LivingEntity entity, ServerPlayer target, ServerLevel level) {
        // Velocity toward the target, scaled by a fixed factor
        double speed = 0.25;
        double dx = (target.m_20185_() - entity.m_20185_()) * speed;
        // The target side is raised by 1.0 and the shooter side by 2.0, which is the same height
        // the fireball is placed at below.
        double dy = ((target.m_20186_() + 1.0) - (entity.m_20186_() + 2.0)) * speed;
        double dz = (target.m_20189_() - entity.m_20189_()) * speed;

        LargeFireball fireball = new LargeFireball(level, entity, dx, dy, dz, 1);
        fireball.m_6034_(entity.m_20185_(), entity.m_20186_() + 2.0, entity.m_20189_());
        level.m_7967_(fireball);
        Util.playSoundAt(entity, "minecraft:entity.ghast.shoot", 2.0f, 0.5f);
    }

    // -------------------------------------------------------------- tickers

    private static void tickVex(Entity vex, ServerLevel level, MinecraftServer server) {
        if (level.m_46467_() % FIREBALL_TICKS != 0) return;
        // Only Vexes tagged nono_vex by tickChair shoot, and other entities of this type are
        // ignored.
        if (!(vex instanceof LivingEntity living) || !vex.m_19880_().contains("nono_vex")) return;

        ServerPlayer target = Util.nearestPlayer(level, vex);
        if (target != null && target.m_20270_(vex) < FIREBALL_RANGE) {
            fireAt(living, target, level);
        }
    }

    private static void tickChair(Entity chair, ServerLevel level, MinecraftServer server) {
        if (level.m_46467_() % 30 != 0) return;
        if (chair.m_20197_().isEmpty()) return;

        // The loop runs over a copy so it never walks the chair's own passenger collection while
        // handling each passenger.
        List<Entity> toPromote = new ArrayList<>(chair.m_20197_());
        for (Entity p : toPromote) {
            if (p.m_19880_().contains("nono_spawned")) continue;

            // The tag is set first, so a passenger still seated on a later pass is skipped, and
            // each passenger yields at most one Vex.
            p.m_20049_("nono_spawned");
            double px = p.m_20185_(), py = p.m_20186_(), pz = p.m_20189_();
            p.m_8127_();

            Mob vex = Util.spawnMob(level, "minecraft:vex", px, py + 1.0, pz);
            if (vex != null) {
                // This tag is what lets tickVex fire from this Vex.
                vex.m_20049_("nono_vex");
                level.m_7967_(vex);
                Util.setAttr(vex, Attributes.f_22276_, 400.0);
                vex.m_21153_(400.0f);
                Util.setAttr(vex, Attributes.f_22284_, 40.0);
            }

            // Particles and sound play at the passenger's saved position even when spawnMob
            // returned null.
            level.m_8767_(ParticleTypes.f_123744_, px, py + 1.0, pz, 15, 0.5, 0.5, 0.5, 0.05);
            Util.playSound(level, px, py, pz, "minecraft:entity.vex.charge",
                    SoundSource.HOSTILE, 2.0f, 1.0f);
        }
    }
}
