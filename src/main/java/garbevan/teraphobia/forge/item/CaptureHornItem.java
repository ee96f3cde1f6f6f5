/*
 * Stores an owned creature in an item stack's NBT and places it back in the world later. A
 * main-hand use on an entity checks ownership, saves the target under StoredEntity with its
 * display name under EntityName, and removes the target from the world. A later main-hand m_7203_
 * call spawns the saved data at the block hit by a short ray, or at the player, and then wipes the
 * tag. A sneaking swing empties the tag without releasing anything. Whether the stack holds
 * StoredEntity decides which path each call takes.
 */
package garbevan.teraphobia.forge.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class CaptureHornItem extends Item {
    public CaptureHornItem(Item.Properties props) {
        super(props);
    }

    /**
     * Returns true for every stack, whatever its tag holds.
     */
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    /**
     * Adds three translated lines, one per action, in gray, yellow and green; they do not depend
     * on what the stack holds.
     */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.teraphobia.capture_horn.clear").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.teraphobia.capture_horn.capture").m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237115_("tooltip.teraphobia.capture_horn.release").m_130940_(ChatFormatting.GREEN));
    }

    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResult.PASS;
        } else {
            CompoundTag tag = stack.m_41783_();
            // A horn that already holds an entity refuses a second capture, so stored data is
            // never overwritten.
            if (tag != null && tag.m_128441_("StoredEntity")) {
                return InteractionResult.PASS;
            } else if (player.m_9236_().f_46443_) {
                return InteractionResult.CONSUME; // no swing: a sneaking swing clears the horn
            } else {
                boolean tame = false;
                boolean owner = false;
                // For tamables and horses, ownership compares the player's m_20148_() with the
                // m_21805_() value.
                if (target instanceof TamableAnimal t) {
                    tame = t.m_21824_();
                    owner = player.m_20148_().equals(t.m_21805_());
                } else if (target instanceof AbstractHorse h) {
                    tame = h.m_30614_();
                    owner = player.m_20148_().equals(h.m_21805_());
                } else {
                    // Other entities are serialized and searched as text for the player's id, in
                    // either its plain string form or its NbtUtils.m_129226_ form, so a match in
                    // any field of the saved data counts as ownership.
                    CompoundTag save = new CompoundTag();
                    target.m_20223_(save);
                    String saved = save.toString();
                    owner = saved.contains(player.m_20148_().toString())
                            || saved.contains(NbtUtils.m_129226_(player.m_20148_()).toString());
                    tame = save.m_128471_("Tame") || save.m_128451_("Tame") == 1;
                }

                if (!owner) {
                    player.m_5661_(Component.m_237115_("teraphobia.capture_horn.not_yours"), true);
                    return InteractionResult.SUCCESS;
                } else {
                    // The data is saved before m_146870_() is called on the target, so the stored
                    // copy reflects the entity as it was when captured.
                    CompoundTag entityData = new CompoundTag();
                    target.m_20223_(entityData);
                    String name = target.m_5446_().getString();
                    CompoundTag newTag = stack.m_41784_();
                    newTag.m_128365_("StoredEntity", entityData);
                    newTag.m_128359_("EntityName", name);
                    target.m_146870_();
                    player.m_5661_(Component.m_237110_("teraphobia.capture_horn.captured", name), true);
                    return InteractionResult.CONSUME; // no swing, which would clear the horn when sneaking
                }
            }
        }
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResultHolder.m_19098_(stack);
        } else {
            // Without StoredEntity the call returns m_19098_ and nothing is spawned.
            CompoundTag tag = stack.m_41783_();
            if (tag != null && tag.m_128441_("StoredEntity")) {
                if (level instanceof ServerLevel serverLevel) {
                    CompoundTag data = tag.m_128469_("StoredEntity").m_6426_();
                    Vec3 eye = player.m_146892_();
                    Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(5.0));
                    // Traces from the eye point to eye plus m_20154_() scaled by 5.0, ignoring
                    // fluids.
                    BlockHitResult ray = level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
                    // On a block hit, the spawn point is m_82539_ of the hit block position offset
                    // by the hit face; any other result falls back to m_20182_().
                    Vec3 spawnPos = ray.m_6662_() == HitResult.Type.BLOCK ? Vec3.m_82539_(ray.m_82425_().m_121945_(ray.m_82434_())) : player.m_20182_();
                    Entity entity = EntityType.m_20645_(data, serverLevel, e -> e);
                    // If the entity cannot be built, the tag is left intact so the stored creature
                    // is not lost, and the call still returns m_19096_.
                    if (entity != null) {
                        entity.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, player.m_146908_(), 0.0F);
                        serverLevel.m_7967_(entity);
                        // The name must be read before the tag is replaced with an empty one
                        // below, which drops both StoredEntity and EntityName.
                        String released = tag.m_128461_("EntityName");
                        stack.m_41751_(new CompoundTag());
                        player.m_6674_(hand);
                        // An empty stored name is replaced by the fallback translation key in the
                        // release message.
                        Object shown = released.isEmpty() ? Component.m_237115_("teraphobia.capture_horn.fallback_name") : released;
                        player.m_5661_(Component.m_237110_("teraphobia.capture_horn.released", shown), true);
                    }

                    return InteractionResultHolder.m_19096_(stack);
                } else {
                    // Levels that are not a ServerLevel return m_19090_ without touching the
                    // stack.
                    return InteractionResultHolder.m_19090_(stack);
                }
            } else {
                return InteractionResultHolder.m_19098_(stack);
            }
        }
    }

    public boolean onEntitySwing(ItemStack stack, LivingEntity entity) {
        // Clearing needs a Player for whom m_6047_() is true, a false f_46443_ flag, and a tag for
        // which m_128456_() is false; it wipes any stored creature without spawning it.
        if (entity instanceof Player player && player.m_6047_() && !player.m_9236_().f_46443_ && stack.m_41783_() != null && !stack.m_41783_().m_128456_()) {
            stack.m_41751_(new CompoundTag());
            player.m_5661_(Component.m_237115_("teraphobia.capture_horn.cleared"), true);
        }

        // Always returns false, whether or not the horn was cleared.
        return false;
    }
}
