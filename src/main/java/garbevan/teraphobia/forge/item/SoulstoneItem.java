/*
 * Stores a mount's saved data in the stack's tag, removes the entity, and later rebuilds it beside
 * the player. The tag keys HasMob, Stored, MobData, MobLabel and ActiveUUID hold the whole state.
 * Interacting with a listed mount either binds it into an empty stone or, while it is out, recalls
 * the exact entity named by ActiveUUID. Using the item spawns a copy with a fresh UUID and records
 * that UUID. While a summoned copy is out, use consults SoulstoneCooldowns under that UUID and
 * refuses until its end tick has passed.
 */
package garbevan.teraphobia.forge.item;

import garbevan.teraphobia.forge.util.Util;
import garbevan.teraphobia.forge.world.SoulstoneCooldowns;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.level.Level;

/** Soulstone: binds a mount into the stone so it can be summoned and recalled again */
public class SoulstoneItem extends Item {
    /** Recovery time in ticks: 12000t = 10min */
    public static final int COOLDOWN_TICKS = 12_000;

    /**
     * Only entities whose type id appears here can be bound or recalled; any other target makes
     * the interaction pass with the tag untouched.
     */
    private static final Set<String> MOUNT_TYPES = Set.of(
        "minecraft:horse", "minecraft:donkey", "minecraft:mule",
        "minecraft:skeleton_horse", "minecraft:zombie_horse",
        "minecraft:pig", "minecraft:strider", "minecraft:camel", "minecraft:llama",
        "mythicmounts:ridinglizard"
    );

    public SoulstoneItem(Properties props) { super(props); }

