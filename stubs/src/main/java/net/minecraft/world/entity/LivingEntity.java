// Stand-in for Minecraft's LivingEntity: only what Teraphobia uses.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes = new AttributeMap();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean f_20890_;
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    public boolean f_20911_;
    public InteractionHand f_20912_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = m_21233_();
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        // Every attribute gets an instance here; the game gives null for one the entity's type
        // lacks.
        return attributes.m_22146_(attribute);
    }

    public double m_21133_(Attribute attribute) {
        return m_21051_(attribute).m_22135_();
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public void m_5634_(float amount) {
        // No LivingHealEvent is posted here, unlike Forge, where a listener can change or cancel
        // the heal.
        if (health > 0.0F) m_21153_(health + amount);
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    // Forge's hooks: MobEffectEvent.Applicable may deny, MobEffectEvent.Added is posted before the effect lands.
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectEvent.Applicable check = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(check);
        if (check.getResult() == Event.Result.DENY) return false;
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance, null));
        if (old == null) {
            activeEffects.put(instance.m_19544_(), instance);
            return true;
        }
        return old.m_19558_(instance);
    }

    public boolean m_21195_(MobEffect effect) {
        // MobEffectEvent.Remove is not posted here; in Forge it can cancel the removal.
        return activeEffects.remove(effect) != null;
    }

    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> m_21220_() {
        return activeEffects.values();
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public void m_6672_(InteractionHand hand) {
        f_20935_ = m_21120_(hand);
    }

    public boolean m_6117_() {
        return !f_20935_.m_41619_();
    }

    public ItemStack m_21211_() {
        return f_20935_;
    }

    public boolean m_21254_() {
        // Blocks at once here; the game first waits a few ticks of use.
        return m_6117_() && f_20935_.m_41780_() == UseAnim.BLOCK;
    }

    public void m_6674_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && stack.m_41720_().onEntitySwing(stack, this)) return;
        f_20911_ = true;
        f_20912_ = hand;
    }

    public ItemStack m_5584_(Level level, ItemStack stack) {
        // Only shrinks the stack; the game also plays the eating sound and applies the food's
        // effects.
        stack.m_41774_(1);
        return stack;
    }

    // Forge's LivingTickEvent (canceled: no tick), then the tick and the effect durations.
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        // Expired effects go without the MobEffectEvent.Expired that Forge posts and lets cancel.
        activeEffects.values().removeIf(e -> !e.m_19552_(this, () -> { }));
    }

    // As Forge's hooks: attack (canceled: no damage), hurt and damage events set the amount, then health drops.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_9236_().f_46443_ || m_21224_()) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        amount = MinecraftForge.EVENT_BUS.post(hurt) ? 0.0F : hurt.getAmount();
        // Armor, absorption, shield blocking and the invulnerability after a hit are left out
        // here, unlike the game.
        if (amount > 0.0F) {
            LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
            amount = MinecraftForge.EVENT_BUS.post(damage) ? 0.0F : damage.getAmount();
            if (amount != 0.0F) m_21153_(health - amount);
        }
        if (m_21224_()) m_6667_(source);
        return true;
    }

    // Death: LivingDeathEvent (canceled: lives on), then the drops go through LivingDropsEvent.
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        List<ItemEntity> drops = new ArrayList<>();
        // The list starts empty, so the game's loot table, equipment and experience drops are left
        // out, and looting is 0.
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, source.m_7639_() != null))) {
            drops.forEach(m_9236_()::m_7967_);
        }
    }

    @Override
    public void m_6074_() {
        m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        ListTag list = new ListTag();
        for (Attribute a : BuiltInRegistries.f_256951_) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Name", BuiltInRegistries.f_256951_.m_7981_(a).toString());
            entry.m_128347_("Base", m_21051_(a).m_22115_());
            list.add(entry);
        }
        tag.m_128365_("Attributes", list);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        ListTag list = tag.m_128437_("Attributes", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            Attribute a = BuiltInRegistries.f_256951_.m_7745_(ResourceLocation.m_135820_(entry.m_128461_("Name")));
            if (a != null) m_21051_(a).m_22100_(entry.m_128459_("Base"));
        }
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }
}
