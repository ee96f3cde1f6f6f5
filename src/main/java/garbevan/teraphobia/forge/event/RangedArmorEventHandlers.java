/*
 * Applies ranged-armor set effects from Forge events, each gated by a RangedArmorSets query on the
 * entity involved. The loose handler scales bow charge, and the tick handler re-applies a short
 * effect while the entity is using a BowItem. The hurt handler first doubles damage to a drawing
 * victim, then counts a mark on that victim that bursts on the fifth hit. The join handler cancels
 * a player's new arrow and spawns one of four spell projectiles whose damage is derived from that
 * arrow. The only state kept across events is the per-victim mark count in its persistent data.
 */
package garbevan.teraphobia.forge.event;

import garbevan.teraphobia.forge.compat.RangedArmorSets;

import io.redspace.ironsspellbooks.entity.spells.AbstractMagicProjectile;
import io.redspace.ironsspellbooks.entity.spells.fire_arrow.FireArrowProjectile;
import io.redspace.ironsspellbooks.entity.spells.icicle.IcicleProjectile;
import io.redspace.ironsspellbooks.entity.spells.lightning_lance.LightningLanceProjectile;
import io.redspace.ironsspellbooks.entity.spells.magic_arrow.MagicArrowProjectile;

import java.util.function.BiFunction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Ranged-armor set behaviors:
 *
 * <ul>
 *     <li>Bow speed bonus — handled by {@link #onArrowLoose}.</li>
 *     <li>Draw vulnerability / extra damage while drawing — handled by {@link #onLivingTick} and {@link #onLivingHurt}.</li>
 *     <li>Stacking mark — handled by {@link #onLivingHurt}.</li>
 *     <li>Arrow swap — handled by {@link #onEntityJoinLevel}.</li>
 *     <li>Archery-effect damage — folded into {@link #onEntityJoinLevel}.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class RangedArmorEventHandlers {

    // ---------- Stacking mark ----------
    private static final int MARK_MAX_STACKS = 5;
    /**
     * Int key in the victim's persistent data; the fifth hit writes 0, so values written here stay
     * between 1 and MARK_MAX_STACKS - 1 or are reset to 0.
     */
    private static final String MARK_TAG = "teraphobia_ranged_mark";

    private RangedArmorEventHandlers() {
    }

    // ---------- Bow speed ----------
    @SubscribeEvent
    public static void onArrowLoose(ArrowLooseEvent event) {
        Player player = event.getEntity();
        // Returns at once when the level's f_46443_ flag is set, so the charge is only changed
        // where that flag is clear.
        if (player.m_9236_().f_46443_) {
            return;
        }
        float bonus = RangedArmorSets.bowSpeedBonus(player);
        if (bonus <= 0.0F) {
            return;
        }
        // Charge is scaled, rounded and capped at 20: charge 12 with bonus 0.25 gives round(15.0)
        // = 15, while charge 18 with bonus 0.5 gives 27, which is cut to 20.
        int scaled = Math.round(event.getCharge() * (1.0F + bonus));
        event.setCharge(Math.min(scaled, 20));
    }

    // ---------- Draw vulnerability ----------
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }
        if (!entity.m_6117_()) {
            return;
        }
        // Only an m_21211_ item that is a BowItem counts, so other items held under m_6117_ add no
        // effect.
        if (!(entity.m_21211_().m_41720_() instanceof BowItem)) {
            return;
        }
        if (!RangedArmorSets.hasDrawVulnerability(entity)) {
            return;
        }

        // Re-adds a 10-tick, amplifier-5 instance every qualifying tick, so it keeps going while
        // drawing and runs out about 10 ticks after the draw stops.
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 5, false, true));
    }

    /**
     * Doubling runs before the mark, so a burst is sized from the doubled amount: a 6 damage hit
     * on a drawing victim becomes 12, and on a fifth mark it becomes 12 + max(4, 12) = 24.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().f_46443_) {
            return;
        }

        // Double damage while drawing a bow.
        if (victim.m_6117_()
                && victim.m_21211_().m_41720_() instanceof BowItem
                && RangedArmorSets.takesExtraDamageWhileDrawing(victim)) {
            event.setAmount(event.getAmount() * 2.0F);
        }

        // Stacking mark — applies on damage *dealt by* an attacker with the mark bonus.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker
                && RangedArmorSets.hasStackingMark(attacker)) {
            applyStackingMark(victim, event);
        }
    }

    /**
     * Adds one stack per qualifying hit and, on reaching MARK_MAX_STACKS, resets the count and
     * enlarges this same hit instead of storing a fifth stack.
     */
    private static void applyStackingMark(LivingEntity victim, LivingHurtEvent event) {
        CompoundTag data = victim.getPersistentData();
        int stacks = data.m_128451_(MARK_TAG) + 1;

        if (stacks >= MARK_MAX_STACKS) {
            data.m_128405_(MARK_TAG, 0);
            // Burst: reset the stacks and add bonus damage to this hit.
            float burst = Math.max(4.0F, event.getAmount());
            // Burst at least doubles the hit, with a floor of 4: a 3 damage hit becomes 7, and a
            // 10 damage hit becomes 20.
            event.setAmount(event.getAmount() + burst);
            // Plays the sound at the victim's position using the victim's own m_5720_ source, at
            // volume 0.6 and pitch 1.6.
            victim.m_9236_().m_6263_(null, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(),
                    SoundEvents.f_12557_, victim.m_5720_(), 0.6F, 1.6F);
        } else {
            data.m_128405_(MARK_TAG, stacks);
        }
    }

    // ---------- Arrow swap + archery effect ----------
    private static final float ELEMENTAL_DAMAGE_MULTIPLIER = 1.5F;

    /** Iron's Spells projectiles that a shot arrow may be replaced by. */
    @SuppressWarnings("unchecked")
    private static final BiFunction<Level, LivingEntity, AbstractMagicProjectile>[] ELEMENTAL_VARIANTS =
            new BiFunction[] {
                    (BiFunction<Level, LivingEntity, AbstractMagicProjectile>) MagicArrowProjectile::new,
                    (BiFunction<Level, LivingEntity, AbstractMagicProjectile>) FireArrowProjectile::new,
                    (BiFunction<Level, LivingEntity, AbstractMagicProjectile>) IcicleProjectile::new,
                    (BiFunction<Level, LivingEntity, AbstractMagicProjectile>) LightningLanceProjectile::new
            };

    /**
     * Replaces a freshly-shot arrow with a random iron's-spells elemental
     * projectile driven by the shooter. Damage is boosted by the multiplier above
     * and the {@code apothecary:archery} effect adds a flat bonus per level.
     */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        Level level = event.getLevel();
        // Entities loaded from disk are skipped, so only newly added arrows are swapped, not ones
        // restored with a chunk.
        if (level.f_46443_ || event.loadedFromDisk()) {
            return;
        }
        if (!(event.getEntity() instanceof AbstractArrow arrow)) {
            return;
        }
        if (!(arrow.m_19749_() instanceof Player shooter)) {
            return;
        }
        if (!RangedArmorSets.hasArrowSwap(shooter)) {
            return;
        }

        AbstractMagicProjectile magic = randomElementalVariant(level, shooter);
        // Copies position and both rotation values from the arrow before launching, so the
        // projectile starts where the arrow would have.
        magic.m_7678_(arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(), arrow.m_146908_(), arrow.m_146909_());
        Vec3 motion = arrow.m_20184_();
        // Uses the normalized arrow motion unless its squared length is at most 1e-7; in that case
        // it falls back to the shooter's m_20154_ vector, so a near-zero vector is never
        // normalized.
        Vec3 direction = motion.m_82556_() > 1.0e-7 ? motion.m_82541_() : shooter.m_20154_();
        magic.shoot(direction);

        // Base damage is ceil(speed × m_36789_), clamped to 0..Integer.MAX_VALUE: speed 3.0 with
        // m_36789_ 2.0 gives 6.
        float arrowDamage = (float) Math.ceil(Mth.m_14008_(
                motion.m_82553_() * arrow.m_36789_(), 0.0D, Integer.MAX_VALUE));
        if (arrow.m_36792_()) {
            // When m_36792_ is true, adds a quarter plus one: 6 becomes 6 + 1.5 + 1 = 8.5.
            arrowDamage += (arrowDamage / 4.0F) + 1.0F;
        }

        // Archery effect from Apothecary - flat bonus per level.
        arrowDamage += archeryBonus(shooter);

        // Floors at 1 before the 1.5× multiplier: 8.5 gives 12.75, and with archery at m_19564_ 0
        // (+3) it gives 11.5 × 1.5 = 17.25.
        magic.setDamage(Math.max(arrowDamage, 1.0F) * ELEMENTAL_DAMAGE_MULTIPLIER);
        magic.setExplosionRadius(3.0F);

        // The arrow event is cancelled so the arrow is not added, and the spell projectile is
        // added in its place.
        event.setCanceled(true);
        level.m_7967_(magic);
    }

    private static final net.minecraft.resources.ResourceLocation ARCHERY =
            new net.minecraft.resources.ResourceLocation("apothecary", "archery");

    /**
     * Returns 0 when the effect isn't registered or the shooter doesn't have it; otherwise returns
     * 3 × (m_19564_ + 1), e.g. 6 when m_19564_ is 1.
     */
    private static float archeryBonus(Player shooter) {
        net.minecraft.world.effect.MobEffect archery = net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.getValue(ARCHERY);
        net.minecraft.world.effect.MobEffectInstance instance = archery == null ? null : shooter.m_21124_(archery);
        return instance == null ? 0.0F : ARCHERY_DAMAGE_PER_LEVEL * (instance.m_19564_() + 1);
    }

    private static final float ARCHERY_DAMAGE_PER_LEVEL = 3.0F;

    private static AbstractMagicProjectile randomElementalVariant(Level level, Player shooter) {
        // The index is bounded by the array length, so adding entries to ELEMENTAL_VARIANTS needs
        // no change here.
        int index = level.m_213780_().m_188503_(ELEMENTAL_VARIANTS.length);
        return ELEMENTAL_VARIANTS[index].apply(level, shooter);
    }
}