    @Override
    public Component m_7626_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // With no tag or HasMob false the default name is used; otherwise Stored chooses between
        // the bound and summoned names.
        if (tag != null && tag.m_128471_("HasMob"))
            return Component.m_237115_(tag.m_128471_("Stored")
                ? "item.teraphobia.soulstone.bound" : "item.teraphobia.soulstone.summoned");
        return super.m_7626_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128471_("HasMob")) {
            String label = tag.m_128461_("MobLabel");
            // A blank MobLabel is shown as a translated unknown text instead of an empty string.
            Object shown = label.isEmpty() ? Component.m_237115_("tooltip.teraphobia.soulstone.unknown") : label;
            tooltip.add(Component.m_237110_("tooltip.teraphobia.soulstone.bound", shown).m_130940_(ChatFormatting.GRAY));
            tooltip.add(Component.m_237115_(tag.m_128471_("Stored")
                ? "tooltip.teraphobia.soulstone.summon" : "tooltip.teraphobia.soulstone.out").m_130940_(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.m_237115_("tooltip.teraphobia.soulstone.empty").m_130940_(ChatFormatting.GRAY));
        }
    }

    /**
     * Overwrites MobData and MobLabel in the given tag, both on first bind and on recall, so the
     * stored copy follows the mount's latest state. Without a custom name the label is the part
     * after the colon of the type id, so "minecraft:horse" gives "horse".
     */
    private static void captureIntoTag(CompoundTag tag, LivingEntity target) {
        CompoundTag mobTag = new CompoundTag();
        target.m_20223_(mobTag);
        tag.m_128365_("MobData", mobTag);
        tag.m_128359_("MobLabel", target.m_8077_() ? target.m_7770_().getString() : Util.typeId(target).split(":")[1]);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (!MOUNT_TYPES.contains(Util.typeId(target))) return InteractionResult.PASS;
        // On the client the result is SUCCESS with no tag change; binding and recalling happen
        // only on the server.
        if (player.m_9236_().f_46443_) return InteractionResult.SUCCESS;

        CompoundTag tag = stack.m_41784_();
        // A stone that already holds a mob can only recall, never bind a second one.
        if (tag.m_128471_("HasMob")) {
            if (tag.m_128471_("Stored")) { Util.msg(player, "teraphobia.soulstone.already_bound"); return InteractionResult.SUCCESS; }
            // Recall matches the target's UUID string against ActiveUUID, so only the copy last
            // summoned by this stone is accepted.
            if (!target.m_20148_().toString().equals(tag.m_128461_("ActiveUUID"))) { Util.msg(player, "teraphobia.soulstone.other_creature"); return InteractionResult.SUCCESS; }
            captureIntoTag(tag, target);              // refresh stored inventory/state
            tag.m_128379_("Stored", true);
            tag.m_128473_("ActiveUUID");
            target.m_146870_();                       // despawn
            Util.msg(player, "teraphobia.soulstone.recalled");
            return InteractionResult.SUCCESS;
        }
        // A mount that is riding something or carrying riders is refused before any capture.
        if (target.m_20202_() != null || target.m_20160_()) { Util.msg(player, "teraphobia.soulstone.ridden"); return InteractionResult.SUCCESS; }
        // Owner is read only for TamableAnimal and AbstractHorse; other mounts, and those with no
        // owner, give null and can be bound by any player.
        UUID owner = target instanceof TamableAnimal t ? t.m_21805_() : target instanceof AbstractHorse h ? h.m_21805_() : null;
        if (owner != null && !owner.equals(player.m_20148_())) { Util.msg(player, "teraphobia.soulstone.not_yours"); return InteractionResult.SUCCESS; }
        captureIntoTag(tag, target);
        tag.m_128379_("HasMob", true);
        tag.m_128379_("Stored", true);
        target.m_146870_();                           // entity vanishes into the stone
        Util.msg(player, "teraphobia.soulstone.bound");
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // On the client, or a level that is not a ServerLevel, the stack is returned with no
        // change.
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) return InteractionResultHolder.m_19090_(stack);
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128471_("HasMob")) { Util.msg(player, "teraphobia.soulstone.empty"); return InteractionResultHolder.m_19096_(stack); }

        if (!tag.m_128471_("Stored")) {                       // currently summoned somewhere
            String activeUUID = tag.m_128461_("ActiveUUID");
            var active = activeUUID.isEmpty() ? null : serverLevel.m_8791_(java.util.UUID.fromString(activeUUID));
            SoulstoneCooldowns cds = SoulstoneCooldowns.get(serverLevel);
            // A cdEnd of 0 is read as no recorded death, which together with a failed lookup means
            // the mount is still out somewhere.
            long cdEnd = cds.get(activeUUID);
            // Not found and never died: it is alive in an unloaded chunk or another dimension.
            if (active != null ? active.m_6084_() : cdEnd == 0) { Util.msg(player, "teraphobia.soulstone.already_summoned"); return InteractionResultHolder.m_19096_(stack); }

            if (serverLevel.m_46467_() < cdEnd) {
                // Rounds remaining ticks up to whole seconds: 21 ticks left gives (21 + 19) / 20 =
                // 2.
                long secs = ((cdEnd - serverLevel.m_46467_()) + 19L) / 20L;
                Util.msg(player, "teraphobia.soulstone.recovering", secs);
                return InteractionResultHolder.m_19096_(stack);
            }
            // Once the cooldown has passed the entry is dropped and the stone counts as stored
            // again, so the summon below proceeds.
            cds.remove(activeUUID);
            tag.m_128379_("Stored", true);
        }

        // Works on a copy of MobData, and removing UUID lets the new entity keep a fresh one, so
        // repeated summons never reuse an id.
        CompoundTag mobTag = tag.m_128469_("MobData").m_6426_();
        mobTag.m_128473_("UUID");
        Entity newEntity = EntityType.m_20645_(mobTag, serverLevel, e -> e);
        // On failure Stored stays true, so a later use simply tries again.
        if (newEntity == null) { Util.msg(player, "teraphobia.soulstone.failed"); return InteractionResultHolder.m_19096_(stack); }
        // spawn at the player's position
        newEntity.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), 0f);
        serverLevel.m_7967_(newEntity);
        newEntity.getPersistentData().m_128379_("SoulstoneBound", true);
        tag.m_128379_("Stored", false);
        // Recording the new UUID lets a later use find this entity and a later interaction recall
        // it.
        tag.m_128359_("ActiveUUID", newEntity.m_20148_().toString());
        Util.msg(player, "teraphobia.soulstone.returned");
        return InteractionResultHolder.m_19096_(stack);
    }
}
